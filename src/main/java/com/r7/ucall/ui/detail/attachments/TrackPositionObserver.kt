package com.r7.ucall.ui.detail.attachments

import kotlinx.coroutines.flow.collectLatest

/** Отслеживает позицию воспроизведения и обновляет прогресс воспроизведения. */
internal suspend fun AttachmentsActivity.observeTrackPosition() {
    // Returns immediately when musicService is null, otherwise suspends collecting positions.
    musicService?.trackPosition?.collectLatest { position ->
        binding.viewCurrentAudio.setProgress(position)
    }
}
