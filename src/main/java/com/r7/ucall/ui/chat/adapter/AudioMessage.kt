package com.r7.ucall.ui.chat.adapter

import com.r7.ucall.utils.MusicService

/**
 * Implemented by message views that play audio. restoreAudio takes the service's current track.
 */
interface AudioMessage {

    val invoker: MusicService.MusicPlayable

    fun performPlayPauseClick()

    fun restoreAudio(currentTrack: MusicService.AudioTrack)
}
