/*
 * Feeds each emitted playback position into the audio bar's progress; does nothing when
 * musicService is null.
 */
package com.r7.ucall.ui.chat

import kotlinx.coroutines.flow.collectLatest

internal suspend fun ChatPinnedActivity.observeTrackPosition() {
    musicService?.trackPosition?.collectLatest { position ->
        binding.viewCurrentAudio.setProgress(position)
    }
}
