/*
 * Renders a chat message that carries a reply block, optional formatted text and an audio
 * attachment with a play/pause button, seek bar, duration label and download indicator. bind()
 * hands the common work to MessageHolder, fills the reply block, sets the text and any search
 * highlight, then calls loadAudio when the attached file is audio by MIME type or by saved file
 * name. loadAudio casts the context to three listener interfaces, wires the clicks and the seek
 * bar, and asks the player listener for this message's current state. The MusicPlayable callbacks
 * then drive the icon, seek bar and time label. The fields showPause, startPosition, messageId and
 * downloadFile keep their values across these calls and across rebinds of the same holder.
 */
package com.r7.ucall.ui.chat.adapter

import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.r7.ucall.R
import com.r7.ucall.databinding.IncludeAudioPreviewBinding
import com.r7.ucall.databinding.IncludeRepliedMessageBinding
import com.r7.ucall.models.EntityModel
import com.r7.ucall.models.QueryData
import com.r7.ucall.models.RoomUserModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.reactions.MessageReactionDto
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.utils.MusicService
import com.r7.ucall.utils.TextViewNoUnderline
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.extensions.models.getSavedFileName
import com.r7.ucall.utils.extensions.models.isMyMessage
import com.r7.ucall.utils.formatDuration
import com.r7.ucall.utils.storage.MimeTypeChecker
import com.r7.ucall.utils.storage.StorageManager
import com.r7.ucall.widget.link_preview.LinkPreview
import java.io.File
import java.util.Locale

class RepliedAudioMessageHolder(itemView: View) : MessageHolder(itemView),
    MusicService.MusicPlayable {
    private val TAG = "[RepliedAudioMessageHolder]"

    private val linkPreview: LinkPreview = itemView.findViewById(R.id.link_preview)
    private val tvMessage: TextViewNoUnderline = itemView.findViewById(R.id.tv_message)
    private val includeAudioPreview: View = itemView.findViewById(R.id.include_audio_preview)
    private val audioPreviewBinding = IncludeAudioPreviewBinding.bind(includeAudioPreview)
    /**
     * Nullable only during lookup; the init block dereferences it with !!, so the item layout must
     * contain include_replied_message or construction throws.
     */
    private var includeRepliedMessage: IncludeRepliedMessageBinding? = null
    private val repliedMessageView: RepliedMessageView

    private var listener: AudioMessageHolder.OnPlayerButtonsClickListener? = null
    /**
     * True only while the user is dragging the seek bar, set by the touch-tracking callbacks in
     * loadAudio.
     */
    private var blockSeekBar = false
    private var isOnSelection = false
    private lateinit var messageId: String
    /**
     * Last seek position chosen by the user or saved on suspension; reset to 0 when the holder is
     * rebound to a different message or the track completes.
     */
    private var startPosition = 0
    private var onProgressChangeListener: AudioMessageHolder.OnProgressChangeListener? = null
    private var fileNotFoundListener: AudioMessageHolder.OnFileNotFoundListener? = null
    /**
     * Alternates on taps while the file is missing: true means the next tap requests a download,
     * false means it stops the running one.
     */
    private var downloadFile = true
    /**
     * True when the button shows the play icon, so playAudio treats the next tap as a start; every
     * state helper keeps it in step with the icon.
     */
    private var showPause = true

    init {
        val includeRepliedMessage = itemView.findViewById<ConstraintLayout>(R.id.include_replied_message)
        if (includeRepliedMessage != null) {
            this.includeRepliedMessage = IncludeRepliedMessageBinding.bind(includeRepliedMessage)
        }
        repliedMessageView = RepliedMessageView(itemView.context, this.includeRepliedMessage!!)
        downloadFile = true
        showPause = true
    }

    override fun bind(
        message: Message,
        onContentClickListener: (message: Message, view: View) -> Unit,
        onLongClickListener: (message: Message, view: View) -> Unit,
        onItemClickListener: (message: Message, view: View) -> Unit,
        onSenderClicked: (user: UserModel) -> Unit,
        isOnSelection: Boolean,
        messageInSameDate: Boolean,
        showTopCorner: Boolean,
        showBottomCorner: Boolean,
        isFirstUnread: Boolean,
        onRepliedMessageClicked: (messageId: String) -> Unit,
        onEntityClicked: (entity: EntityModel) -> Unit,
        onActionGotoMessageClicked: ((message: Message) -> Unit)?,
        isLastMyReadMessage: Boolean,
        isLastMessage: Boolean,
        isFirstMessage: Boolean,
        participants: List<RoomUserModel>?,
        onReactionClick: ((message: Message, reaction: MessageReactionDto) -> Unit)?,
        onThreadClick: ((message: Message) -> Unit)?,
        isAvailableThreads: Boolean,
        onPreferStreaming: (message: Message) -> Unit,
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

        // Only messages with senderType 3 get the reply block bound and the replied user's name
        // recolored with that user's color.
        if (message.senderType == 3) {
            repliedMessageView.bind(
                message = message,
                onClicked = { clickedMessage ->
                    onRepliedMessageClicked.invoke(clickedMessage)
                },
                onLongClick = { clickedMessage, view ->
                    onLongClickListener.invoke(clickedMessage, view)
                },
                onContentClick = { clickedMessage ->
                    onContentClickListener.invoke(clickedMessage, itemView)
                },
            )

            includeRepliedMessage?.tvRepliedMessageUser?.let {
                val replyUserColor = message.repliedMessage?.user?.color
                recolorRepliedUserName(it, message, replyUserColor)
            }
        }

        this.isOnSelection = isOnSelection
        val decryptedMessage = message.decryptedMessage

        // Null or blank text hides the view; a blank but non-null string still passes through the
        // let below.
        tvMessage.isVisible = !decryptedMessage.isNullOrBlank()

        decryptedMessage?.let {
            tvMessage.setTextWithEntities(
                text = it,
                entities = message.entities,
                isMyMessage = message.isMyMessage()
            ) { entity ->
                if (!isOnSelection) {
                    onEntityClicked(entity)
                }
            }

            tvMessage.isClickable = true
            tvMessage.linksClickable = true
            tvMessage.makeLinks(message.isMyMessage())
        }

        // Case-insensitive match using Locale.ROOT; for text "Hello World" and query "wor" idx is
        // 6, and only the first match is highlighted.
        if (message.isToScroll) {
            val idx = tvMessage.text.toString()
                .lowercase(Locale.ROOT)
                .indexOf(QueryData.query.lowercase(Locale.ROOT))
            val searching = QueryData.query
            // The empty-query check matters because indexOf("") returns 0, which would otherwise
            // start an animation on every scrolled-to message.
            if (idx != -1 && searching != "") {
                val spannable: Spannable
                // Reusing an existing Spannable keeps the entity spans already applied; plain text
                // is wrapped in a new builder instead.
                if (tvMessage.text is Spannable) {
                    spannable = tvMessage.text as Spannable
                } else {
                    spannable = SpannableStringBuilder(tvMessage.text)
                }
                textAnimation(
                    tvMessage, spannable, searching, idx,
                    getColoredEntities(message.entities)
                )
            }
        }

        // Hidden first so a reused holder does not keep a stale audio preview when the new message
        // has no audio file.
        includeAudioPreview.visibility = View.GONE
        if (message.file?.file != null
            && MimeTypeChecker.isAudio(message.file?.file?.mimeType)
        ) {
            loadAudio(message, onContentClickListener, onLongClickListener, onItemClickListener)
        } else if (message.file?.file != null && MimeTypeChecker.isAudioByName(message.getSavedFileName(itemView.context))) {
            loadAudio(message, onContentClickListener, onLongClickListener, onItemClickListener)
        }

        linkPreview.isVisible = false
    }

    private fun loadAudio(
        message: Message,
        onClickListener: (message: Message, view: View) -> Unit,
        onLongClickListener: (message: Message, view: View) -> Unit,
        onSelectItemListener: (message: Message, view: View) -> Unit,
    ) {
        includeAudioPreview.visibility = View.VISIBLE
        // Progress 1..100 is inclusive, so a file at 0 counts as downloading only when
        // downloadingFile is set.
        val isDownloading = message.file!!.progress in 1..100 || message.downloadingFile

        // Each cast throws ClassCastException unless the hosting context implements that
        // interface.
        listener = itemView.context as AudioMessageHolder.OnPlayerButtonsClickListener

        fileNotFoundListener = itemView.context as AudioMessageHolder.OnFileNotFoundListener

        onProgressChangeListener = itemView.context as AudioMessageHolder.OnProgressChangeListener

        // Keeps the saved seek position when the same message is rebound and clears it when the
        // holder now shows another message.
        if (::messageId.isInitialized && messageId != message._id) startPosition = 0
        messageId = message._id

        // Only the last path segment of originalName is shown as the file name.
        val file = File(message.file!!.file!!.originalName)
        audioPreviewBinding.tvFilename.text = file.name

        if (message.status == Message.STATUS_SENDING) {
            messageId = message._id
        }

        // Resolved once here and captured by both click listeners; onClickListenerAudio checks
        // exists() again at tap time, so a later download is noticed.
        val path = StorageManager.getSavedFile(itemView.context, message)

        if (path.exists()) {
            audioPreviewBinding.ivPlayPause.setBackgroundResource(R.drawable.ic_audio_play)
            audioPreviewBinding.ivPlayPause.alpha = 1f
            audioPreviewBinding.pbMusicDownloading.isVisible = isDownloading
            // If reading the duration fails, the seek bar keeps whatever max it had before.
            try {
                val duration = Utils.getFileDurationInMillis(path.path)
                audioPreviewBinding.sbMusic.max = duration.toInt()
            } catch (e: Exception) {
            }

        } else {
            if (message.status == Message.STATUS_SENDING) {
                audioPreviewBinding.pbMusicDownloading.isVisible = true
                audioPreviewBinding.ivPlayPause.setBackgroundResource(R.drawable.ic_loading_audio)
            } else {
                audioPreviewBinding.ivPlayPause.setBackgroundResource(R.drawable.ic_audio_download)
                audioPreviewBinding.pbMusicDownloading.isVisible = false
            }
        }

        message.file?.let { audioPreviewBinding.pbMusicDownloading.progress = it.progress }

        message.file?.metaData?.let {
            // A totalSeconds of 0 means it is unset, so the separate hour, minute and second
            // fields are formatted instead.
            audioPreviewBinding.tvDuration.text = if (it.totalSeconds == 0) {
                formatDuration(it.hours, it.minutes, it.seconds)
            } else {
                formatDuration(it.totalSeconds)
            }
        }

        audioPreviewBinding.ivPlayPause.isVisible = true

        audioPreviewBinding.ivPlayPause.setOnLongClickListener {
            onLongClickListener(message, it)
            true
        }

        audioPreviewBinding.tvDuration.setOnClickListener {
            if (isOnSelection) {
                onSelectItemListener(message, itemView)
            } else {
                onClickListenerAudio(path, message)
            }
        }

        audioPreviewBinding.sbMusic.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // Only drags by the user are reported and stored; progress set by onProgressIncreased
            // is ignored.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, byUser: Boolean) {
                if (byUser) {
                    onProgressChangeListener?.onProgressChanged(messageId, progress)
                    startPosition = progress
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                blockSeekBar = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                blockSeekBar = false
            }
        })

        audioPreviewBinding.ivPlayPause.setOnClickListener {
            if (isOnSelection) {
                onSelectItemListener(message, itemView)
            } else {
                onClickListenerAudio(path, message)
            }
        }

        // Overrides the icon chosen above: for a missing file that is not sending but is
        // downloading, the loading icon wins over the download icon.
        if (!isFileExists(message)) {
            if (isDownloading) {
                audioPreviewBinding.ivPlayPause.setBackgroundResource(R.drawable.ic_loading_audio)
                audioPreviewBinding.pbMusicDownloading.isVisible = true
            } else {
                audioPreviewBinding.ivPlayPause.setBackgroundResource(R.drawable.ic_audio_download)
                audioPreviewBinding.pbMusicDownloading.isVisible = false
            }
            showPause = false
        } else {
            listener?.let {
                // Registers this holder with the player and returns (progress, millis); -1 in
                // either slot means no state for this message. If it is paused, the stored
                // position and time are restored.
                val progress = it.onInvokerUpdated(message._id, this@RepliedAudioMessageHolder)
                if (progress.first == -1 || progress.second == -1L) {
                    stopState()
                } else {
                    if (it.isPlayingNow(message._id)) playState() else {
                        pauseState()
                        onProgressIncreased(progress.first)
                        onTime(progress.second)
                    }
                }
            } ?: run {
                stopState()
            }
        }
    }

    /**
     * Saves the current seek position and reports it so that a rebind or resume can start from
     * there.
     */
    override fun onTrackSuspended() {
        pauseState()
        startPosition = audioPreviewBinding.sbMusic.progress
        onProgressChangeListener?.onProgressChanged(messageId, startPosition)
    }

    /**
     * Resets the icon, seek bar, stored position, reported progress and time label all to the
     * start.
     */
    override fun onTrackCompleted() {
        audioPreviewBinding.ivPlayPause.setBackgroundResource(R.drawable.ic_audio_play)
        showPause = true
        onProgressIncreased(0)
        startPosition = 0
        onProgressChangeListener?.onProgressChanged(messageId, 0)
        onTime(0)
    }

    override fun stopTrack() {
        onTrackCompleted()
    }

    override fun onChangeDuration(duration: Int) {
    }

    override fun onProgressIncreased(progress: Int) {
        audioPreviewBinding.sbMusic.progress = progress
    }

    /**
     * Posts to the main looper so that callers on any thread can use it; the label updates
     * asynchronously even when called from the main thread.
     */
    override fun onTime(millis: Long) {
        Handler(Looper.getMainLooper()).post {
            val printableTime = Utils.getFileDurationFromMillis(millis)
            audioPreviewBinding.tvDuration.text = printableTime
        }
    }

    /**
     * When listener is null, the safe call yields null and null != -1 is true, so playState runs.
     */
    override fun onPlayPauseClicked(isPlaying: Boolean) {
        if (isPlaying) {
            showPause = true
            audioPreviewBinding.ivPlayPause.setBackgroundResource(R.drawable.ic_audio_play)
        } else if (listener?.onInvokerUpdated(
                messageId,
                this@RepliedAudioMessageHolder
            )?.first != -1
        ) playState() else {
            showPause = false
            audioPreviewBinding.ivPlayPause.setBackgroundResource(R.drawable.ic_audio_pause)
        }
    }

    private fun playState() {
        audioPreviewBinding.ivPlayPause.setBackgroundResource(R.drawable.ic_audio_pause)
        showPause = false
    }

    private fun pauseState() {
        audioPreviewBinding.ivPlayPause.setBackgroundResource(R.drawable.ic_audio_play)
        showPause = true
    }

    private fun stopState() {
        audioPreviewBinding.ivPlayPause.setBackgroundResource(R.drawable.ic_audio_play)
        showPause = true
    }

    /**
     * Queries storage afresh instead of using the path captured in loadAudio.
     */
    private fun isFileExists(message: Message) =
        StorageManager.getSavedFile(itemView.context, message).exists()

    /**
     * Checked in order: an existing file plays, a sending message cancels its upload, and
     * otherwise taps alternate between requesting a download (showing the loading icon) and
     * stopping it.
     */
    private fun onClickListenerAudio(path: File, message: Message) {
        if (path.exists()) {
            playAudio(message)
        } else if (message.status == Message.STATUS_SENDING) {
            listener?.onStopUpload(message)
        } else if (downloadFile) {
            fileNotFoundListener?.onFileNotFound(message)
            audioPreviewBinding.ivPlayPause.setBackgroundResource(R.drawable.ic_loading_audio)
            downloadFile = false
        } else {
            listener?.onStopDownloading(message)
            downloadFile = true
        }
    }

    private fun playAudio(message: Message) {
        // The icon is flipped before the listener is told, and the current seek progress is passed
        // so that playback starts from the shown position.
        if (showPause) {
            audioPreviewBinding.ivPlayPause.setBackgroundResource(R.drawable.ic_audio_pause)
            showPause = false
        } else {
            audioPreviewBinding.ivPlayPause.setBackgroundResource(R.drawable.ic_audio_play)
            showPause = true
        }
        listener?.onPlayOrPauseClicked(message, this, audioPreviewBinding.sbMusic.progress)
    }
}
