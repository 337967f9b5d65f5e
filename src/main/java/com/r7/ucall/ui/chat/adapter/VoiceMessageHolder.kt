/*
 * Binds one voice-message row in the chat list: it shows the duration from file metadata, draws a
 * waveform from the saved audio file's amplitudes, and keeps the play/pause icon in step with the
 * playback state the hosting context reports. The context must implement three AudioMessageHolder
 * listener interfaces, because bind casts it to each of them. After bind has run, the player
 * drives this holder through the MusicPlayable and AudioMessage callbacks, which move the seek bar
 * and time label. The fields showPause, startPosition, isInit and downloadFile hold per-message
 * state across rebinds. The message and file fields are lateinit, so bind must run before any
 * click or player callback.
 */
package com.r7.ucall.ui.chat.adapter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.view.isVisible
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.masoudss.lib.SeekBarOnProgressChanged
import com.masoudss.lib.WaveformSeekBar
import com.r7.ucall.R
import com.r7.ucall.models.EntityModel
import com.r7.ucall.models.RoomUserModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.reactions.MessageReactionDto
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.utils.MusicService
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.formatDuration
import com.r7.ucall.utils.storage.StorageManager
import java.io.File
import linc.com.amplituda.Amplituda
import linc.com.amplituda.exceptions.io.AmplitudaIOException

class VoiceMessageHolder(itemView: View, private val context: Context) : MessageHolder(itemView),
    MusicService.MusicPlayable, AudioMessage {

    private val waveformSeekBar: WaveformSeekBar = itemView.findViewById(R.id.waveform_voice)
    private val tvDuration: TextView = itemView.findViewById(R.id.tv_duration)
    private val ivPlayPause: ImageButton = itemView.findViewById(R.id.iv_playPause)
    private val pbMusicDownloading: CircularProgressIndicator =
        itemView.findViewById(R.id.pb_music_downloading)

    private lateinit var message: Message
    private lateinit var file: File
    private var listener: AudioMessageHolder.OnPlayerButtonsClickListener? = null
    private var fileNotFoundListener: AudioMessageHolder.OnFileNotFoundListener? = null
    private var onProgressChangeListener: AudioMessageHolder.OnProgressChangeListener? = null
    private var selectItemListener: ((Message, View) -> Unit)? = null
    private var blockSeekBar = false
    /**
     * Resume position in the seek bar's units, which are milliseconds when metadata sets
     * maxProgress to seconds times 1000. A user drag or a suspend sets it, completion resets it to
     * 0, and it is passed to onPlayOrPauseClicked.
     */
    private var startPosition = 0
    private var isSelected = false

    /**
     * isInit and downloadFile are both true for a newly shown message; bind clears them so later
     * binds of the same message skip those steps.
     */
    private var isInit = true
    private var downloadFile = true

    /**
     * True while the icon shows play. A click while it is true switches to the playing state, and
     * a click while it is false switches to the paused state.
     */
    private var showPause = true

    override fun bind(
        message: Message,
        onContentClickListener: (Message, View) -> Unit,
        onLongClickListener: (Message, View) -> Unit,
        onItemClickListener: (Message, View) -> Unit,
        onSenderClicked: (UserModel) -> Unit,
        isOnSelection: Boolean,
        messageInSameDate: Boolean,
        showTopCorner: Boolean,
        showBottomCorner: Boolean,
        isFirstUnread: Boolean,
        onRepliedMessageClicked: (String) -> Unit,
        onEntityClicked: (EntityModel) -> Unit,
        onActionGotoMessageClicked: ((Message) -> Unit)?,
        isLastMyReadMessage: Boolean,
        isLastMessage: Boolean,
        isFirstMessage: Boolean,
        participants: List<RoomUserModel>?,
        onReactionClick: ((Message, MessageReactionDto) -> Unit)?,
        onThreadClick: ((Message) -> Unit)?,
        isAvailableThreads: Boolean,
        onPreferStreaming: (Message) -> Unit,
        isChannel: Boolean
    ) {
        super.bind(
            message,
            onContentClickListener,
            onLongClickListener,
            onItemClickListener,
            onSenderClicked,
            isOnSelection,
            messageInSameDate,
            showTopCorner,
            showBottomCorner,
            isFirstUnread,
            onRepliedMessageClicked,
            onEntityClicked,
            onActionGotoMessageClicked,
            isLastMyReadMessage,
            isLastMessage,
            isFirstMessage,
            participants,
            onReactionClick,
            onThreadClick,
            isAvailableThreads,
            onPreferStreaming,
            isChannel
        )
        // A recycled holder now showing a different message id resets its per-message state, so
        // metadata is applied again, a download can be requested again, and playback starts from
        // 0.
        if (::message.isInitialized && this.message._id != message._id) {
            isInit = true
            downloadFile = true
            startPosition = 0
        }
        this.message = message
        isSelected = isOnSelection
        selectItemListener = onItemClickListener
        // status 3: the voice message is still being uploaded
        val isDownloadingNow =
            (1..100).contains(message.file.progress) && message.status == Message.STATUS_SENDING

        // Each cast throws ClassCastException if the context does not implement the interface.
        listener = context as AudioMessageHolder.OnPlayerButtonsClickListener
        fileNotFoundListener = context as AudioMessageHolder.OnFileNotFoundListener
        onProgressChangeListener = context as AudioMessageHolder.OnProgressChangeListener

        message.file?.let { pbMusicDownloading.progress = it.progress }
        message.file.metaData?.let {
            // Metadata sets the duration and seek range only on this holder's first bind for a
            // message. Later binds of the same message keep what playback callbacks set.
            if (isInit) {
                // When totalSeconds is 0, the value is built from its parts. For example, 0 h, 1
                // min and 5 s gives 65 s, so maxProgress becomes 65000f.
                tvDuration.text = if (it.totalSeconds == 0) formatDuration(
                    it.hours, it.minutes, it.seconds
                ) else formatDuration(it.totalSeconds)
                waveformSeekBar.maxProgress = (if (it.totalSeconds == 0)
                    it.hours * 3600 + it.minutes * 60 + it.seconds
                else it.totalSeconds) * 1000f
            }
        }

        // Whether this file exists decides between a real waveform and the silent placeholder, and
        // it is checked again on each play/pause click.
        file = StorageManager.getSavedFile(context, message)
        file.let {
            if (it.exists()) {
                ivPlayPause.setBackgroundResource(R.drawable.ic_voice_message_play)
                val amplituda = Amplituda(context)
                // Decodes the amplitudes of the saved file. If decoding fails, the waveform falls
                // back to the silent sample.
                amplituda.processAudio(file.absolutePath).get(
                    { result ->
                        waveformSeekBar.setSampleFrom(
                            result.amplitudesAsList().toIntArray()
                        )
                    },
                    { _ -> waveformSeekBar.setSampleFrom(R.raw.silent) }
                )
            } else {
                waveformSeekBar.setSampleFrom(R.raw.silent)
                if (message.status == Message.STATUS_SENDING) {
                    ivPlayPause.setBackgroundResource(R.drawable.ic_loading_audio)
                } else if (downloadFile && message.user != null && !message.downloadingFile) {
                    fileNotFoundListener?.onFileNotFound(message)
                    downloadFile = false
                }
            }
        }
        pbMusicDownloading.isVisible = isDownloadingNow
        ivPlayPause.isVisible = true

        // The callback is replaced on every bind, so it always reports for the current message.
        // Only drags by the user outside selection mode move the resume point.
        waveformSeekBar.onProgressChanged = object : SeekBarOnProgressChanged {
            override fun onProgressChanged(
                waveformSeekBar: WaveformSeekBar, progress: Float, fromUser: Boolean
            ) {
                if (!isSelected && fromUser) {
                    onProgressChangeListener?.onProgressChanged(
                        message._id, progress.toInt()
                    )
                    startPosition = progress.toInt()
                }
            }
        }

        ivPlayPause.setOnLongClickListener {
            onLongClickListener(message, it)
            true
        }

        ivPlayPause.setOnClickListener {
            performPlayPauseClick()
        }

        // While uploading, the loading icon is shown. The indicator is hidden again if the message
        // is also marked as downloading.
        if (isDownloadingNow) {
            ivPlayPause.setBackgroundResource(R.drawable.ic_loading_audio)
            pbMusicDownloading.isVisible =
                (1..100).contains(message.file.progress) && !message.downloadingFile
            // With showPause false, a click on a message whose file exists would switch to the
            // paused state. If the file is missing and the message is sending, the click stops the
            // upload.
            showPause = false
        } else {
            listener?.let {
                // Passes this holder to the listener and gets back a pair of seek bar progress and
                // elapsed millis. If either value is -1, the icon is reset to stop. Otherwise the
                // icon shows playing, or it shows paused with the saved progress and time
                // restored.
                val pair = it.onInvokerUpdated(message._id, this@VoiceMessageHolder)
                if (pair.first != -1 && pair.second != -1L) {
                    if (it.isPlayingNow(message._id)) {
                        playingState()
                    } else {
                        pauseState()
                        onProgressIncreased(pair.first)
                        onTime(pair.second)
                    }
                } else {
                    stopState()
                }
            } ?: stopState()
        }
        // From here on, rebinding the same message no longer overwrites the duration or seek range
        // from metadata.
        isInit = false
    }

    /**
     * For the current track, the icon shows playing, or paused with the position and duration
     * copied from the track. Any other message goes back to its metadata duration with progress 0.
     */
    override fun restoreAudio(currentTrack: MusicService.AudioTrack) {
        if (currentTrack.audioMessage._id == message._id) {
            if (currentTrack.isPlaying) {
                playingState()
            } else {
                val currentProgress = currentTrack.currentPosition
                waveformSeekBar.maxProgress = currentTrack.duration.toFloat()
                waveformSeekBar.progress = currentProgress.toFloat()
                tvDuration.text = Utils.getFileDurationFromMillis(currentProgress)
                pauseState()
            }
        } else {
            stopState()
            message.file.metaData?.let {
                tvDuration.text =
                    if (it.totalSeconds == 0) formatDuration(it.hours, it.minutes, it.seconds)
                    else formatDuration(it.totalSeconds)
                waveformSeekBar.maxProgress = it.totalSeconds * 1000f
                waveformSeekBar.progress = 0f
            }
        }
    }

    override val invoker: MusicService.MusicPlayable get() = this

    /**
     * Outside selection mode, the icon is flipped first and then the listener is told, together
     * with the resume position. In selection mode, a click only selects the item.
     */
    override fun performPlayPauseClick() {
        if (!isSelected) {
            if (file.exists()) {
                if (showPause) playingState() else pauseState()
                listener?.onPlayOrPauseClicked(message, this, startPosition)
            } else {
                if (message.status == Message.STATUS_SENDING) {
                    listener?.onStopUpload(message)
                }
            }
        } else {
            selectItemListener?.invoke(message, itemView)
        }
    }

    private fun playingState() {
        ivPlayPause.setBackgroundResource(R.drawable.ic_voice_message_pause)
        showPause = false
    }

    /**
     * Paused and stopped look the same. Both show the play icon and set showPause to true.
     */
    private fun pauseState() {
        ivPlayPause.setBackgroundResource(R.drawable.ic_voice_message_play)
        showPause = true
    }

    private fun stopState() {
        ivPlayPause.setBackgroundResource(R.drawable.ic_voice_message_play)
        showPause = true
    }

    /**
     * Saves the seek bar's current position as the resume point and reports it, so a later play
     * resumes from there.
     */
    override fun onTrackSuspended() {
        pauseState()
        startPosition = waveformSeekBar.progress.toInt()
        onProgressChangeListener?.let {
            it.onProgressChanged(message._id, startPosition)
        }
    }

    /**
     * Returns the row to its start: play icon, seek bar at 0, resume point 0, time label 0.
     */
    override fun onTrackCompleted() {
        stopState()
        onProgressIncreased(0)
        startPosition = 0
        onProgressChangeListener?.let {
            it.onProgressChanged(message._id, 0)
        }
        onTime(0L)
    }

    override fun stopTrack() {
        onTrackCompleted()
    }

    /**
     * Posts to the main looper, so the view update runs on the UI thread whichever thread calls
     * this.
     */
    override fun onProgressIncreased(progress: Int) {
        Handler(Looper.getMainLooper()).post {
            if (!blockSeekBar) waveformSeekBar.progress = progress.toFloat()
        }
    }

    override fun onTime(millis: Long) {
        Handler(Looper.getMainLooper()).post {
            tvDuration.text = Utils.getFileDurationFromMillis(millis)
        }
    }

    /**
     * When playing, the click pauses. Otherwise, the holder asks the listener for this message's
     * saved pair: if the progress is not -1 it switches to playing, and if it is -1 it stops. A
     * null listener also leads to the stop state.
     */
    override fun onPlayPauseClicked(isPlaying: Boolean) {
        if (isPlaying) {
            listener?.onPlayChanged(false)
            pauseState()
        } else {
            if (listener != null && listener?.onInvokerUpdated(
                    message._id, this@VoiceMessageHolder
                )?.first != -1
            ) {
                listener?.onPlayChanged(true)
                playingState()
            } else {
                listener?.onPlayChanged(false)
                stopState()
            }
        }
    }

    /**
     * Sets the seek range directly from the given duration, replacing the value taken from
     * metadata.
     */
    override fun onChangeDuration(duration: Int) {
        waveformSeekBar.maxProgress = duration.toFloat()
    }
}
