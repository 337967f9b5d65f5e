/*
 * Refreshes the recording waveform with the voice player's current position while it plays.
 */
package com.r7.ucall.ui.chat

import android.os.Handler
import android.os.Looper
import com.r7.ucall.ui.chat.voice_messages.VoiceMessagePlayer

class WaveformUpdater(
    private val mediaPlayer: VoiceMessagePlayer,
    private val context: ChatActivity,
    private val waveformUpdateDelay: Long
) : Runnable {

    override fun run() {
        // The runnable reposts itself after waveformUpdateDelay, so the loop stops once playback
        // ends.
        if (mediaPlayer.isPlaying()) {
            context.binding.includeVoiceMessageRecording.updateWaveform(mediaPlayer.currentPosition().toFloat())
            Handler(Looper.getMainLooper()).postDelayed(this, waveformUpdateDelay)
        }
    }
}
