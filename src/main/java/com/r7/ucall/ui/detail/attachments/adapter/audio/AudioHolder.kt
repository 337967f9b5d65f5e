/*
 * Shows one audio attachment row and keeps its icon, seek bar and time labels in step with
 * playback. bind fills the row from a Message and picks one of four looks: not downloaded,
 * playing, paused or stopped. To choose, it asks the hosting Context, cast to
 * OnAudioHolderListener, for the track's saved position. The MusicPlayable overrides then move the
 * seek bar, update the elapsed time and switch looks. showPause, startPosition and blockSeekBar
 * are shared by the row click handler, the seek bar listener and those overrides.
 */
package com.r7.ucall.ui.detail.attachments.adapter.audio

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.SeekBar
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemAudioBinding
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.utils.MusicService
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.formatDuration
import com.r7.ucall.utils.storage.StorageManager

class AudioHolder(
    private val binding: ItemAudioBinding,
    private val context: Context
) : RecyclerView.ViewHolder(binding.root), MusicService.MusicPlayable {

    /**
     * Set only in bind; onPlayPauseClicked reads it, so that callback must not arrive before the
     * first bind.
     */
    private lateinit var messageId: String
    private var listener: OnAudioHolderListener? = null
    /**
     * True while the user drags the thumb, so onProgressIncreased does not move it under the
     * finger.
     */
    private var blockSeekBar = false
    /**
     * Resume position in seek bar units, which are milliseconds because max is total seconds *
     * 1000; it is sent with each play/pause click.
     */
    private var startPosition = 0
    /**
     * When true, the next click on a downloaded row switches to the playing look; every state
     * method sets it.
     */
    private var showPause = true

    fun bind(
        message: Message,
        onClickListener: (message: Message) -> Unit,
        onLongClickListener: (message: Message) -> Unit
    ) = with(binding) {
        // Only progress 1..100 counts as loading; null, 0 or values above 100 do not, unless
        // downloadingFile is set.
        var isLoading = message.file?.progress != null && message.file!!.progress!! in 1..100
        if (message.downloadingFile) isLoading = true
        val isDownloaded = isFileExists(message)
        itemView.setOnClickListener { onClickListener.invoke(message) }
        itemView.setOnLongClickListener {
            onLongClickListener.invoke(message)
            true
        }
        // The Context must implement OnAudioHolderListener, otherwise this cast throws
        // ClassCastException.
        listener = context as OnAudioHolderListener
        messageId = message._id
        tvSize.text = "%s • %s".format(
            message.formattedFullDate,
            Utils.readableFileSize(message.file.file.size.toLong())
        )

        val file = message.file.file
        val fileName = file.originalName ?: file.name ?: ""
        val fileNames = fileName.split(".")
        // Example: "song.mp3" splits into ["song", "mp3"], giving extension "mp3"; a name with no
        // dot keeps an empty extension.
        val extension = if (fileNames.size > 1) fileNames.last() else ""
        // Strip the extension together with its leading dot
        val resultFileName = if (fileNames.size > 1) {
            // lastIndexOf(extension) - 1 is the dot's index: for "song.mp3" that is 5 - 1 = 4, so
            // substring(0, 4) gives "song".
            fileName.substring(0, fileName.lastIndexOf(extension) - 1)
        } else {
            fileName
        }
        tvName.text = resultFileName

        pbLoading.isVisible = isLoading
        pbLoading.progress = message.file.progress
        // Loading takes priority over downloaded. Only a downloaded, idle row swaps the plain
        // click for a toggle, which changes the look first and then reports startPosition to the
        // listener.
        when {
            isLoading -> ivDownloadStatus.setImageResource(R.drawable.ic_loading_audio)
            isDownloaded -> {
                ivDownloadStatus.setImageResource(R.drawable.ic_play_audio)
                itemView.setOnClickListener {
                    if (showPause) {
                        playState()
                    } else {
                        pauseState()
                    }
                    listener?.onPlayOrPauseClicked(message, this@AudioHolder, startPosition)
                }
            }
            else -> ivDownloadStatus.setImageResource(R.drawable.ic_download_audio)
        }

        val duration = message.file.metaData
        if (duration != null) {
            // A totalSeconds of 0 falls back to the hours, minutes and seconds fields.
            tvTotalDuration.text = if (duration.totalSeconds == 0) {
                formatDuration(
                    duration.hours,
                    duration.minutes,
                    duration.seconds
                )
            } else {
                formatDuration(duration.totalSeconds)
            }
            val totalSeconds = if (duration.totalSeconds == 0) {
                // Example: 0 h, 3 min, 5 s gives 185 seconds, so the seek bar max becomes 185000.
                duration.hours * 3600 + duration.minutes * 60 + duration.seconds
            } else {
                duration.totalSeconds
            }
            sbMusic.max = totalSeconds * 1000
        } else {
            tvTotalDuration.text = ""
            // Without metadata the seek bar has no range.
            sbMusic.max = 0
        }

        // Replaced on every bind, so a reused row reports only for its current message.
        sbMusic.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                blockSeekBar = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                blockSeekBar = false
            }

            // Only user drags reach the listener and startPosition; updates from
            // onProgressIncreased arrive with fromUser false.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    listener?.onProgressChanged(progress)
                    startPosition = progress
                }
            }
        })

        // A reused row must not carry the previous message's position; a paused current track sets
        // its own below.
        startPosition = 0
        if (!isFileExists(message)) {
            noDownloadedState(isLoading)
        } else {
            // onInvokerUpdated receives this holder as the invoker and returns a position and
            // elapsed millis. A -1 in either part means no saved progress, so the row shows the
            // stopped look.
            listener?.let { onInvoker ->
                val actualProgressTrack =
                    onInvoker.onInvokerUpdated(message._id, this@AudioHolder)
                if (actualProgressTrack.first != -1 && actualProgressTrack.second != -1L) {
                    if (onInvoker.isPlayingNow(message._id)) {
                        playState()
                    } else {
                        pauseState()
                        startPosition = actualProgressTrack.first
                        onProgressIncreased(actualProgressTrack.first)
                        onTime(actualProgressTrack.second)
                    }
                } else {
                    stopState()
                }
            } ?: kotlin.run {
                stopState()
            }
        }
    }

    /**
     * A message counts as downloaded when the file StorageManager resolves for it exists.
     */
    private fun isFileExists(message: Message): Boolean {
        val fileToCheck = StorageManager.getSavedFile(itemView.context, message)
        return fileToCheck.exists()
    }

    /**
     * The seek bar and elapsed time stay in the layout but are hidden, so the row does not change
     * height between looks.
     */
    private fun noDownloadedState(downloadingVisibility: Boolean) = with(binding) {
        if (downloadingVisibility) {
            ivDownloadStatus.setImageResource(R.drawable.ic_loading_audio)
        } else {
            ivDownloadStatus.setImageResource(R.drawable.ic_download_audio)
        }
        tvSize.isVisible = true
        sbMusic.isInvisible = true
        tvTotalDuration.isVisible = true
        tvDuration.isInvisible = true
        showPause = false
    }

    /**
     * Playing look: the pause icon, seek bar and elapsed time replace size and total duration; the
     * next click pauses.
     */
    private fun playState() = with(binding) {
        ivDownloadStatus.setImageResource(R.drawable.ic_pause_audio)
        tvSize.isInvisible = true
        sbMusic.isVisible = true
        tvTotalDuration.isInvisible = true
        tvDuration.isVisible = true
        showPause = false
    }

    /**
     * Same layout as playing, but with the play icon, so the next click resumes.
     */
    private fun pauseState() = with(binding) {
        ivDownloadStatus.setImageResource(R.drawable.ic_play_audio)
        tvSize.isInvisible = true
        sbMusic.isVisible = true
        tvTotalDuration.isInvisible = true
        tvDuration.isVisible = true
        showPause = true
    }

    /**
     * Stopped look shows size and total duration again, and the next click starts playback.
     */
    private fun stopState() = with(binding) {
        ivDownloadStatus.setImageResource(R.drawable.ic_play_audio)
        sbMusic.isInvisible = true
        tvSize.isVisible = true
        tvDuration.isInvisible = true
        tvTotalDuration.isVisible = true
        showPause = true
    }

    override fun onChangeDuration(duration: Int) {

    }

    /**
     * The seek bar's current value becomes the resume point and is reported, so a later click
     * continues from there.
     */
    override fun onTrackSuspended() {
        pauseState()
        this.startPosition = binding.sbMusic.progress
        listener?.onProgressChanged(startPosition)
    }

    /**
     * Resets everything to the start: stopped look, thumb at 0, resume position 0, elapsed time 0.
     */
    override fun onTrackCompleted() {
        stopState()
        onProgressIncreased(0)
        this.startPosition = 0
        listener?.onProgressChanged(0)
        onTime(0)
    }

    override fun stopTrack() {
        onTrackCompleted()
    }

    /**
     * Ignored while the user is dragging.
     */
    override fun onProgressIncreased(progress: Int) {
        if (!blockSeekBar) {
            binding.sbMusic.progress = progress
        }
    }

    /**
     * Posted to the main looper so callers on other threads can still set the text.
     */
    override fun onTime(millis: Long) {
        Handler(Looper.getMainLooper()).post {
            binding.tvDuration.text = Utils.getFileDurationFromMillis(millis)
        }
    }

    /**
     * A true isPlaying gives the paused look. Otherwise the row plays only if the listener still
     * has a position for messageId, and shows the stopped look if not.
     */
    override fun onPlayPauseClicked(isPlaying: Boolean) {
        if (isPlaying) {
            pauseState()
        } else {
            if (listener?.let { it.onInvokerUpdated(messageId, this@AudioHolder).first != -1 } == true) {
                playState()
            } else {
                stopState()
            }
        }
    }

    /**
     * Implemented by the hosting Context, which every AudioHolder casts to this type in bind.
     */
    interface OnAudioHolderListener {
        fun onInvokerUpdated(audioMessageId: String, invoker: MusicService.MusicPlayable): Pair<Int, Long>
        fun isPlayingNow(messageId: String): Boolean
        fun onPlayOrPauseClicked(message: Message, invoker: MusicService.MusicPlayable, startPosition: Int)
        fun onProgressChanged(progress: Int)
        fun onFileNotFound(message: Message)
    }
}
