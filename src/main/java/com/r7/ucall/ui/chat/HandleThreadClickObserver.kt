/*
 * Reacts to a thread-subscription event for one room. When the event's room matches, it stops
 * observing and loads that room's chat info. With a model it opens ChatActivity at the given
 * message and closes the pinned screen; without one it shows a no-access dialog.
 */
package com.r7.ucall.ui.chat

import androidx.lifecycle.Observer
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.r7.ucall.R
import com.r7.ucall.models.events.SubscribedToThread
import com.r7.ucall.ui.home.settings.ApplicationSettings

class HandleThreadClickObserver(
    private val threadRoomId: String,
    private val activity: ChatPinnedActivity,
    private val goToMessageId: String
) :
    Observer<SubscribedToThread> {
    override fun onChanged(value: SubscribedToThread) {
        // Events for any other room are ignored.
        if (value.roomID == threadRoomId) {
            // Detaches this observer from the object sendSubscribeThread returns, so a repeated
            // match does not open the chat twice.
            activity.viewModel.sendSubscribeThread(threadRoomId).removeObserver(this)
            val chatInfo = activity.viewModel.getChatInfo(threadRoomId)
            chatInfo.observe(activity) { model ->
                if (model != null) {
                    // The current chat activity is recorded as the parent before the thread chat
                    // starts.
                    ApplicationSettings.mParentChatActivity = ApplicationSettings.mChatActivity

                    activity.startActivity(
                        ChatActivity.newIntentWithRecentModel(
                            activity,
                            model,
                            goToMessageId,
                            activity.mRoomModel,
                            threadRoomId
                        )
                    )
                    // The pinned screen is finished only after the thread chat has started.
                    activity.finish()

                } else {
                    // A null model means no access, and the pinned screen stays open.
                    MaterialAlertDialogBuilder(activity)
                        .setTitle(R.string.no_access_to_chat_dialog_title)
                        .setPositiveButton(R.string.close, null)
                        .show()
                }
            }
        }
    }
}
