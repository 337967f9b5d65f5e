/*
 * Keeps the current-audio play/pause icon in step with musicService's playing state, and returns
 * at once if musicService is null.
 */
package com.r7.ucall.ui.chat

import kotlinx.coroutines.flow.collectLatest

internal suspend fun ChatPinnedActivity.collectTrackPlaying() {
    val service = musicService ?: return
    service.isTrackPlaying.collectLatest {
        binding.viewCurrentAudio.setPlayPauseIcon(it)
    }
}
