/*
 * Forwards each emitted speed value to the current-audio widget's playback speed.
 */
package com.r7.ucall.ui.chat

internal class PlaybackSpeedCollector(private val activity: ChatActivity):suspend (Float)-> Unit{
    override suspend fun invoke(p1: Float) {
            activity.binding.viewCurrentAudio.setPlaybackSpeed(p1)
    }


}
