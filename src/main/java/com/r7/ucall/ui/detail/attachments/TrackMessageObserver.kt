package com.r7.ucall.ui.detail.attachments

import kotlinx.coroutines.flow.collectLatest

/** Отслеживает текущий аудио-трек и обновляет виджет текущего аудио. */
internal suspend fun AttachmentsActivity.observeTrackMessage() {
    // A null musicService returns at once; otherwise this suspends while collecting.
    musicService?.trackMessage?.collectLatest { message ->
        updateCurrentAudio(message)
    }
}
