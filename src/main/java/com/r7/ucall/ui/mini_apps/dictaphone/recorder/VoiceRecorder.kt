/*
 * Records microphone audio into an MPEG-4/AAC file through MediaRecorder, holding audio focus
 * while it records and reporting progress through a Timer. startRecording sets up the recorder and
 * requests focus. It then starts the recorder and timer, whose ticks push the recorder's max
 * amplitude and the elapsed milliseconds to onTick. pauseRecording, resumeRecording and
 * stopRecording change that session, and the focus listener calls them when other apps take or
 * return focus. The public methods lock the instance, and isRecording is the state observers read.
 * Once the recorder reports the duration limit, ticks stop updating and resume only repeats the
 * limit callback until clear resets the flags.
 */
package com.r7.ucall.ui.mini_apps.dictaphone.recorder

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaRecorder
import android.os.Build
import com.r7.ucall.ui.chat.voice_messages.Timer
import com.r7.ucall.utils.LogCS
import java.io.File
import java.io.IOException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * limit is in milliseconds and defaults to 1000 * 60 * 60 * 2 = 7,200,000, which is two hours;
 * intervalMs is the timer's tick period.
 */
public class VoiceRecorder(
    private val context: Context,
    private val intervalMs: Long = 100,
    private val limit: Long = 1000L * 60 * 60 * 2
) {

    /**
     * Fetched lazily, on the first focus request or abandon.
     */
    private val audioManager by lazy {
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }
    /**
     * Kept so that stopRecording and a failed start abandon the same request they made; it is only
     * assigned on API 26 and above.
     */
    private var audioFocusRequest: AudioFocusRequest? = null
    private var mediaRecorder: MediaRecorder? = null
    /**
     * On API levels below 26 no request is made, and this is set to true directly.
     */
    private var hasAudioFocus: Boolean = false
    // Pauses on focus loss and resumes once focus is regained
    private val audioFocusChangeListener = AudioManager.OnAudioFocusChangeListener {
        when (it) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            AudioManager.AUDIOFOCUS_LOSS -> {
                // The flag is set after pausing, since any pause clears it, so a later
                // AUDIOFOCUS_GAIN can tell a focus pause from a user pause.
                if (isRecording.value) {
                    pauseRecording {}
                    isPausedByFocus = true
                }
            }
            // Only a pause caused by focus loss is undone here; a pause the user made stays
            // paused.
            AudioManager.AUDIOFOCUS_GAIN ->
                if (hasAudioFocus && isPausedByFocus) {
                    isPausedByFocus = false
                    resumeRecording()
                }
            else -> Unit
        }
    }
    /**
     * Set only by the focus listener, and cleared by every pauseRecording call and by a matching
     * focus gain.
     */
    private var isPausedByFocus: Boolean = false

    private val _isRecording = MutableStateFlow(false)
    val isRecording = _isRecording.asStateFlow()
    var durationMillis: Long = 0
        private set
    var isLimitExceeded: Boolean = false
        private set
    lateinit var outputFile: File
        private set

    /**
     * The timer passes the elapsed milliseconds as it.
     */
    private val timer: Timer = Timer(intervalMillis = intervalMs, onTick = {
        try {
            // Ticks at or past the limit, and all ticks once the info listener sets
            // isLimitExceeded, are dropped.
            // Exceptions are swallowed so a failing tick never escapes the timer callback.
            if(it < limit && !isLimitExceeded) {
                durationMillis = it
                // Amplitude falls back to 0 when there is no recorder.
                onTick?.invoke(mediaRecorder?.maxAmplitude ?: 0, it)
            }
        } catch (_: Exception) { }
    })

    var onTick: ((amplitute: Int, duration: Long) -> Unit) = {_,_ -> }
    var onDurationLimitExceeded: (() -> Unit) = { }

    fun startRecording(
        outputFile: File,
        onAudioFocusFailed: () -> Unit
    ) = synchronized(this@VoiceRecorder) {
        LogCS.d("[VoiceRecorder]", "Start recording")
        this@VoiceRecorder.outputFile = outputFile
        // API 31 and above use the constructor that takes a Context.
        mediaRecorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(context) else MediaRecorder()
        mediaRecorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
        mediaRecorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        mediaRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        mediaRecorder?.setAudioSamplingRate(44100)
        mediaRecorder?.setAudioEncodingBitRate(192000)
        mediaRecorder?.setOutputFile(outputFile.absolutePath)
        // setMaxDuration takes an Int, so the limit is narrowed; the default 7,200,000 fits.
        mediaRecorder?.setMaxDuration(limit.toInt())
        // The timer is not stopped here; later ticks are ignored through the isLimitExceeded check
        // in its callback.
        mediaRecorder?.setOnInfoListener { _, what, _ ->
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                isLimitExceeded = true
                // The reported duration is the configured limit.
                durationMillis = limit
                onDurationLimitExceeded()
                onTick?.invoke(mediaRecorder?.maxAmplitude ?: 0, limit)
            }
        }
        try {
            val playbackAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build()
            hasAudioFocus = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                audioFocusRequest =
                    AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(playbackAttributes)
                        .setAcceptsDelayedFocusGain(true)
                        .setOnAudioFocusChangeListener(audioFocusChangeListener)
                        .build()
                // With delayed gain accepted, the request can return AUDIOFOCUS_REQUEST_DELAYED,
                // and that counts as not granted here, so the start is released.
                audioManager.requestAudioFocus(audioFocusRequest!!) ==
                        AudioManager.AUDIOFOCUS_REQUEST_GRANTED
            } else true

            if (hasAudioFocus) {
                // prepare must come after all configuration calls and before start. On its
                // IOException the recorder and the focus request are released and the caller is
                // told through onAudioFocusFailed.
                mediaRecorder?.prepare()
                mediaRecorder?.start()
                // isRecording turns true before the timer begins ticking.
                _isRecording.value = true
                timer.start()
                LogCS.d("[VoiceRecorder]", "Media recorder has been started!")
            } else {
                releaseFailedStart(onAudioFocusFailed)
            }
        } catch (e: IOException) {
            LogCS.e("[VoiceRecorder]", "Failed to start recorder")
            releaseFailedStart(onAudioFocusFailed)
        }
    }

    /** Gives back the focus request and the recorder of a start that failed, and tells the caller. */
    private fun releaseFailedStart(onAudioFocusFailed: () -> Unit) {
        // Focus is only abandoned on API 26 and above, matching where a request was made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioFocusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
        }
        hasAudioFocus = false
        mediaRecorder?.release()
        mediaRecorder = null
        onAudioFocusFailed()
    }

    /**
     * Resets only the flags; the recorder, timer and durationMillis are left as they are.
     */
    @Synchronized
    fun clear() {
        _isRecording.value = false
        isLimitExceeded = false
        hasAudioFocus = false
    }

    fun stopRecording(onError: () -> Unit) = synchronized(this@VoiceRecorder) {
        LogCS.d("[VoiceRecorder]", "Stop recording $mediaRecorder")
        // Stops the timer, gives up focus, then stops and releases the recorder. Any exception in
        // these steps releases the recorder, marks recording false and calls onError, leaving
        // hasAudioFocus unchanged.
        try {
            timer.stop()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                audioManager.abandonAudioFocusRequest(audioFocusRequest!!)
            }
            mediaRecorder?.stop()
            mediaRecorder?.release()
            LogCS.d("[VoiceRecorder]", "Media recorder has been stopped!")
        } catch (e: Exception) {
            LogCS.e("[VoiceRecorder]", "Failed to stop recorder")
            mediaRecorder?.release()
            mediaRecorder = null
            _isRecording.value = false
            onError()
            return@synchronized
        }
        mediaRecorder?.release()
        mediaRecorder = null
        _isRecording.value = false
        hasAudioFocus = false
    }

    fun pauseRecording(onError: () -> Unit) = synchronized(this@VoiceRecorder) {
        LogCS.d("[VoiceRecorder]", "Pause recording")
        isPausedByFocus = false
        try {
            timer.pause()
            // The recorder is only paused while recording, but isRecording ends false on both the
            // success and error paths.
            if (isRecording.value) {
                mediaRecorder?.pause()
                LogCS.d("[VoiceRecorder]", "Media recorder has been paused!")
            }
        } catch (e: Exception) {
            LogCS.d("[VoiceRecorder]", "Failed to pause recorder!")
            _isRecording.value = false
            onError()
            return@synchronized
        }
        _isRecording.value = false
    }

    fun resumeRecording() = synchronized(this@VoiceRecorder) {
        LogCS.d("[VoiceRecorder]", "Resume recording")
        // After the limit, resuming never restarts the recorder; it only reports the limit again.
        if (isLimitExceeded) {
            onDurationLimitExceeded()
            return@synchronized
        }
        try {
            // Does nothing if already recording; an exception is only logged, leaving isRecording
            // and the timer as they were.
            if (!isRecording.value) {
                mediaRecorder?.resume()
                timer.resume()
                _isRecording.value = true
                LogCS.d("[VoiceRecorder]", "Media recorder has been resumed!")
            }
        } catch (e: Exception) {
            LogCS.e("[VoiceRecorder]", "Failed to start recorder")
        }
    }

    companion object {
        private val TAG = "[VoiceRecorder]"
    }
}
