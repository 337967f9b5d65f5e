/*
 * Shows a voice-message recording panel and turns the hold-to-record gesture into callbacks. The
 * host calls startRecording, then passes touch events to performTouchEvent. A sideways drag past a
 * threshold reports cancel, and an upward drag past the lock height reports a locked recording.
 * Lifting the finger either sends or cancels. The view never changes its own mode: it reports the
 * modes it wants through onStateChanged, and only setState stores the mode and swaps which
 * container is visible. In Paused it draws the recorded file as a waveform for playback, and
 * onTick updates the timer and pulse while recording.
 */
package com.r7.ucall.ui.chat.voice_messages

import android.content.Context
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator

import androidx.constraintlayout.widget.ConstraintLayout

import com.masoudss.lib.SeekBarOnProgressChanged
import com.masoudss.lib.WaveformSeekBar
import com.r7.ucall.R
import com.r7.ucall.databinding.IncludeVoiceMessageRecordingBinding
import com.r7.ucall.utils.LogCS

import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs

import linc.com.amplituda.Amplituda
import linc.com.amplituda.exceptions.io.AmplitudaIOException

class VoiceMessageView @JvmOverloads constructor (
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr){

    companion object {
        private const val TAG = "[VoiceMessageView]"
    }

    private var binding = IncludeVoiceMessageRecordingBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The last mode passed to setState, starting at None. performTouchEvent and onTick read it to
     * choose between send and cancel and to pick which timer to update.
     */
    private var state: VoiceMessageState = VoiceMessageState.None
    var onStateChanged: (state: VoiceMessageState) -> Unit = {}
    var onDeleteClicked: () -> Unit = {}
    var onCanceled: () -> Unit = {}
    var onCleared: () -> Unit = {}
    var onPlayClicked: ((file: File) -> Unit) = {}
    var onPauseClicked: () -> Unit = {}
    var onPauseRecording: () -> Unit = {}
    var onResumeClick: () -> Unit = {}
    var onSendClick: () -> Unit = {}
    var onSeekProgressChanged: (Int) -> Unit = {}

    /**
     * startRecording sets both to zero, so moveX and moveY equal the event's own coordinates.
     */
    private var startX = 0f
    private var startY = 0f
    /**
     * True between startRecording and clearPositions. performTouchEvent ignores every event while
     * it is false.
     */
    private var isStarted = false
    /**
     * Both stay zero until the post in startRecording runs, and a zero value turns off the
     * matching cancel or lock check.
     */
    private var horizontalThreshold = 0f
    private var verticalThreshold = 0f
    /**
     * Flipped by the play/pause button and reset by onRecordingComplete. It decides whether the
     * next tap plays or pauses.
     */
    private var isPlaying = false
    /**
     * Must be set through setOutputFile before a play tap or setState(Paused), since both read it
     * and an unset lateinit property throws.
     */
    private lateinit var outputFile: File

    init {
        setListeners()
    }

    fun setOutputFile(outputFile: File) {
        this.outputFile = outputFile
    }


    /**
     * Puts the dragged record button, pulse, cancel label and lock indicator back at rest, stops
     * gesture tracking and notifies onCleared. Every way out of a gesture passes through here.
     */
    private fun clearPositions() {
        binding.viewRecord.translationX = 0f
        binding.viewRecordPulse.translationX = 0f
        binding.ivRecord.translationX = 0f

        binding.llLock.translationY = 0f

        binding.tvCancel.translationX = 0f
        binding.tvCancel.alpha = 1f

        isStarted = false
        onCleared.invoke()
    }

    /**
     * Starts gesture tracking and reports Recording. The x and y arguments are only logged.
     */
    fun startRecording(x: Float, y: Float) {
        LogCS.d(TAG, "set start offset [$x, $y]")
        startX = 0f
        startY = 0f
        onStateChanged.invoke(VoiceMessageState.Recording)
        // Thresholds depend on the laid-out sizes, so they are computed after layout
        binding.root.post {
            // Example: a 1000 px wide root and a 100 px record button give 400 px, the leftward
            // drag at which the gesture cancels.
            horizontalThreshold = binding.root.width / 2f - binding.viewRecord.width
            verticalThreshold = binding.llLock.height.toFloat()
            LogCS.d(TAG, "horizontalThreshold $horizontalThreshold")
            LogCS.d(TAG, "verticalThreshold $verticalThreshold")
        }
        isStarted = true
    }

    /**
     * Always returns false, so the caller's own handling of the event goes on.
     */
    fun performTouchEvent(motionEvent: MotionEvent) : Boolean {
        if(!isStarted) return false
        LogCS.d(TAG, "motionEvent -> $motionEvent")
        if(motionEvent.action ==  MotionEvent.ACTION_UP) {
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            // This runs before the send or cancel callback, so the view is already at rest and
            // tracking has stopped when the host reacts.
            clearPositions()
            // The state here is whatever setState last stored, so the result depends on the host
            // having applied the RecordingLocked reported at lock time.
            if (state != VoiceMessageState.RecordingLocked)
                onSendClick.invoke()
            else
                onCanceled.invoke()
        }
        else if(motionEvent.action ==  MotionEvent.ACTION_MOVE) {
            val moveX = motionEvent.x - startX
            val moveY = motionEvent.y - startY
            LogCS.d(TAG, "moveEvent $moveX, $moveY")

            // The cancel check runs first, so a diagonal drag past both thresholds cancels rather
            // than locks. Because of abs, a rightward drag past the threshold also cancels.
            if (abs(moveX) > horizontalThreshold && horizontalThreshold > 0) {
                LogCS.d(TAG, "CancelEvent")
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                onStateChanged.invoke(VoiceMessageState.None)
                clearPositions()
                return false
            }
            else if (abs(moveY) > verticalThreshold && verticalThreshold > 0) {
                LogCS.d(TAG, "LockEvent")
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                onStateChanged.invoke(VoiceMessageState.RecordingLocked)
                clearPositions()
                return false
            }

            // Only leftward drags inside the threshold move the button and fade the cancel label.
            // With a 400 px threshold, moveX = -200 gives a translation of -200 and an alpha of
            // 0.5.
            if(moveX <= 0 && abs(moveX) <= horizontalThreshold) {
                binding.viewRecord.translationX = moveX
                binding.viewRecordPulse.translationX = moveX
                binding.ivRecord.translationX = moveX
                binding.tvCancel.translationX = moveX
                binding.tvCancel.alpha = 1f - abs(moveX) / horizontalThreshold
            }
            // The lock indicator follows upward drags only, and no further than its own height.
            if(moveY <= 0 && abs(moveY) <= verticalThreshold) {
                binding.llLock.translationY = moveY
            }
        }
        return false
    }

    /**
     * Fires the same callback as a tap on the pause button, for callers outside the view.
     */
    fun performPauseRecording() {
        onPauseRecording.invoke()
    }

    /**
     * Connects each button to its callback. The resume, cancel and delete taps first report their
     * target mode through onStateChanged, then invoke their own callback.
     */
    private fun setListeners() {
        binding.ivPause.setOnClickListener {
            LogCS.d(TAG, "ivPause clicked!")
            onPauseRecording.invoke()
        }

        binding.ivResume.setOnClickListener {
            LogCS.d(TAG, "ivResume clicked!")
            onStateChanged.invoke(VoiceMessageState.RecordingLocked)
            onResumeClick.invoke()
        }

        binding.tvLockedCancel.setOnClickListener {
            LogCS.d(TAG, "tvLockedCancel clicked!")
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            onStateChanged.invoke(VoiceMessageState.None)
            onCanceled.invoke()
        }

        binding.ibDelete.setOnClickListener {
            LogCS.d(TAG, "delete click")
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            onStateChanged.invoke(VoiceMessageState.None)
            onDeleteClicked.invoke()
        }

        // The icon switches to pause as soon as playback is requested. Stopping goes through
        // recordingPauseState, which also invokes onPauseClicked.
        binding.ibPlayPauseRecording.setOnClickListener {
            isPlaying = !isPlaying
            if (isPlaying) {
                onPlayClicked.invoke(this.outputFile)
                binding.ibPlayPauseRecording.setImageResource(R.drawable.ic_pause_voice_message)
            }
            else
                recordingPauseState()

        }

        // Only user drags are passed on, truncated to Int, so progress set through updateWaveform
        // does not come back as a seek.
        binding.waveformSbRecording.onProgressChanged = object : SeekBarOnProgressChanged{
            override fun onProgressChanged(waveformSeekBar: WaveformSeekBar, progress: Float, fromUser: Boolean) {
                LogCS.d(TAG, "seek to $progress")
                if(fromUser)
                    onSeekProgressChanged.invoke(progress.toInt())
            }

        }

        binding.ivSend.setOnClickListener {
            LogCS.d(TAG, "ivSend click")
            onSendClick.invoke()
        }

        binding.ibSendRecording.setOnClickListener {
            LogCS.d(TAG, "ibSendRecording click")
            onSendClick.invoke()
        }
    }

    /**
     * Stores the mode and shows one of the four state containers, or none of them for None. Each
     * mode also starts or stops the blinking duration indicators.
     */
    fun setState(state: VoiceMessageState) {
        this.state = state
        when (state) {
            is VoiceMessageState.None -> {
                // None also hides the whole view and brings back the resume button that
                // onDurationLimitExceeded may have hidden.
                binding.root.visibility = View.GONE
                binding.clStateRecording.visibility = View.GONE
                binding.clStateLocked.visibility = View.GONE
                binding.clStatePaused.visibility = View.GONE
                binding.clStateLoading.visibility = View.GONE
                binding.ivResume.visibility = View.VISIBLE

                binding.viewRecordingDurationIndicator.clearAnimation()
                binding.viewLockedDurationIndicator.clearAnimation()
            }

            is VoiceMessageState.Recording -> {
                // Recording is the only mode that makes the root visible again after None.
                binding.root.visibility = View.VISIBLE
                binding.clStateRecording.visibility = View.VISIBLE
                binding.clStateLocked.visibility = View.GONE
                binding.clStatePaused.visibility = View.GONE
                binding.clStateLoading.visibility = View.GONE

                // Alpha runs from 0 to 1 over one second, then reverses, with no end until a later
                // mode clears it.
                val blinkingAnimation = AlphaAnimation(0.0f, 1.0f).apply {
                    duration = 1000
                    repeatMode = Animation.REVERSE
                    repeatCount = Animation.INFINITE
                }
                binding.viewRecordingDurationIndicator.startAnimation(blinkingAnimation)

            }

            is VoiceMessageState.RecordingLocked -> {
                binding.clStateRecording.visibility = View.GONE
                binding.clStateLocked.visibility = View.VISIBLE
                binding.clStatePaused.visibility = View.GONE
                binding.clStateLoading.visibility = View.GONE

                binding.viewRecordingDurationIndicator.clearAnimation()

                val blinkingAnimation = AlphaAnimation(0.0f, 1.0f).apply {
                    duration = 1000
                    repeatMode = Animation.REVERSE
                    repeatCount = Animation.INFINITE
                }
                binding.viewLockedDurationIndicator.startAnimation(blinkingAnimation)
            }

            is VoiceMessageState.Paused -> {
                // Resets playback first (progress 0, isPlaying false, onPauseClicked and the play
                // icon), so the paused panel always starts stopped.
                onRecordingComplete()
                binding.clStateRecording.visibility = View.GONE
                binding.clStateLocked.visibility = View.GONE
                binding.clStateLoading.visibility = View.GONE
                binding.clStatePaused.visibility = View.VISIBLE

                // Decodes the recorded file's amplitudes for the waveform, and the results arrive
                // in the callbacks. An AmplitudaIOException falls back to a bundled silent sample,
                // and any other exception leaves the waveform as it was.
                Amplituda(context).processAudio(this.outputFile.absolutePath).get(
                    { result ->
                        val amplitudes = result.amplitudesAsList()
                        binding.waveformSbRecording.setSampleFrom(amplitudes.toIntArray())
                    }
                ) { exception ->
                    if (exception is AmplitudaIOException) {
                        binding.waveformSbRecording.setSampleFrom(R.raw.silent)
                        LogCS.d(TAG, "IO Exception! $exception")
                    }
                }

                binding.viewLockedDurationIndicator.clearAnimation()
            }
            is VoiceMessageState.Loading -> {
                binding.clStateRecording.visibility = View.GONE
                binding.clStateLocked.visibility = View.GONE
                binding.clStatePaused.visibility = View.GONE
                binding.clStateLoading.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Takes a position in the same units as the value given to setWaveformMaxProgress.
     */
    fun updateWaveform(currentPosition: Float) {
        binding.waveformSbRecording.progress = currentPosition
    }

    fun setWaveformMaxProgress(maxProgress: Float) {
        binding.waveformSbRecording.maxProgress = maxProgress
    }

    /**
     * Also called by setState(Paused). It rewinds the waveform and clears isPlaying so the next
     * tap plays again.
     */
    fun onRecordingComplete() {
        binding.waveformSbRecording.progress = 0f
        isPlaying = false
        recordingPauseState()
    }

    /**
     * Invokes onPauseClicked even when nothing is playing, which happens on every entry into
     * Paused.
     */
    fun recordingPauseState() {
        onPauseClicked.invoke()
        binding.ibPlayPauseRecording.setImageResource(R.drawable.ic_play_voice_message)
    }

    /**
     * Example: 3 725 000 ms gives 1 h, 62 % 60 = 2 min and 3 725 % 60 = 5 s, shown as 01:02:05,
     * while 65 000 ms shows as 01:05.
     */
    fun onTick(amplitude: Int, duration: Long) {
        LogCS.d(TAG, "amplitude $amplitude, duration $duration")
        val hours = TimeUnit.MILLISECONDS.toHours(duration).toInt()
        val minutes = (TimeUnit.MILLISECONDS.toMinutes(duration) % 60).toInt()
        val seconds = (TimeUnit.MILLISECONDS.toSeconds(duration) % 60).toInt()

        val recordingText = if(hours > 0)
            String.format(Locale.getDefault(), "%02d:%02d:%02d",
                hours,
                minutes,
                seconds,
            )
            else
            String.format(Locale.getDefault(), "%02d:%02d",
                minutes,
                seconds,
            )

        // Ticks that arrive in any other mode are ignored.
        when(state) {
            is VoiceMessageState.Recording -> {
                binding.tvRecordingDuration.text = recordingText

                val scale = (2f + 3.5f * amplitude / 32767).coerceAtMost(3f) // The maximum value the MediaRecorder's getMaxAmplitude() can return is 32767
                // The pulse scale runs from 2 at silence, through 2.5 at amplitude 4681, up to the
                // cap of 3, which is reached from about 9362.
                binding.viewRecordPulse.animate()
                    .scaleX(scale).scaleY(scale)
                    .setInterpolator(OvershootInterpolator())
                    .setDuration(300)
            }
            is VoiceMessageState.RecordingLocked -> {
                binding.tvLockedDuration.text = recordingText

                val scale = (2f + 3.5f * amplitude / 32767).coerceAtMost(3f) // The maximum value the MediaRecorder's getMaxAmplitude() can return is 32767
                // Uses the same scale formula as the unlocked pulse, applied to the send button's
                // pulse.
                binding.viewSendPulse.animate()
                    .scaleX(scale).scaleY(scale)
                    .setInterpolator(OvershootInterpolator())
                    .setDuration(300)
            }
            else -> {}
        }
    }

    /**
     * Hides the resume button, and only setState(None) makes it visible again.
     */
    fun onDurationLimitExceeded() {
        binding.ivResume.visibility = View.GONE
    }


}
