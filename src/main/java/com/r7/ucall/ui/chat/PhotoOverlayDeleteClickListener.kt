/*
 * Routes a photo overlay's delete click to a dismiss listener and ignores which message was
 * clicked, so a delete click only triggers dismissal.
 */
package com.r7.ucall.ui.chat

import com.r7.ucall.models.room_models.Message
import com.r7.ucall.ui.chat.attach.video.OnDismissListener
import com.r7.ucall.ui.detail.attachments.photos.PhotoOverlayView

class PhotoOverlayDeleteClickListener(private val onDismissListener: OnDismissListener) :
    PhotoOverlayView.OnDeleteClickListener {
    override fun onClicked(item: Message?) = onDismissListener.onDismiss()
}
