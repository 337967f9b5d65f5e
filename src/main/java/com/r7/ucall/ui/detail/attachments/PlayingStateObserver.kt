package com.r7.ucall.ui.detail.attachments

import kotlinx.coroutines.flow.collectLatest

/** Отслеживает смену состояния воспроизведения и обновляет иконку play/pause. */
internal suspend fun AttachmentsActivity.observePlayingState() {
    // Suspends for as long as collection runs; null musicService skips it.
    musicService?.isTrackPlaying?.collectLatest { playing ->
        binding.viewCurrentAudio.setPlayPauseIcon(playing)
    }
}
