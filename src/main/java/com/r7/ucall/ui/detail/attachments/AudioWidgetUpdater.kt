/*
 * Hides the current-audio widget when the message is null; otherwise shows it with the message's
 * title and a voice or audio description.
 */
package com.r7.ucall.ui.detail.attachments

import android.view.View
import com.r7.ucall.R
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.utils.extensions.models.getSoundWidgetTitle

internal fun AttachmentsActivity.updateCurrentAudio(message: Message?) {
    if (message == null) {
        binding.viewCurrentAudio.visibility = View.GONE
        return
    }

    binding.viewCurrentAudio.visibility = View.VISIBLE
    binding.viewCurrentAudio.setTitle(message.getSoundWidgetTitle(this))
    // Тип сообщения 8 — голосовое сообщение
    binding.viewCurrentAudio.setDescription(if (message.type == 8) {
        getString(R.string.voice_message)
    } else {
        getString(R.string.audio_message)
    })
    // Playback is enabled by the same type check as the description, so only voice messages get
    // playback controls and other audio shows just its label.
    binding.viewCurrentAudio.setPlaybackAvailable(message.type == 8)
}
