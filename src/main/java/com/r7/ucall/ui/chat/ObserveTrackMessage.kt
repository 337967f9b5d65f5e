/*
 * Shows or hides the current-audio bar to match the music service's current track message. A null
 * message hides the bar; any other message shows it with a title and description.
 */
package com.r7.ucall.ui.chat

import android.view.View
import com.r7.ucall.R
import com.r7.ucall.utils.extensions.models.getSoundWidgetTitle
import kotlinx.coroutines.flow.collectLatest

internal suspend fun ChatPinnedActivity.observeTrackMessage() {
    // collectLatest drops unfinished handling of an older message when a newer one arrives.
    musicService?.trackMessage?.collectLatest { message ->
        if (message == null) {
            binding.viewCurrentAudio.visibility = View.GONE
        } else {
            binding.viewCurrentAudio.visibility = View.VISIBLE
            binding.viewCurrentAudio.setTitle(message.getSoundWidgetTitle(this))
            // type 8 is a voice message; anything else is shown as an audio message
            binding.viewCurrentAudio.setDescription(
                if (message.type == 8) getString(R.string.voice_message)
                else getString(R.string.audio_message)
            )
            // Playback is enabled only for type 8, the same check as the description.
            binding.viewCurrentAudio.setPlaybackAvailable(message.type == 8)
        }
    }
}
