package com.r7.ucall.ui.detail.attachments

/** Применяет текущую скорость воспроизведения к аудио-плееру. */
internal fun AttachmentsActivity.applyPlaybackSpeed(speed: Float) {
    // Speed is passed unchanged; no range check happens before this call.
    binding.viewCurrentAudio.setPlaybackSpeed(speed)
}
