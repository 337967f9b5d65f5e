/*
 * Forwards a shared stream or text to ShareToActivity and then always finishes. A stream Uri is
 * downloaded locally and sent with code 3 and its MIME type. Failing that, a String EXTRA_TEXT is
 * sent with code 4.
 */
package com.r7.ucall.ui.share.text

import android.content.Intent
import android.net.Uri
import com.r7.ucall.ui.share.BaseShareFileActivity
import com.r7.ucall.ui.share.ShareToActivity
import com.r7.ucall.utils.storage.StorageManager

class ShareTextActivity : BaseShareFileActivity() {

    override fun share(mimeType: String?) {
        intent.extras?.get(Intent.EXTRA_STREAM).let {
            val uri = it as? Uri
            if (uri != null) {
                startActivity(
                    ShareToActivity.newIntent(
                        this,
                        3,
                        Uri.parse(StorageManager.downloadFileAndReturnPath(this, uri, null)),
                        mimeType!!
                    )
                )
            } else {
                val text = intent.extras?.get(Intent.EXTRA_TEXT) as? String
                if (text != null) startActivity(
                    ShareToActivity
                        .newIntent(
                            this,
                            4,
                            text
                        )
                )
            }
        }
        finish()
    }

}
