/*
 * Adapts a VideoPlayerDialog to OnDismissListener so any dismiss callback closes that dialog.
 */
package com.r7.ucall.ui.chat

import com.r7.ucall.ui.chat.attach.video.OnDismissListener
import com.r7.ucall.ui.chat.attach.video.VideoPlayerDialog

class VideoDismissListener(private val dialog: VideoPlayerDialog) : OnDismissListener {

    override fun onDismiss() {
        dialog.dismiss()
    }
}
