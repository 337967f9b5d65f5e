/*
 * Routes a shared item to ShareToActivity. A stream Uri with a contact MIME type has its vCard
 * saved locally and is sent with code 5. Any other stream Uri is downloaded through StorageManager
 * and sent with code 3. With no Uri, a String text extra is sent with code 4. The activity then
 * finishes even if nothing was started.
 */
package com.r7.ucall.ui.share.contact

import android.content.Intent
import android.net.Uri
import com.r7.ucall.ui.share.BaseShareFileActivity
import com.r7.ucall.ui.share.ShareToActivity
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.storage.StorageManager

class ShareContactActivity : BaseShareFileActivity() {

    override fun share(mimeType: String?) {
        // Plain let, not ?.let, so the block also runs when the extras are missing; the null value
        // then falls through to the text branch.
        intent.extras?.get(Intent.EXTRA_STREAM).let {
            val uri = it as? Uri
            if (uri != null) {
                if (Utils.isMimeTypeContact(mimeType)) {
                    val vcardFileUri = Utils.downloadVcardAndReturnPath(this, uri)
                    startActivity(
                        ShareToActivity.newIntent(
                            this,
                            5,
                            Uri.parse(vcardFileUri),
                            mimeType
                        )
                    )
                } else {
                    startActivity(
                        ShareToActivity.newIntent(
                            this,
                            3,
                            Uri.parse(StorageManager.downloadFileAndReturnPath(this, uri, null)),
                            mimeType
                        )
                    )
                }
            } else {
                intent.extras?.get(Intent.EXTRA_TEXT).let {
                    if (it is String) {
                        startActivity(
                            ShareToActivity.newIntent(this, 4, it)
                        )
                    }
                }
            }
        }
        finish()
    }
}
