package com.r7.ucall.ui.detail.attachments

import kotlinx.coroutines.flow.collectLatest

/** Отслеживает длительность текущего трека и передаёт её плееру. */
internal suspend fun AttachmentsActivity.observeTrackDuration() {
    // Suspends while collecting durations; a null musicService skips collection entirely.
    musicService?.trackDuration?.collectLatest { duration ->
        binding.viewCurrentAudio.setMaxProgress(duration)
    }
}
