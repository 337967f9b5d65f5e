/*
 * Wraps one Media3 ExoPlayer as an AudioPlayer for local audio files. createPlayer must run first:
 * it builds the player, loads the file and attaches a listener. The listener turns player events
 * into the onStateReady, onComplete and onError callbacks and into the isPlaying LiveData. Until
 * createPlayer runs, player calls are skipped through the nullable reference and queries return
 * false or 0. pause, resume and playFile also write that LiveData directly, and speed changes
 * cycle through a constant table that is published through trackPlaybackSpeed.
 */
package com.r7.ucall.ui.mini_apps.dictaphone.recorder

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.r7.ucall.ui.chat.voice_messages.AudioPlayer
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.LogCS
import java.io.File

class ExoMediaPlayer(
    private val context: Context,
    var onComplete: () -> Unit,
    var onStateReady: () -> Unit,
    var onError: (error: PlaybackException) -> Unit,
) : AudioPlayer {
    private var mediaPlayer: ExoPlayer? = null
    /**
     * isReady makes onStateReady fire only on the first STATE_READY of this object. Nothing in the
     * class resets it, so a later return to READY after a seek or replaceCurrentFile does not call
     * it again.
     */
    private var isReady: Boolean = false

    /**
     * Index into Const.VoiceMessages.PLAYBACK_SPEED, which playbackSpeed reads, so it must stay
     * below that table's size; setNextPlaybackSpeed keeps it there by wrapping.
     */
    private var playbackSpeedIndex: Int = 0
    private val playbackSpeed: Float
        get() = Const.VoiceMessages.PLAYBACK_SPEED[playbackSpeedIndex]

    /**
     * Starts at 1f and is changed only by setNextPlaybackSpeed, which posts the speed it has just
     * applied to the player.
     */
    private val _trackPlaybackSpeed = MutableLiveData(1f)
    val trackPlaybackSpeed: LiveData<Float>
        get() = _trackPlaybackSpeed
    /**
     * Set true by playFile, resume and the listener when playback starts, and false by pause and
     * STATE_ENDED. LiveData.setValue requires the main thread, so these callers must run on it.
     */
    private val _isPlaying = MutableLiveData(false)
    fun isPlayingNow(): LiveData<Boolean> = _isPlaying

    /**
     * Builds a new player on every call and replaces the reference, then loads the file and
     * prepares it. Any exception is only logged and not rethrown.
     */
    fun createPlayer(file: File) {
        try {
            mediaPlayer = ExoPlayer.Builder(context).build()
            mediaPlayer?.setMediaItem(MediaItem.fromUri(Uri.fromFile(file)))
            mediaPlayer!!.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    super.onPlaybackStateChanged(playbackState)
                    LogCS.d(TAG, "onPlaybackStateChanged $playbackState")
                    when (playbackState) {
                        ExoPlayer.STATE_READY -> {
                            if (!isReady) {
                                onStateReady.invoke()
                                isReady = true
                            }
                        }
                        ExoPlayer.STATE_ENDED -> {
                            _isPlaying.value = false
                            onComplete.invoke()
                        }
                    }
                }

                override fun onPlayerError(error: PlaybackException) {
                    super.onPlayerError(error)
                    onError.invoke(error)
                    LogCS.d(TAG, "ERROR $error")
                }

                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    super.onIsPlayingChanged(isPlaying)
                    LogCS.d(TAG, "onIsPlayingChanged $isPlaying")
                    // Only the rising edge is mirrored here; false comes from pause and
                    // STATE_ENDED.
                    if (isPlaying) {
                        _isPlaying.value = true
                    }
                }

                override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
                    super.onPlaybackParametersChanged(playbackParameters)
                    LogCS.d(TAG, "speed ${playbackParameters.speed}")
                }
            })
            // Prepare the player.
            mediaPlayer?.prepare()
        } catch (e: Exception) {
            LogCS.d(TAG, "Exception $e")
        }
    }

    /**
     * playWhenReady is cleared and prepare is repeated before play(). play() sets playWhenReady
     * back to true, so playback starts from the current position once the player is ready.
     */
    override fun playFile(file: File) {
        mediaPlayer?.playWhenReady = false
        mediaPlayer?.prepare()
        mediaPlayer?.play()
        _isPlaying.value = true
    }

    override fun pause() {
        mediaPlayer?.pause()
        _isPlaying.value = false
    }

    override fun resume() {
        mediaPlayer?.play()
        _isPlaying.value = true
    }

    override fun seekTo(position: Int) {
        mediaPlayer?.seekTo(position.toLong())
    }

    override fun stopAndRelease() {
        mediaPlayer?.stop()
        mediaPlayer?.release()
    }

    fun hasFile() = mediaPlayer != null

    fun isPlaying() = mediaPlayer?.isPlaying ?: false

    fun currentPosition() = mediaPlayer?.currentPosition ?: 0L

    fun duration() = mediaPlayer?.duration ?: 0L

    /**
     * Returns the clamped target as an Int after seeking to it. While the duration is unknown,
     * Media3 reports C.TIME_UNSET, a negative value, which selects the lower-bound-only branch.
     */
    fun pushForward(millis: Int): Int {
        val currentPosition = mediaPlayer?.currentPosition ?: 0L
        val duration = mediaPlayer?.duration ?: 0L
        // Negative millis rewinds. The target is clamped to [0, duration] (only to 0 while the
        // duration is unknown), e.g. position 3000, duration 5000, millis 4000 gives 5000.
        val target = currentPosition + millis
        return (if (duration < 0) target.coerceAtLeast(0) else target.coerceIn(0, duration))
            .toInt().also { seekTo(it) }
    }

    /**
     * Advances cyclically: with a table of 3 speeds, index 2 goes back to 0. It then applies the
     * new speed to the player and publishes it.
     */
    fun setNextPlaybackSpeed() {
        LogCS.d(TAG, "setNextPlaybackSpeed")
        playbackSpeedIndex = (playbackSpeedIndex + 1) % Const.VoiceMessages.PLAYBACK_SPEED.size
        mediaPlayer?.setPlaybackSpeed(playbackSpeed)
        _trackPlaybackSpeed.value = playbackSpeed
    }

    /**
     * Swaps the loaded file without losing place. Position and playing state are read first
     * because setMediaItem resets the position, then seekTo restores it and play resumes only if
     * it was playing. It does nothing when no player exists.
     */
    @Synchronized
    fun replaceCurrentFile(file: File) {
        mediaPlayer?.apply {
            val wasPlaying = isPlaying
            val currentPosition = currentPosition
            try {
                val mediaItem = MediaItem.fromUri(Uri.fromFile(file))
                setMediaItem(mediaItem)
                prepare()
                seekTo(currentPosition)
                if (wasPlaying) play()
            } catch (e: Exception) {
                LogCS.d("replaceCurrentFile error $e")
            }
        }
    }

    companion object {
        const val TAG = "[ExoMediaPlayer]"
    }
}
