/*
 * Recorder event callbacks: amplitude ticks, audio focus failure, duration limit, and stop.
 */
package com.r7.ucall.ui.mini_apps.dictaphone.recorder

interface VoiceRecorderListener {
    fun onTick(amplitudes: List<Int>, durationMillis: Long)
    fun onAudioFocusFailed()
    fun onDurationLiitExceeded()
    fun onStopRecording()
}
