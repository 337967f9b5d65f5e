/*
 * Handles delete taps in the photo overlay by dismissing the overlay, then deleting the message
 * through the activity.
 */
package com.r7.ucall.ui.chat

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.ui.chat.attach.video.OnDismissListener
import com.r7.ucall.ui.detail.attachments.photos.PhotoOverlayView

class PhotoOverlayDeleteListener(
    private val listener: OnDismissListener,
    private val context: ChatActivity
) : PhotoOverlayView.OnDeleteClickListener {

    override fun onClicked(message: Message?) {
        message ?: return
        try {

            listener.onDismiss()

            // Posting to the root view runs the delete on a later UI-loop pass, after dismissal. A
            // null message is ignored.
            context.binding.root.post {
                context.onDeleteClicked(message)
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }
}
