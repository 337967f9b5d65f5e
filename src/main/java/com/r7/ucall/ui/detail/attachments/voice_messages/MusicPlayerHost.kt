/*
 * Controls that an audio player host must provide.
 */
package com.r7.ucall.ui.detail.attachments.voice_messages

interface MusicPlayerHost {
    fun checkMusicService()
    fun onPlayPauseAudioClick()
    fun onCloseAudioClick()
    fun onPlaybackSpeedClick()
}
