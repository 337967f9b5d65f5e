/*
 * Pushes each playback speed emitted by musicService into the current-audio view, and does nothing
 * when musicService is null.
 */
package com.r7.ucall.ui.chat

import kotlinx.coroutines.flow.collectLatest

internal suspend fun ChatPinnedActivity.collectTrackPlaybackSpeed() {
    val service = musicService ?: return
    service.trackPlaybackSpeed.collectLatest { speed ->
        binding.viewCurrentAudio.setPlaybackSpeed(speed)
    }
}
