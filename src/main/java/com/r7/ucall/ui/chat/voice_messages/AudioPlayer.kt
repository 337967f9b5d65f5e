package com.r7.ucall.ui.chat.voice_messages

import java.io.File

/**
 * Interface representing an audio player.
 */
interface AudioPlayer {

    /**
     * Plays the specified audio file.
     * @param file The audio file to be played.
     */
    fun playFile(file: File)

    /**
     * Pauses the currently playing audio.
     */
    fun pause()

    /**
     * Resumes the audio playback from the current position.
     */
    fun resume()

    /**
     * Seeks to a specific position in the currently playing audio.
     * @param position The position to seek to.
     */
    fun seekTo(position: Int)

    /**
     * Ends playback and releases the player. Unlike pause(), this interface declares no resume()
     * counterpart for it.
     */
    fun stopAndRelease()
}
