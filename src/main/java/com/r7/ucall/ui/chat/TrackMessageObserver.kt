/*
 * Shows or hides the current-audio widget based on the service's current track message. For each
 * message it fills in a title, a voice-or-audio description and whether playback is available.
 */
package com.r7.ucall.ui.chat

import android.view.View
import com.r7.ucall.R
import com.r7.ucall.utils.extensions.models.getSoundWidgetTitle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class TrackMessageObserver(private val activity: ChatActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.musicService?.trackMessage?.collectLatest {
            // A null message means no current track, so the widget is only hidden and its text is
            // left unchanged.
            if (it == null) {
                activity.binding.viewCurrentAudio.visibility = View.GONE
            } else {
                activity.binding.viewCurrentAudio.visibility = View.VISIBLE
                activity.binding.viewCurrentAudio.setTitle(it.getSoundWidgetTitle(activity))
                // message type 8 is a voice message, anything else is treated as audio
                val title = if (it.type == 8) {
                    activity.getString(R.string.voice_message)
                } else {
                    activity.getString(R.string.audio_message)
                }
                activity.binding.viewCurrentAudio.setDescription(title)
                // This uses the same type check as the description, so playback is available only
                // for voice messages.
                activity.binding.viewCurrentAudio.setPlaybackAvailable(it.type == 8)
            }
        }
    }
}
