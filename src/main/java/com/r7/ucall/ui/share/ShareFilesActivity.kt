/*
 * Turns ACTION_SEND and ACTION_SEND_MULTIPLE intents into FileAttachment lists. Each shared Uri is
 * copied to a local path through StorageManager and tagged with a numeric kind chosen by its MIME
 * prefix. A single share that came from the default keyboard is posted on RxBus as a
 * KeyboardFileEvent. Every other share opens ShareToActivity with the attachments. The activity
 * finishes itself only when a stream extra was present.
 */
package com.r7.ucall.ui.share

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings

import com.r7.ucall.AppGeneralActivity
import com.r7.ucall.models.chat.FileAttachment
import com.r7.ucall.models.events.KeyboardFileEvent
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.imageUtils.ThumbUtils
import com.r7.ucall.utils.storage.StorageManager

import java.io.File

class ShareFilesActivity : AppGeneralActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    when (intent.action) {
      Intent.ACTION_SEND_MULTIPLE -> {
        sendMultipleFiles(intent)
      }
      Intent.ACTION_SEND -> {
        sendSingleFile(intent)
      }
    }
  }

  /**
   * The MIME prefix picks the kind: image gives 1 and also creates a thumbnail, audio gives 2,
   * video gives 3, and anything else gives 0, including an empty type. For example, "video/mp4"
   * yields kind 3. Every branch copies the Uri to local storage first.
   */
  private fun getAttachmentFileFromUri(uri: Uri, mimeType: String): FileAttachment {
    return when {
      mimeType.startsWith("image/") -> {
        val path = StorageManager.downloadFileAndReturnPath(this, uri)
        ThumbUtils.createThumbFromPhoto(this, path)
        FileAttachment(path, File(path).name, 1)
      }
      mimeType.startsWith("video/") -> {
        val path = StorageManager.downloadFileAndReturnPath(this, uri)
        FileAttachment(path, File(path).name, 3)
      }
      mimeType.startsWith("audio/") -> {
        val path = StorageManager.downloadFileAndReturnPath(this, uri)
        FileAttachment(path, File(path).name, 2)
      }
      else -> {
        val path = StorageManager.downloadFileAndReturnPath(this, uri)
        FileAttachment(path, File(path).name, 0)
      }
    }
  }

  private fun sendSingleFile(intent: Intent) {
    // The extra is read as a Parcelable and then cast. If it is not a Uri, this yields null and
    // nothing below runs, including finish().
    val uri = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      intent.getParcelableExtra(Intent.EXTRA_STREAM, Parcelable::class.java)
    } else {
      @Suppress("DEPRECATION")
      intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM)
    }) as? Uri

    uri?.let {
      // The type comes from the intent's declared type. A missing type falls through to kind 0.
      val fileAttachment = getAttachmentFileFromUri(it, intent.type ?: "")
      val fileAttachments = listOf(fileAttachment)
      val message = intent.getStringExtra(Intent.EXTRA_TEXT)

      // The keyboard path sends only the local path and drops the text message. Blank paths are
      // skipped.
      if (isKeyboardIntent(this)) {
        fileAttachment.path?.takeIf { path -> path.isNotBlank() }?.let { path ->
          RxBus.getInstance().send(KeyboardFileEvent(path, 1))
        }
      } else {
        startActivity(
          ShareToActivity.newIntentWithAttachments(
            this,
            7,
            fileAttachments,
            message
          )
        )
      }

      finish()
    }
  }

  private fun sendMultipleFiles(intent: Intent) {
    val uris = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Parcelable::class.java)
    } else {
      @Suppress("DEPRECATION")
      intent.getParcelableArrayListExtra<Parcelable>(Intent.EXTRA_STREAM)
    }

    // Entries that are not Uri are silently dropped. Each remaining Uri gets its type from the
    // content resolver rather than from the intent.
    uris?.let { uriList ->
      val fileAttachments = uriList
        .filterIsInstance<Uri>()
        .map {
          val mimeType = this.contentResolver.getType(it)
          getAttachmentFileFromUri(it, mimeType ?: "")
        }
      // Unlike the single-file path, no EXTRA_TEXT message is forwarded here.
      startActivity(
        ShareToActivity.newIntentWithAttachments(
          this,
          7,
          fileAttachments
        )
      )
      finish()
    }
  }

  // True when the share came from the currently selected input method
  private fun isKeyboardIntent(context: Context): Boolean {
    val defaultInputMethod = Settings.Secure.getString(
      context.contentResolver,
      Settings.Secure.DEFAULT_INPUT_METHOD
    )
    // The referrer extras are chosen by the sender; drop them so that
    // referrer reports the package that actually started this activity.
    intent.removeExtra(Intent.EXTRA_REFERRER)
    intent.removeExtra(Intent.EXTRA_REFERRER_NAME)
    // The referrer host holds the calling package name. The input method setting is stored as
    // "package/service", so cutting at '/' leaves a package name to compare against.
    val refer = referrer?.host
    val keyboard = defaultInputMethod?.substringBefore('/')

    // If neither value is available, both are null and the comparison returns true.
    return refer == keyboard
  }

}
