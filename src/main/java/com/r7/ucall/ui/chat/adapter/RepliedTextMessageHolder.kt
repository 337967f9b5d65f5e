/*
 * Binds one chat message row that can show a reply header, formatted text with search
 * highlighting, a link preview and attachment views: an image, a video thumbnail, a generic file
 * card, a voice waveform player or an R7 document card. bind first hides every attachment view and
 * resolves the local file, then picks one loader by MIME type, saved file name and message type;
 * the R7 document card and the link preview are decided after that. The holder is also the audio
 * player's callback target: it registers itself through onInvokerUpdated, and the player then
 * drives it through onProgressIncreased, onTrackSuspended, onTrackCompleted and restoreAudio.
 * Voice state (isInit, downloadFile, startPosition) survives rebinds of the same message and is
 * reset only when a different message id is bound. Image sizing shares originalSize between
 * setImageSize and loadImage, so a sizing pass must run before a load for it to take effect.
 */
package com.r7.ucall.ui.chat.adapter

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.masoudss.lib.SeekBarOnProgressChanged
import com.masoudss.lib.WaveformSeekBar
import com.r7.ucall.R
import com.r7.ucall.databinding.IncludeFilePreviewBinding
import com.r7.ucall.databinding.IncludeMessageVoiceBinding
import com.r7.ucall.databinding.IncludeR7DocumentPreviewBinding
import com.r7.ucall.databinding.IncludeRepliedMessageBinding
import com.r7.ucall.databinding.IncludeVideoPreviewBinding
import com.r7.ucall.models.EntityModel
import com.r7.ucall.models.QueryData
import com.r7.ucall.models.RoomUserModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.reactions.MessageReactionDto
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.MusicService
import com.r7.ucall.utils.TextViewNoUnderline
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.fileIconByType
import com.r7.ucall.utils.formatDuration
import com.r7.ucall.utils.r7DocumentTypeByMimeType
import com.r7.ucall.utils.extensions.models.getSavedFileName
import com.r7.ucall.utils.extensions.models.isMyMessage
import com.r7.ucall.utils.storage.MimeTypeChecker
import com.r7.ucall.utils.storage.StorageManager
import com.r7.ucall.widget.RoundishImageView
import com.r7.ucall.widget.link_preview.LinkPreview
import java.io.File
import java.util.Locale
import linc.com.amplituda.Amplituda
import linc.com.amplituda.exceptions.io.AmplitudaIOException

/**
 * The context passed in is cast to three AudioMessageHolder listener interfaces when a voice
 * message is bound, and to Activity when an image is sized, so it must implement all of them.
 */
class RepliedTextMessageHolder(itemView: View, private val context: Context) : MessageHolder(itemView), MusicService.MusicPlayable, AudioMessage {
    private val TAG = "[RepliedTextMessageHolder]"

    /**
     * Set on every bind. It is read by restoreAudio and performPlayPauseClick, which can run after
     * the bind that set it.
     */
    private lateinit var message: Message
    private var isOnSelection: Boolean = false
    /**
     * Copied from isOnSelection on each bind. performPlayPauseClick uses it to send a programmatic
     * play tap to the selection listener instead of the player.
     */
    private var isSelected: Boolean = false

    /**
     * Holds the id from the previous bind until the next bind overwrites it. bind compares the two
     * to tell a rebind of the same message from a recycled row.
     */
    private lateinit var messageId: String
    /**
     * Starts at -1, so every audio callback that checks for type 8 does nothing until a message of
     * type 8 has been bound.
     */
    private var messageType = -1

    private val linkPreview: LinkPreview = itemView.findViewById(R.id.link_preview)

    private val image = itemView.findViewById<RoundishImageView>(R.id.image)
    private val imageLayout: RelativeLayout = itemView.findViewById(R.id.imageLayout)
    private val tvMessage: TextViewNoUnderline = itemView.findViewById(R.id.tv_message)

    private val includeVideoPreview = itemView.findViewById<View>(R.id.include_video_preview)
    private val videoPreviewBinding = IncludeVideoPreviewBinding.bind(includeVideoPreview)

    private val includeFilePreview = itemView.findViewById<View>(R.id.include_file_preview)
    private val filePreviewBinding = IncludeFilePreviewBinding.bind(includeFilePreview)

    private val ibDownload: ImageView = itemView.findViewById(R.id.ib_download)
    private val ivDownloadStatus: ImageView = itemView.findViewById(R.id.iv_download_status)
    private val pbDownloading: CircularProgressIndicator =
        itemView.findViewById(R.id.pb_downloading)

    private val includeR7DocumentPreview = itemView.findViewById<View>(R.id.include_r7_document_preview)
    private val r7DocumentPreviewBinding =
        IncludeR7DocumentPreviewBinding.bind(includeR7DocumentPreview)

    private val includeVoice = IncludeMessageVoiceBinding.bind(itemView.findViewById(R.id.include_voice))
    private val flVoiceMessage: FrameLayout = itemView.findViewById(R.id.fl_voice_message)

    /**
     * This lookup can return null, but the field on the next line forces it non-null, so the
     * layout must contain include_replied_message.
     */
    private val includeRepliedMessage: IncludeRepliedMessageBinding? =
        itemView.findViewById<ConstraintLayout>(R.id.include_replied_message)?.let {
            IncludeRepliedMessageBinding.bind(it)
        }
    private val repliedMessageView: RepliedMessageView =
        RepliedMessageView(itemView.context, includeRepliedMessage!!)

    /**
     * Assigned only in loadVoiceMessage. The play tap handler and performPlayPauseClick read it,
     * so they expect a voice bind to have run first.
     */
    private lateinit var file: File

    private var listener: AudioMessageHolder.OnPlayerButtonsClickListener? = null
    private var fileNotFoundListener: AudioMessageHolder.OnFileNotFoundListener? = null
    private var onProgressChangeListener: AudioMessageHolder.OnProgressChangeListener? = null
    /**
     * While true, a missing voice file may trigger a download request. It is set false after each
     * request so later binds of the same message do not repeat it.
     */
    private var downloadFile: Boolean = true
    /**
     * True while the play icon is shown. A tap then switches to the playing look and sets it
     * false.
     */
    private var showPause: Boolean = true
    /**
     * Written by setImageSize and read by loadImage: an image smaller than 1500000 bytes is loaded
     * at full size only while this is true.
     */
    private var originalSize = false

    /**
     * True until the first voice bind of the current message ends, so metadata-based duration is
     * applied once per message.
     */
    private var isInit: Boolean = true
    private var blockSeekBar = false
    /**
     * Playback position in milliseconds passed to the player on the next play tap. It is updated
     * by user seeks and by onTrackSuspended, and reset to 0 on completion or when a different
     * message is bound.
     */
    private var startPosition = 0
    private var selectItemListener: ((Message, View) -> Unit)? = null

    override fun bind(
        message: Message, onContentClickListener: (Message, View) -> Unit,
        onLongClickListener: (Message, View) -> Unit, onItemClickListener: (Message, View) -> Unit,
        onSenderClicked: (UserModel) -> Unit, isOnSelection: Boolean, messageInSameDate: Boolean,
        showTopCorner: Boolean, showBottomCorner: Boolean, isFirstUnread: Boolean,
        onRepliedMessageClicked: (String) -> Unit, onEntityClicked: (EntityModel) -> Unit,
        onActionGotoMessageClicked: ((Message) -> Unit)?, isLastMyReadMessage: Boolean,
        isLastMessage: Boolean, isFirstMessage: Boolean, participants: List<RoomUserModel>?,
        onReactionClick: ((Message, MessageReactionDto) -> Unit)?, onThreadClick: ((Message) -> Unit)?,
        isAvailableThreads: Boolean, onPreferStreaming: (Message) -> Unit, isChannel: Boolean
    ) {
        // The base holder handles the shared row parts first. Everything below only changes views
        // and state that belong to this holder.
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

        this.message = message
        this.isOnSelection = isOnSelection
        // Both flags take the same value here, but the click lambdas below capture the bind
        // parameter, while performPlayPauseClick reads isSelected later.
        isSelected = isOnSelection
        selectItemListener = onItemClickListener
        // Resets voice state only when the recycled row now shows a different message. On the
        // first bind messageId is not initialized, so the field defaults apply; a rebind of the
        // same id keeps the playback position and the download flag.
        if (::messageId.isInitialized && messageId != message._id) {
            isInit = true
            downloadFile = true
            startPosition = 0
        }
        messageId = message._id
        messageType = message.type

        // The reply header is bound, and its user name recolored, only when senderType is 3.
        if (message.senderType == 3) {
            repliedMessageView.bind(
                message,
                onClicked = {
                    onRepliedMessageClicked(it)
                },
                onLongClick = { message, view ->
                    onLongClickListener(message, view)
                },
                onContentClick = { mess ->
                    onContentClickListener(mess, itemView)
                }
            )
            includeRepliedMessage?.tvRepliedMessageUser?.let {
                recolorRepliedUserName(it, message, message.repliedMessage?.user?.color)
            }
        }

        // Sizes the image box from the stored frame before any pixels load, so the row keeps its
        // final height while the image is fetched. Both height and width must be present.
        message.file?.file?.frame?.height?.let {
            message.file?.file?.frame?.width?.let { width ->
                val height = message.file.file.frame.height
                val imageWidth = message.file.file.frame.width
                setImageSize(image, height, imageWidth, message)
            }
        }
        // The order of checks matters. Selection mode wins over everything else, a message still
        // sending turns the tap into an upload cancel (only when the context is a ChatActivity),
        // and only then is the content opened.
        image.setOnClickListener {
            if (isOnSelection) {
                onItemClickListener(message, itemView)
                return@setOnClickListener
            }
            if (message.status == Message.STATUS_SENDING) {
                (itemView.context as? ChatActivity)?.onStopUpload(message)
                return@setOnClickListener
            }
            onContentClickListener(message, itemView)
        }
        image.setOnLongClickListener {
            onLongClickListener(message, it)
            true
        }

        // Resolution order is the usual saved-file path, then the file id used directly as a path,
        // then the saved path again. Whenever message.file.file is present, file ends up non-null
        // even if nothing exists on disk, so the existence check further down decides between a
        // local load and a URL load.
        var file: File? = null
        if (message.file?.file != null) {
            if (message.file?.file?.id != null) {
                file = StorageManager.getSavedFile(itemView.context, message)
                if (!file.exists()) {
                    file = File(message.file.file.id)
                    if (!file.exists()) file = null
                }
            }
            if (file == null) file = StorageManager.getSavedFile(itemView.context, message)
        }
        // This makes the image box visible for any message with file info. The video, file, voice
        // and R7 loaders hide it again when they take over.
        imageLayout.isVisible = file != null
        // Blank or null decrypted text hides the text view, so an attachment-only message shows no
        // empty bubble line.
        tvMessage.isVisible = (message.decryptedMessage?.isNotBlank() == true)

        // Entity taps are ignored while the list is in selection mode. This checks the bind-time
        // flag captured by the lambda.
        message.decryptedMessage?.let {
            tvMessage.setTextWithEntities(
                it,
                message.entities, message.isMyMessage()
            ) {
                if (!isOnSelection) {
                    onEntityClicked(it)
                }
            }
        }

        // Highlights the first match of the global search query in the message text. Matching
        // lowercases with Locale.ROOT, so "Hello World" with the query "world" gives start 6.
        if (message.isToScroll == true) {
            // Находим первое вхождение подстроки в текст
            val item = tvMessage.text.toString()
            val query = QueryData.query
            val start = item.lowercase(Locale.ROOT)
                .indexOf(query.lowercase(Locale.ROOT))
            if (start != -1) {
                // An empty query matches at index 0, so this check is what stops an empty
                // highlight from being animated.
                if (query != "") {
                    // Reuses the text view's own Spannable when it has one, so entity spans set
                    // above are kept; otherwise a SpannableStringBuilder copy is used.
                    val spannableText = if (tvMessage.text is Spannable) {
                        tvMessage.text as Spannable
                    } else {
                        SpannableStringBuilder(tvMessage.text)
                    }

                    textAnimation(
                        textView = tvMessage,
                        spannable = spannableText,
                        subText = query,
                        indexSubText = start,
                        entities = getColoredEntities(message.entities)
                    )
                }
            }
        }

        tvMessage.isClickable = true
        tvMessage.linksClickable = true
        // Runs after setTextWithEntities and the highlight, so links are made on the final text.
        tvMessage.makeLinks(message.isMyMessage())

        // Every attachment view is hidden before one is chosen, because a recycled row may still
        // show the previous message's attachment.
        includeVideoPreview.isVisible = false
        includeFilePreview.isVisible = false
        includeR7DocumentPreview.isVisible = false
        includeVoice.root.isVisible = false


        // Dispatch order: image MIME type, then video MIME type, then a video by saved file name.
        // Both video checks need metaData, so a video without it falls through to the voice or
        // file branch. Type 8 gets the voice player, and any other type gets the generic file
        // card.
        if (message.file?.file != null) {
            if (MimeTypeChecker.isImage(message.file?.file?.mimeType)) {
                // A local file that exists is loaded directly; otherwise the URL is derived from
                // the stored file name. The size falls back to "0", which turns off the full-size
                // override in loadImage.
                if (file != null && file.exists()) {
                    loadImage(file, message.file?.file?.size ?: "0", message)
                } else {
                    if (message.file?.file != null) {
                        val url =
                            StorageManager.getUrlFromName(message.file.file.name)
                        loadImage(url, message.file?.file?.size ?: "0", message)
                    } else {
                        image.setImageBitmap(null)
                    }
                }
            } else if (message.file != null && MimeTypeChecker.isVideo(message.file.file.mimeType)
                && message.file.metaData != null
            ) {
                loadVideo(
                    message,
                    onContentClickListener,
                    onLongClickListener,
                    onItemClickListener
                )
            } else if (message.file != null
                && MimeTypeChecker.isVideoByName(message.getSavedFileName(itemView.context))
                && message.file.metaData != null
            ) {
                loadVideo(
                    message,
                    onContentClickListener,
                    onLongClickListener,
                    onItemClickListener
                )
            } else {
                if (message.type == 8) {
                    loadVoiceMessage(
                        message,
                        onContentClickListener,
                        onLongClickListener,
                        onItemClickListener
                    )
                } else {
                    loadFile(
                        message,
                        onContentClickListener,
                        onLongClickListener,
                        onItemClickListener
                    )
                }
            }

        }

        // Checked independently of the file attachment and after it, so when both are present the
        // R7 card replaces the image, video and file views. It does not touch the voice view.
        if (message.r7Document != null) {
            loadR7Document(
                message,
                onContentClickListener,
                onLongClickListener,
                onItemClickListener
            )
        }

        // The preview needs attachments, a link and non-empty link metadata together. The else
        // branch tests exactly the opposite cases, so each bind ends with the preview either
        // loading or gone.
        if (message.isContainsAttachments() && message.isContainsLink() &&
            (message.linkMetaData !== null && !message.linkMetaData?.isEmptyOrNullMetaData()!!)
        ) {
            linkPreview.visibility = View.VISIBLE
            linkPreview.loadMetadata(message, null)
        } else if (
            message.linkMetaData == null || (message.linkMetaData?.isEmptyOrNullMetaData() == true) ||
            !message.isContainsLink() || !message.isContainsAttachments()
        ) {
            linkPreview.visibility = View.GONE
        }
    }

    /**
     * Shows the R7 document card with an icon chosen from its MIME type (an empty string when the
     * type is missing) and the document name. Taps follow the same selection-first order as the
     * other previews, without the upload-cancel case.
     */
    private fun loadR7Document(
        message: Message,
        onClickListener: (Message, View) -> Unit,
        onLongClickListener: (Message, View) -> Unit,
        onSelectItemListener: (Message, View) -> Unit
    ) {
        includeVideoPreview.isVisible = false
        imageLayout.isVisible = false
        includeFilePreview.isVisible = false
        includeR7DocumentPreview.isVisible = true

        if (message.r7Document != null) {
            val type = message.r7Document?.mimeType ?: ""

            r7DocumentPreviewBinding.icDoc.setImageResource(r7DocumentTypeByMimeType(type))

            r7DocumentPreviewBinding.tvFilename.text = message.r7Document.name
        }

        r7DocumentPreviewBinding.root.setOnClickListener {
            if (isOnSelection) {
                onSelectItemListener(message, itemView)
                return@setOnClickListener
            }
            onClickListener(message, itemView)
        }

        r7DocumentPreviewBinding.root.setOnLongClickListener {
            onLongClickListener(message, it)
            return@setOnLongClickListener true
        }
    }

    /**
     * Shows the generic file card: extension label, type icon, name with search highlight,
     * readable size, and a download-state control chosen from local existence and transfer
     * progress.
     */
    private fun loadFile(
        message: Message,
        onClickListener: (Message, View) -> Unit,
        onLongClickListener: (Message, View) -> Unit,
        onSelectItemListener: (Message, View) -> Unit,
    ) {
        includeVideoPreview.isVisible = false
        imageLayout.isVisible = false
        includeR7DocumentPreview.isVisible = false
        includeFilePreview.isVisible = true

        message.file?.let {
            // Takes the text after the last dot. "report.PDF" gives the label "PDF" and looks up
            // the icon with "pdf". A name with no dot yields the whole name, and a name ending in
            // a dot yields an empty string, which selects the generic icon.
            val itemName = message.file.file.originalName?.split(".")?.last()
            if (itemName.isNullOrEmpty()) {
                filePreviewBinding.tvExtension.text = ""
                filePreviewBinding.icDoc.setImageResource(fileIconByType(""))
            } else {
                filePreviewBinding.tvExtension.text = itemName
                filePreviewBinding.icDoc.setImageResource(fileIconByType(itemName.lowercase(Locale.getDefault())))
            }

            filePreviewBinding.tvFilename.text = message.file.file.originalName

            // Same highlight as the message text, but matched on the file name with the default
            // locale.
            if (message.isToScroll == true) {
                // Находим первое вхождение подстроки в текст
                val item = filePreviewBinding.tvFilename.text.toString()
                val query = QueryData.query
                val start = item.lowercase(Locale.getDefault())
                    .indexOf(query.lowercase(Locale.getDefault()))
                if (start != -1) {
                    val spannableText = if (filePreviewBinding.tvFilename.text is Spannable) {
                        filePreviewBinding.tvFilename.text as Spannable
                    } else {
                        SpannableStringBuilder(filePreviewBinding.tvFilename.text)
                    }

                    textAnimation(
                        textView = filePreviewBinding.tvFilename,
                        spannable = spannableText,
                        subText = query,
                        indexSubText = start,
                        entities = emptyList()
                    )
                }
            }

            // Size is stored as a string. A non-numeric value makes toLong throw; the exception is
            // caught and printed, and the size text is not set on this bind.
            if (message.file.file.size != null) {
                try {
                    filePreviewBinding.tvFilesize.text =
                        Utils.readableFileSize(message.file.file.size.toLong())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // A saved local file shows only the extension label. Otherwise progress from 4 to 97
            // inclusive shows the progress ring with a stop button, and any other value shows the
            // download button. Values 0 to 3 and 98 to 100 fall in the download-button case.
            if (StorageManager.getSavedFile(itemView.context, message).exists()) {
                filePreviewBinding.tvExtension.isVisible = true
                filePreviewBinding.ibDownload.isVisible = false
                filePreviewBinding.pbDownloading.isVisible = false
                filePreviewBinding.ibLoadStop.isVisible = false
            } else {
                if (message.file.progress in 4..97) {
                    filePreviewBinding.ibLoadStop.isVisible = true
                    filePreviewBinding.pbDownloading.isVisible = true
                    filePreviewBinding.ibDownload.isVisible = false
                    filePreviewBinding.tvExtension.isVisible = false
                } else {
                    filePreviewBinding.pbDownloading.isVisible = false
                    filePreviewBinding.ibDownload.isVisible = true
                    filePreviewBinding.ibLoadStop.isVisible = false
                    filePreviewBinding.tvExtension.isVisible = false
                }
            }
        }
        // Set even when the ring is hidden, so it already holds the right value when a later bind
        // shows it.
        message.file?.let { filePreviewBinding.pbDownloading.progress = it.progress }

        filePreviewBinding.root.setOnClickListener {
            if (isOnSelection) {
                onSelectItemListener(message, itemView)
                return@setOnClickListener
            }
            if (message.status == Message.STATUS_SENDING) {
                (itemView.context as? ChatActivity)?.onStopUpload(message)
                return@setOnClickListener
            }
            onClickListener(message, itemView)
        }

        filePreviewBinding.root.setOnLongClickListener {
            onLongClickListener(message, it)
            return@setOnLongClickListener true
        }
    }

    /**
     * Player paused this track. The current waveform position becomes the resume point and is
     * reported with the message id so it can be restored later.
     */
    override fun onTrackSuspended() {
        if (messageType == 8) {
            voicePauseState()
            startPosition = includeVoice.waveformVoice.progress.toInt()
            onProgressChangeListener?.onProgressChanged(messageId, startPosition)
        }
    }

    /**
     * Finished playback resets the icon, waveform, resume position and stored progress to zero.
     */
    override fun onTrackCompleted() {
        if (messageType == 8) {
            voiceStopState()
            onProgressIncreased(0)
            startPosition = 0
            onProgressChangeListener?.onProgressChanged(messageId, 0)

            onTime(0)
        }
    }

    /**
     * Stopping is handled the same way as completion, so a stopped track also restarts from 0.
     */
    override fun stopTrack() {
        onTrackCompleted()
    }

    /**
     * Posts to the main looper so the player can call this from any thread. Progress is in
     * milliseconds and is used both as the waveform position and as the elapsed time text.
     */
    override fun onProgressIncreased(progress: Int) {
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            if (messageType == 8) {
                includeVoice.waveformVoice.progress = progress.toFloat()
                includeVoice.tvDuration.text = Utils.getFileDurationFromMillis(progress)
            }
        }

    }

    /**
     * The duration reported by the player, in the same unit as progress, replaces the
     * metadata-based maximum.
     */
    override fun onChangeDuration(duration: Int) {
        if (messageType == 8) {
            includeVoice.waveformVoice.apply {
                maxProgress = duration.toFloat()
            }
        }
    }

    /**
     * Posts an empty task to the main looper and changes no views.
     */
    override fun onTime(millis: Long) {
        val handler = Handler(Looper.getMainLooper())
        handler.post {
        }
    }

    /**
     * A playing state switches to the pause look right away. Otherwise the holder registers with
     * the listener, and the play look is shown only when the listener's reply has a first value
     * other than -1.
     */
    override fun onPlayPauseClicked(isPlaying: Boolean) {
        if (messageType == 8) {
            if (isPlaying) {
                voicePauseState()
            } else {
                val invoke = listener?.onInvokerUpdated(messageId, this)
                if (invoke != null && invoke.first != -1) {
                    voicePlayState()
                } else {
                    voiceStopState()
                }
            }
        }
    }

    /**
     * The three state helpers only swap the button background and showPause. Pause and stop
     * currently produce the same result.
     */
    private fun voicePlayState() {
        includeVoice.ivPlayPause.setBackgroundResource(R.drawable.ic_voice_message_pause)
        showPause = false
    }

    private fun voicePauseState() {
        includeVoice.ivPlayPause.setBackgroundResource(R.drawable.ic_voice_message_play)
        showPause = true
    }

    private fun voiceStopState() {
        includeVoice.ivPlayPause.setBackgroundResource(R.drawable.ic_voice_message_play)
        showPause = true
    }

    /**
     * Sets up the voice player: fixed width, duration from metadata, waveform from the decoded
     * local file, a download request when the file is missing, and play/pause and seek handlers.
     * It then syncs with the player's current state. Must run on the main thread because it
     * changes views directly.
     */
    private fun loadVoiceMessage(
        message: Message, onClickListener: (Message, View) -> Unit,
        onLongClickListener: (Message, View) -> Unit, onSelectItemListener: (Message, View) -> Unit
    ) {
        imageLayout.isVisible = false
        includeFilePreview.isVisible = false
        includeR7DocumentPreview.isVisible = false
        includeVideoPreview.isVisible = false

        includeVoice.root.isVisible = true
        // 340 is in dp and is scaled by density. At density 2 the frame is 680 px wide.
        flVoiceMessage.layoutParams.width =
            (itemView.resources.displayMetrics.density * 340).toInt()


        // Plain casts: a context that lacks any of these interfaces throws here.
        listener = context as AudioMessageHolder.OnPlayerButtonsClickListener
        fileNotFoundListener = context as AudioMessageHolder.OnFileNotFoundListener
        onProgressChangeListener = context as AudioMessageHolder.OnProgressChangeListener

        message.file?.let {
            // isInit turns false at the end of a voice bind and true again when another message is
            // bound. Duration text and maxProgress therefore come from metadata only on the first
            // bind of each message; later binds keep what restoreAudio or the playback callbacks set.
            if (it.metaData != null && isInit) {
                includeVoice.tvDuration.text = if (it.metaData.totalSeconds == 0) {
                    formatDuration(it.metaData.hours, it.metaData.minutes, it.metaData.seconds)
                } else {
                    formatDuration(it.metaData.totalSeconds)
                }
                // maxProgress is in milliseconds, to match the progress values reported by
                // playback: 75 seconds gives 75000. When totalSeconds is 0 both fall back to
                // hours, minutes and seconds.
                includeVoice.waveformVoice.maxProgress = if (it.metaData.totalSeconds == 0) {
                    (it.metaData.hours * 3600 + it.metaData.minutes * 60 + it.metaData.seconds) * 1000f
                } else {
                    it.metaData.totalSeconds * 1000f
                }

            }
        }

        // Stored in the field because the tap handler and performPlayPauseClick recheck its
        // existence later, which picks up a download that finished after the bind.
        file = StorageManager.getSavedFile(context, message)

        if (file.exists()) {
            val seekBar = includeVoice.waveformVoice
            // Decodes the audio file's amplitudes and draws them as the waveform. An
            // AmplitudaIOException draws the bundled silent sample; any other exception leaves the
            // waveform unchanged.
            Amplituda(context).processAudio(file.absolutePath)
                .get({ result ->
                    val amplitudes: ArrayList<Int> = result.amplitudesAsList()?.toIntArray()?.toCollection(ArrayList())!!

                    seekBar.setSampleFrom(amplitudes.toIntArray())
                }) { exception ->
                    if (exception is AmplitudaIOException) {
                        seekBar.setSampleFrom(R.raw.silent)
                    }
                }
        } else {
            // No local file: a silent waveform is drawn. A message still sending shows the loading
            // icon. Otherwise a download is requested once, when allowed, when the message has a
            // user and when it is not already downloading.
            includeVoice.waveformVoice.setSampleFrom(R.raw.silent)
            if (message.status == Message.STATUS_SENDING) {
                includeVoice.ivPlayPause.setBackgroundResource(R.drawable.ic_loading_audio)
            } else if (downloadFile && message.user != null && !message.downloadingFile) {
                fileNotFoundListener?.onFileNotFound(message)
                downloadFile = false
            }
        }

        // Only seeks made by the user are reported and kept as the resume point. Programmatic
        // progress updates from the player are ignored here.
        includeVoice.waveformVoice.onProgressChanged =
            object : SeekBarOnProgressChanged {
                override fun onProgressChanged(
                    waveformSeekBar: WaveformSeekBar,
                    progress: Float,
                    fromUser: Boolean
                ) {
                    if (fromUser) {
                        onProgressChangeListener?.onProgressChanged(messageId, progress.toInt())
                        startPosition = progress.toInt()
                    }
                }

            }

        includeVoice.ivPlayPause.setOnLongClickListener {
            onLongClickListener(message, it)
            true
        }

        // With a local file, the icon flips at once and the player is asked to toggle from
        // startPosition. Without one, a sending message cancels its upload. Otherwise taps
        // alternate: one requests the download and shows the loading icon, the next only sets
        // downloadFile back to true, and the tap after that requests again.
        includeVoice.ivPlayPause.setOnClickListener {
            if (file.exists()) {
                if (showPause) {
                    voicePlayState()
                } else {
                    voicePauseState()
                }
                listener?.onPlayOrPauseClicked(
                    message = message,
                    invoker = this,
                    startPosition = startPosition
                )

                return@setOnClickListener
            } else {
                if (message.status == Message.STATUS_SENDING) {
                    listener?.onStopUpload(message)
                } else {
                    if (downloadFile) {
                        if (fileNotFoundListener != null) {
                            fileNotFoundListener?.onFileNotFound(message)
                        }

                        includeVoice.ivPlayPause.setBackgroundResource(R.drawable.ic_loading_audio)
                        downloadFile = false
                    } else {
                        downloadFile = true

                    }
                }
            }
        }

        // Registers this holder as the player's callback for the message and reads back a pair.
        // When both values are set (not -1), a playing track shows the pause icon; a paused one
        // restores the waveform position and time. Without a listener the row shows the stopped
        // state.
        listener?.let {
            val invoke =
                it.onInvokerUpdated(audioMessageId = message._id, invoker = this)
            if (invoke.first != -1 && invoke.second != -1L) {
                if (it.isPlayingNow(message._id)) {
                    voicePlayState()
                } else {
                    voicePauseState()
                    onProgressIncreased(invoke.first)
                    onTime(invoke.second)
                }
            } else {
                voiceStopState()
            }
        } ?: kotlin.run { voiceStopState() }
        // Cleared last so the metadata duration above is applied only once per message.
        isInit = false
    }

    /**
     * Called with the player's current track. The same message that is playing shows the pause
     * icon. The same message that is paused restores duration, position and elapsed time from the
     * track. Any other message resets to its metadata duration at position 0.
     */
    override fun restoreAudio(currentTrack: MusicService.AudioTrack) {
        if (currentTrack.audioMessage._id == message._id && currentTrack.isPlaying) {
            voicePlayState()
        } else if (currentTrack.audioMessage._id == message._id) {
            val currentPosition = currentTrack.currentPosition
            includeVoice.waveformVoice.maxProgress = currentTrack.duration.toFloat()

            includeVoice.waveformVoice.progress = currentPosition.toFloat()
            includeVoice.tvDuration.text =
                Utils.getFileDurationFromMillis(currentPosition)
            voicePauseState()
        } else {
            voiceStopState()
            message.file.metaData?.let {
                includeVoice.tvDuration.text = if (it.totalSeconds == 0) {
                    formatDuration(it.hours, it.minutes, it.seconds)
                } else {
                    formatDuration(it.totalSeconds)
                }
                // This branch sets maxProgress from totalSeconds only, without the hours, minutes
                // and seconds fallback used in loadVoiceMessage.
                includeVoice.waveformVoice.maxProgress =
                    it.totalSeconds * 1000f
                includeVoice.waveformVoice.progress = 0f
            }
        }
    }

    /**
     * The player is handed this holder itself as the object to call back.
     */
    override val invoker: MusicService.MusicPlayable
        get() = this

    /**
     * Programmatic version of the play tap. In selection mode it selects the row instead.
     * Otherwise it toggles playback when the file exists, or cancels an upload still sending, and
     * it never requests a download.
     */
    override fun performPlayPauseClick() {
        if (!isSelected) {
            if (file.exists()) {
                if (showPause) {
                    voicePlayState()
                } else {
                    voicePauseState()
                }
                listener?.onPlayOrPauseClicked(message, this, startPosition)
            } else if (message.status == Message.STATUS_SENDING) {
                listener?.onStopUpload(message)
            }
        } else {
            selectItemListener?.invoke(message, itemView)
        }
    }

    /**
     * Shows a video thumbnail with duration text, sized by orientation once loaded. The overlay
     * control is picked from send status, send error, local existence and progress.
     */
    private fun loadVideo(
        message: Message, onClickListener: (Message, View) -> Unit,
        onLongClickListener: (Message, View) -> Unit, onSelectItemListener: (Message, View) -> Unit
    ) {
        imageLayout.isVisible = false
        includeFilePreview.isVisible = false
        includeR7DocumentPreview.isVisible = false
        includeVideoPreview.isVisible = true
        includeVoice.root.isVisible = false

        message.file.metaData?.let { metaData ->
            videoPreviewBinding.tvDuration.text = metaData.duration

            // The preview URI is used as a local path when that file exists; otherwise it is
            // turned into a download URL by name.
            val videoPreview = File(metaData.videoPreviewUri)
            val image: Any? =
                if (!videoPreview.exists()) StorageManager.getUrlFromName(metaData.videoPreviewUri) else videoPreview
            val request = Glide.with(itemView.context).load(image).addListener(object :
                RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?, model: Any?,
                    target: Target<Drawable>, isFirstResource: Boolean
                ): Boolean {
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable, model: Any,
                    target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean
                ): Boolean {
                    // Portrait thumbnails get a fixed 228 dp height and landscape or square ones a
                    // fixed 269 dp width, with the other side scaled by aspect ratio. At density
                    // 3, a 720x1280 preview becomes 684 px high and 384 px wide (684 * 720 / 1280
                    // = 384.75, truncated).
                    if (resource.intrinsicHeight > resource.intrinsicWidth) {
                        videoPreviewBinding.image.layoutParams.height =
                            (itemView.resources.displayMetrics.density * 228).toInt()
                        videoPreviewBinding.image.layoutParams.width =
                            (itemView.resources.displayMetrics.density * 228 * resource.intrinsicWidth / resource.intrinsicHeight).toInt()
                    } else {
                        videoPreviewBinding.image.layoutParams.width =
                            (itemView.resources.displayMetrics.density * 269).toInt()
                        videoPreviewBinding.image.layoutParams.height =
                            (itemView.resources.displayMetrics.density * 269 * resource.intrinsicHeight / resource.intrinsicWidth).toInt()
                    }
                    // Returning false lets Glide still put the drawable into the target after this
                    // resize.
                    return false
                }
            })

            // Only sizes under 1500000 are loaded at original resolution. A size that is not a
            // number becomes Long.MAX_VALUE and keeps the default sizing.
            if (message.file.file.size.isNotEmpty() && message.file.file.size != "0")
                if ((message.file.file.size.toLongOrNull() ?: Long.MAX_VALUE) < 1500000) {
                    request.override(
                        SIZE_ORIGINAL,
                        SIZE_ORIGINAL
                    )
                }

            request.into(videoPreviewBinding.image)
        }
        val file = StorageManager.getSavedFile(itemView.context, message)

        // Overlay states: sending with an error shows only imagePB; sending shows the status icon
        // and send progress. Not sending and missing locally: progress 0 shows the download
        // button, otherwise progress. Present locally: only the play icon.
        if (message.status == Message.STATUS_SENDING) {
            if (message.sendError) {
                videoPreviewBinding.ivPlay.isVisible = false
                videoPreviewBinding.ibDownload.isVisible = false
                videoPreviewBinding.pbSending.isVisible = false
                videoPreviewBinding.ivDownloadStatus.isVisible = false
                videoPreviewBinding.imagePB.isVisible = true
            } else {
                videoPreviewBinding.ivPlay.isVisible = false
                videoPreviewBinding.ibDownload.isVisible = false
                videoPreviewBinding.imagePB.isVisible = false
                videoPreviewBinding.ivDownloadStatus.isVisible = true
                videoPreviewBinding.pbSending.isVisible = true
            }
        } else {
            if (!file.exists()) {
                if (message.file.progress == 0) {
                    videoPreviewBinding.imagePB.isVisible = false
                    videoPreviewBinding.pbSending.isVisible = false
                    videoPreviewBinding.ivPlay.isVisible = false
                    videoPreviewBinding.ivDownloadStatus.isVisible = false
                    videoPreviewBinding.ibDownload.isVisible = true
                } else {
                    videoPreviewBinding.ivPlay.isVisible = false
                    videoPreviewBinding.ibDownload.isVisible = false
                    videoPreviewBinding.imagePB.isVisible = false
                    videoPreviewBinding.pbSending.isVisible = true
                    videoPreviewBinding.ivDownloadStatus.isVisible = true
                }
            } else {
                videoPreviewBinding.ibDownload.isVisible = false
                videoPreviewBinding.imagePB.isVisible = false
                videoPreviewBinding.pbSending.isVisible = false
                videoPreviewBinding.ivDownloadStatus.isVisible = false
                videoPreviewBinding.ivPlay.isVisible = true
            }
        }
        videoPreviewBinding.pbSending.progress = message.file.progress

        videoPreviewBinding.image.setOnClickListener {
            if (isOnSelection) {
                onSelectItemListener(message, itemView)
                return@setOnClickListener
            }
            if (message.status == Message.STATUS_SENDING) {
                (itemView.context as? ChatActivity)?.onStopUpload(message)
                return@setOnClickListener
            }
            onClickListener(message, itemView)
        }

        videoPreviewBinding.image.setOnLongClickListener {
            onLongClickListener(message, it)
            true
        }
    }

    /**
     * Loads an image from a local File or a URL string. The placeholder is the drawable cached
     * under the message's localID, so a reloaded row does not flash empty.
     */
    private fun loadImage(any: Any, size: String, message: Message) {

        LogCS.d(TAG, "MessagesAdapter: $any")

        // The whole row is hidden while the image view has nothing to show. Both Glide callbacks
        // make it visible again, whether the load succeeds or fails.
        if (image.drawable == null) itemView.isVisible = false
        val requestBuilder = Glide.with(
            itemView.context
        )
            .load(any)
            .placeholder(PhotoMessageHolder.photosMessageMap[message.localID])
        requestBuilder.addListener(object :
            RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?, model: Any?,
                target: Target<Drawable>, isFirstResource: Boolean
            ): Boolean {
                itemView.isVisible = true
                return false
            }

            override fun onResourceReady(
                resource: Drawable, model: Any,
                target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean
            ): Boolean {
                itemView.isVisible = true
                // The localID tag ties the row to the image that was just delivered.
                itemView.tag = message.localID
                // Non-GIF results are cached in the shared map for later placeholders, and the box
                // is resized from the real pixel size, which also updates originalSize for the
                // next load.
                if (message.file.file.mimeType != "image/gif") {
                    PhotoMessageHolder.photosMessageMap[message.localID] = resource
                    setImageSize(
                        image,
                        resource.intrinsicHeight,
                        resource.intrinsicWidth,
                        message
                    )
                }
                return false
            }
        })
        // Full resolution is used only when the size is a number under 1500000 and the last
        // setImageSize call saw a portrait or square image. An unparseable size counts as
        // Long.MAX_VALUE.
        if (!size.isNullOrEmpty() && size != "0")
            if ((size.toLongOrNull() ?: Long.MAX_VALUE) < 1500000) {
                if (originalSize) {
                    requestBuilder.override(
                        SIZE_ORIGINAL,
                        SIZE_ORIGINAL
                    )
                }
            }

        requestBuilder.into(image)
        val file = StorageManager.getSavedFile(itemView.context, message)
        // Same state choice as the video overlay, using the image's download button, status icon
        // and progress ring. Sending with an error hides all three.
        if (message.status == Message.STATUS_SENDING) {
            if (message.sendError) {
                ivDownloadStatus.isVisible = false
                ibDownload.isVisible = false
                pbDownloading.isVisible = false
            } else {
                ivDownloadStatus.isVisible = true
                ibDownload.isVisible = false
                pbDownloading.isVisible = true
            }
        } else {
            if (!file.exists()) {
                if (message.file.progress == 0) {
                    ivDownloadStatus.isVisible = false
                    ibDownload.isVisible = true
                    pbDownloading.isVisible = false
                } else {
                    ivDownloadStatus.isVisible = true
                    ibDownload.isVisible = false
                    pbDownloading.isVisible = true
                }
            } else {
                ivDownloadStatus.isVisible = false
                ibDownload.isVisible = false
                pbDownloading.isVisible = false
            }
        }
        pbDownloading.progress = message.file.progress
    }

    /**
     * Fits the view to the image's aspect ratio and sets originalSize. Portrait images get a
     * height of 408 dp on screens at least 720 px wide (320 dp otherwise). Landscape and square
     * images get a width of 269 dp. The math is in floats, and the result is truncated to int.
     */
    private fun setImageSize(
        view: View,
        intrinsicHeight: Int,
        intrinsicWidth: Int,
        message: Message
    ) {
        // Example: a 1080x1920 portrait image at density 2.75 on a wide screen gives a height of
        // 1122 px and a width of 1122 * 1080 / 1920 = 631 px.
        if (intrinsicHeight > intrinsicWidth) {
            originalSize = true
            val displaymetrics = DisplayMetrics()
            (itemView.context as Activity).windowManager.defaultDisplay.getMetrics(
                displaymetrics
            )

            // widthPixels is the raw pixel width of the default display, not dp, so the 720
            // threshold is compared in pixels.
            val maxPx = if (displaymetrics.widthPixels >= 720) {
                408
            } else {
                320
            }

            view.layoutParams.height = (itemView.resources.displayMetrics.density * maxPx).toInt()
            view.layoutParams.width = (itemView.resources.displayMetrics.density * maxPx * intrinsicWidth
                    / intrinsicHeight).toInt()

        } else if (intrinsicWidth > intrinsicHeight) {
            originalSize = false
            view.layoutParams.width = (itemView.resources.displayMetrics.density * 269).toInt()
            view.layoutParams.height = (itemView.resources.displayMetrics.density * 269 * (intrinsicHeight)
                    / (intrinsicWidth)).toInt()
        } else {
            // Square images reach this branch and end up 269 dp on both sides, with originalSize
            // on.
            originalSize = true
            view.layoutParams.width = (itemView.resources.displayMetrics.density * 269).toInt()
            view.layoutParams.height = (itemView.resources.displayMetrics.density * 269 * (intrinsicHeight)
                    / (intrinsicWidth)).toInt()
        }
    }
}
