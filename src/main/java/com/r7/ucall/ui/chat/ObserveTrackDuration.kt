/*
 * Copies each emitted track duration into the audio bar's maximum progress; does nothing when
 * musicService is null.
 */
package com.r7.ucall.ui.chat

import kotlinx.coroutines.flow.collectLatest

internal suspend fun ChatPinnedActivity.observeTrackDuration() {
    musicService?.trackDuration?.collectLatest { duration ->
        binding.viewCurrentAudio.setMaxProgress(duration)
    }
}
