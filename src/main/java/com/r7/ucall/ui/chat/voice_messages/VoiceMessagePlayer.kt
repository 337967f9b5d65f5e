/*
 * Plays one voice file at a time through a single MediaPlayer. Every public call except the two
 * getters is synchronized on the instance, so playFile's release-then-create and stopAndRelease
 * cannot interleave. mediaPlayer is non-null only after a file was prepared and started; without
 * it, pause, resume and seekTo do nothing.
 */
package com.r7.ucall.ui.chat.voice_messages

import android.media.MediaPlayer
import com.r7.ucall.utils.LogCS
import java.io.File
import java.io.IOException

/**
 * Plays back a recorded voice message before it is sent. One file at a time: playing another file
 * releases the previous one.
 */
class VoiceMessagePlayer : AudioPlayer {

    private var mediaPlayer: MediaPlayer? = null

    override fun playFile(file: File) = synchronized(this) {
        // Releases the earlier player first, so at most one MediaPlayer is held.
        stopAndRelease()
        LogCS.d(TAG, "Play ${file.name}")
        val player = MediaPlayer()
        try {
            player.setDataSource(file.absolutePath)
            player.prepare()
            player.start()
            // Assigned only after start succeeds. On failure the new player is released, and
            // mediaPlayer stays null because stopAndRelease already cleared it.
            mediaPlayer = player
        } catch (e: IOException) {
            LogCS.e(TAG, "playFile() --> $e")
            player.release()
        } catch (e: IllegalStateException) {
            LogCS.e(TAG, "playFile() --> $e")
            player.release()
        }
    }

    override fun pause() = synchronized(this) {
        // Pauses only a playing player, and resume starts only a paused one, so repeated calls do
        // nothing.
        mediaPlayer?.takeIf { it.isPlaying }?.pause()
        // Makes the synchronized block's result plain Unit rather than the nullable result of the
        // safe call.
        Unit
    }

    override fun resume() = synchronized(this) {
        mediaPlayer?.takeIf { !it.isPlaying }?.start()
        Unit
    }

    override fun seekTo(position: Int) = synchronized(this) {
        mediaPlayer?.seekTo(position)
        Unit
    }

    override fun stopAndRelease() = synchronized(this) {
        mediaPlayer?.let {
            if (it.isPlaying) it.stop()
            it.release()
        }
        mediaPlayer = null
    }

    fun isPlaying(): Boolean = mediaPlayer?.isPlaying ?: false

    /**
     * Playback position in milliseconds; 0 when nothing is loaded.
     */
    fun currentPosition(): Int = mediaPlayer?.currentPosition ?: 0

    companion object {
        private const val TAG = "[VoiceMessagePlayer]"
    }
}
