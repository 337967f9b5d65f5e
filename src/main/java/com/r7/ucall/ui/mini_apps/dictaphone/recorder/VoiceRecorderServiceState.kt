/*
 * Immutable snapshot of duration, waveform samples, limit and recording flags.
 */
package com.r7.ucall.ui.mini_apps.dictaphone.recorder

data class VoiceRecorderServiceState(
    val durationMillis: Long,
    val amplitudes: List<Int>,
    val isLimitExceeded: Boolean,
    val isRecording: Boolean
)
