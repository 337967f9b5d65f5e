/*
 * Binds one voice-message row in the attachments list and keeps its status icon and duration text
 * in step with the download and playback state. bind shows the sender, date and duration, then
 * picks a loading, download or play icon depending on whether the file is downloading or already
 * saved. It then asks the hosting context for the playback state of this message. The showPause
 * flag records what the next tap does: true means the play icon is shown and a tap starts
 * playback, false means a tap pauses. MusicService.MusicPlayable callbacks reset the icon and
 * duration text as tracks pause, finish or progress.
 */
package com.r7.ucall.ui.detail.attachments.voice_messages

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemVoiceMessageBinding
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.ui.chat.adapter.AudioMessageHolder
import com.r7.ucall.ui.detail.attachments.adapter.audio.AudioHolder
import com.r7.ucall.utils.MusicService
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.formatDuration
import com.r7.ucall.utils.storage.StorageManager

class AttachmentVoiceMessageHolder(
    private val binding: ItemVoiceMessageBinding,
    private val context: Context,
) : RecyclerView.ViewHolder(binding.root), MusicService.MusicPlayable {

    private var startPosition = 0
    private lateinit var messageId: String
    private var showPause = true
    private var listener: AudioHolder.OnAudioHolderListener? = null
    private var onProgressChangeListener: AudioMessageHolder.OnProgressChangeListener? = null
    private lateinit var message: Message
    private var onClickListener: ((Message) -> Unit)? = null
    private var blockSeekBar = false

    fun bind(
        message: Message,
        onClickListener: (Message) -> Unit,
        onLongClickListener: (Message) -> Unit
    ) {
        this.message = message
        this.onClickListener = onClickListener
        with(binding) {
            tvTitle.text = message.user?.name.orEmpty()
            tvTime.text = message.formattedFullDate.orEmpty()
            val metaData = message.file.metaData
            metaData?.let {
                // A totalSeconds of 0 falls back to the separate hours, minutes and seconds
                // fields, e.g. 0 total with 1 minute and 5 seconds formats as (0, 1, 5).
                tvDuration.text = if (metaData.totalSeconds == 0)
                    formatDuration(metaData.hours, metaData.minutes, metaData.seconds)
                else formatDuration(metaData.totalSeconds)
            }
        }
        val isDownloadingVisibility =
            message.downloadingFile || (message.file?.progress in 1..100)
        val isFileExists = isFileExists(message)
        // This default click goes to the caller's handler; the branch for saved files below
        // replaces it so that a tap toggles playback instead.
        itemView.setOnClickListener {
            onClickListener(message)
        }
        itemView.setOnLongClickListener {
            onLongClickListener(message)
            return@setOnLongClickListener true
        }
        // The context must implement both listener interfaces, otherwise these casts throw
        // ClassCastException.
        onProgressChangeListener = context as AudioMessageHolder.OnProgressChangeListener
        listener = context as AudioHolder.OnAudioHolderListener
        messageId = message._id
        with(binding) {
            pbLoading.visibility =
                if (isDownloadingVisibility) View.VISIBLE else View.GONE
            pbLoading.progress = message.file.progress
            when {
                isDownloadingVisibility -> {
                    ivDownloadStatus.setImageResource(R.drawable.ic_loading_audio)
                }
                isFileExists -> {
                    ivDownloadStatus.setImageResource(R.drawable.ic_voice_message_play)
                    itemView.setOnClickListener {
                        // The icon is flipped before the listener is told, and startPosition is
                        // passed along so playback can resume from it.
                        if (showPause) playState()
                        else pauseState()
                        listener?.onPlayOrPauseClicked(message, this@AttachmentVoiceMessageHolder,
                            startPosition)
                    }
                }
                else -> {
                    ivDownloadStatus.setImageResource(R.drawable.ic_download_audio)
                }
            }
        }
        // An unsaved file returns early, so the player is never asked for this message's state.
        if (!isFileExists(message))
            return noDownloadedState(isDownloadingVisibility)
        if (listener != null) {
            // first: playback progress, second: elapsed time; -1 means this message is not the current track
            val pair = listener!!.onInvokerUpdated(message._id, this@AttachmentVoiceMessageHolder)
            // A -1 in either half of the pair means this message is not the current track, so the
            // row shows the idle play icon.
            if (pair.first == -1 || pair.second == -1L)
                stopState()
            else {
                if (listener!!.isPlayingNow(message._id))
                    playState()
                else {
                    // A paused track keeps its place, so the saved progress is written back into
                    // the duration text.
                    pauseState()
                    onProgressIncreased(pair.first)
                    onTime(pair.second)
                }
            }
        } else {
            stopState()
        }
    }

    /**
     * Runs the same toggle as a tap so other code can start playback of this row; bind must have
     * run first, because message is lateinit.
     */
    fun performPlayPauseClick() {
        if (showPause) playState()
        else pauseState()
        listener?.onPlayOrPauseClicked(message, this@AttachmentVoiceMessageHolder,
            startPosition)
    }

    private fun isFileExists(message: Message): Boolean {
        val file = StorageManager.getSavedFile(context, message)
        return file.exists()
    }

    private fun noDownloadedState(isDownloadingVisibility: Boolean) {
        if (isDownloadingVisibility) {
            binding.ivDownloadStatus.setImageResource(R.drawable.ic_loading_audio)
        } else {
            binding.ivDownloadStatus.setImageResource(R.drawable.ic_download_audio)
        }
        showPause = false
    }

    private fun playState() {
        binding.ivDownloadStatus.setImageResource(R.drawable.ic_voice_message_pause)
        showPause = false
    }

    private fun pauseState() {
        binding.ivDownloadStatus.setImageResource(R.drawable.ic_voice_message_play)
        showPause = true
    }

    private fun stopState() {
        binding.ivDownloadStatus.setImageResource(R.drawable.ic_voice_message_play)
        showPause = true
    }

    /**
     * Unlike onTrackCompleted, this resets the start position and reported progress but leaves the
     * duration text as it is.
     */
    override fun onTrackSuspended() {
        pauseState()
        startPosition = 0
        listener?.onProgressChanged(0)
    }

    /**
     * Puts the row back to idle: play icon, progress 0 shown as text, and the start position
     * cleared.
     */
    override fun onTrackCompleted() {
        stopState()
        onProgressIncreased(0)
        startPosition = 0
        listener?.onProgressChanged(0)
        onTime(0)
    }

    override fun stopTrack() {
        onTrackCompleted()
    }

    override fun onChangeDuration(duration: Int) {}

    override fun onProgressIncreased(progress: Int) {
        // Posting to the main looper keeps the view update on the UI thread whatever thread calls
        // this; the text is not updated while blockSeekBar is true.
        Handler(Looper.getMainLooper()).post {
            if (!blockSeekBar)
                binding.tvDuration.text = Utils.getFileDurationFromMillis(progress)
        }
    }

    override fun onPlayPauseClicked(isPlaying: Boolean) {
        if (isPlaying)
            pauseState()
        else {
            // When the row was not playing, it only shows the pause icon if the player reports
            // this message as the current track (first != -1).
            val invokeState = listener?.onInvokerUpdated(messageId, this)
            if (invokeState != null && invokeState.first != -1) {
                playState()
            } else {
                stopState()
            }
        }
    }

    override fun onTime(millis: Long) {}

    companion object {
        fun create(parent: ViewGroup, context: Context): AttachmentVoiceMessageHolder {
            // The binding is inflated without attaching to the parent, because RecyclerView
            // attaches the row itself.
            val holder = ItemVoiceMessageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return AttachmentVoiceMessageHolder(holder, context)
        }
    }
}
