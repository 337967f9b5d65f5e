/*
 * Handles an incoming share by checking storage permission, then passing the shared item's MIME
 * type to a subclass's share(). When permission is already held and the action is ACTION_SEND, the
 * stream Uri's type comes from the content resolver. A share with only text is forwarded to
 * ShareToActivity instead. Without permission, the activity requests it and, if granted, passes
 * the intent's declared type. It finishes itself once either path completes.
 */
package com.r7.ucall.ui.share

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable

import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.hasPermissions
import com.r7.ucall.utils.requestNotEmpty
import com.r7.ucall.utils.storagePermissions
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.rxkotlin.subscribeBy

abstract class BaseShareFileActivity : BaseActivity() {

  companion object {
    private const val TAG = "[BaseShareFileActivity]"
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (hasPermissions(this, storagePermissions())) {
      // Other actions skip straight to finish().
      if (intent.action == Intent.ACTION_SEND) {
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
          intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)
        } else {
          @Suppress("DEPRECATION")
          intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri
        }
        LogCS.d(TAG, "Uri: $uri")
        // With no stream Uri, the EXTRA_TEXT string goes to ShareToActivity, and share() is not
        // called.
        if (uri == null) {
          intent.getStringExtra(Intent.EXTRA_TEXT)?.let {
            startActivity(
              ShareToActivity.newIntent(
                this,
                4,
                it
              )
            )
          }
        }
        uri?.let {
          share(this.contentResolver.getType(it))
        }
      }
      finish()
      return
    }

    RxPermissions(this)
      .requestNotEmpty(storagePermissions())
      .subscribeBy(onNext = { granted ->
        if (granted) {
          // After the grant, the type is read from intent.type, not from the content resolver as
          // in the branch above.
          share(intent.type)
          finish()
        } else {
          finish()
        }
      })
  }

  /**
   * mimeType may be null when neither the resolver nor the intent supplies one.
   */
  protected abstract fun share(mimeType: String?)
}
