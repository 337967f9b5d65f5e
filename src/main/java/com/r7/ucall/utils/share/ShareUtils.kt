/*
 * Launches Android share choosers for files and chat messages. shareFiles and shareFile expose
 * files through the FileProvider authority <package>.provider. shareMessages registers each
 * downloaded message file in ShareStore, so OriginalNameProvider serves it under its original
 * name. All three grant read permission on the URIs they send.
 */
package com.r7.ucall.utils.share

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.StrictMode
import android.widget.Toast
import androidx.core.content.FileProvider
import com.r7.ucall.R
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.utils.extensions.toArrayList
import com.r7.ucall.utils.storage.StorageManager
import java.io.File

object ShareUtils {
    private const val TAG = "[Utilskt]"

    fun shareFiles(context: Context, files: List<File>) {
        val fileUris: ArrayList<Uri> = arrayListOf()
        files.forEach {
            // getUriForFile throws IllegalArgumentException for files outside the paths the
            // provider is configured to share.
            val uri = FileProvider.getUriForFile(
                context,
                context.packageName + ".provider",
                it
            )
            fileUris.add(uri)
        }

        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND_MULTIPLE
            type = "*/*"
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(
            Intent.createChooser(
                shareIntent,
                context.getString(R.string.share)
            )
        )
    }

    fun shareFile(context: Context, file: File, defaultMime: String) {
        val uri = FileProvider.getUriForFile(
            context,
            context.packageName + ".provider",
            file
        )
        // The resolver's type wins; defaultMime is used only when the resolver returns null.
        val detectedMime = context.contentResolver.getType(uri)
        val effectiveMime = detectedMime ?: defaultMime
        val i = Intent(Intent.ACTION_SEND).apply {
            type = effectiveMime
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(Intent.createChooser(i, context.getString(R.string.share)))
    }

    fun shareMessages(context: Context, messages: List<Message>) {
        // Clearing first invalidates URIs from any earlier share before new tokens are registered.
        ShareStore.clear()
        // Replaces the VM policy with one that has no detections enabled.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        val intent = Intent().apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            action = Intent.ACTION_SEND_MULTIPLE

        }
        val uris: ArrayList<Uri> = arrayListOf()
        messages.forEach {
            // Only messages whose type is 2 add files; all other messages are skipped.
            if (it.type == 2) {
                val file = StorageManager.getSavedFile(context, it)
                if (!file.exists()) {
                    Toast.makeText(
                        context, //NON-NLS
                        context.getString(R.string.need_to_download_file),
                        Toast.LENGTH_LONG
                    ).show()
                    // One missing file aborts the whole share after the toast, though entries
                    // already registered stay in ShareStore.
                    return
                }
                var uri: Uri
                intent.type = it.file.file.mimeType
                // Falls back to the local file name and a wildcard MIME type when the message
                // lacks them.
                val displayName = it.file?.file?.originalName ?: file.name
                val mime = it.file?.file?.mimeType ?: "*/*"
                uri = ShareStore.register(context, file, displayName, mime)
                uris.add(uri)
            }
        }
        intent.type = "*/*"
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris.toArrayList())
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)))
    }
}
