/*
 * Adapts a video player dialog to OnDismissListener and dismisses the dialog whenever onDismiss is
 * called.
 */
package com.r7.ucall.ui.chat

import com.r7.ucall.ui.chat.attach.video.OnDismissListener
import com.r7.ucall.ui.chat.attach.video.VideoPlayerDialog

class VideoPlayerDismissListener(private val dialog: VideoPlayerDialog) : OnDismissListener {
    override fun onDismiss() = dialog.dismiss()
}
