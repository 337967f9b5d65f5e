/*
 * Binds a chat message that carries an audio file to its list row: file name, duration, seek bar,
 * a play/pause/download button and an optional caption. `bind` casts the hosting context to three
 * listener interfaces. Through them the holder asks the player whether this message is the current
 * or playing track, starts or cancels downloads and uploads, and reports seek positions. The
 * player calls back through the `MusicPlayable` methods (`onProgressIncreased`, `onTime`,
 * `onTrackCompleted`, `onTrackSuspended`, `onPlayPauseClicked`) to update the same views. Button
 * state lives in `showPause`, `downloadFile` and `startPosition`; these survive a rebind of the
 * same message id but are reset when the row is reused for another message. `bind` must run before
 * the other methods, because `message`, `messageId` and the listeners are first set there.
 */
package com.r7.ucall.ui.chat.adapter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.r7.ucall.R
import com.r7.ucall.models.EntityModel
import com.r7.ucall.models.QueryData
import com.r7.ucall.models.RoomUserModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.reactions.MessageReactionDto
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.MusicService
import com.r7.ucall.utils.TextViewNoUnderline
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.extensions.models.isMyMessage
import com.r7.ucall.utils.formatDuration
import com.r7.ucall.utils.isTextTruncated
import com.r7.ucall.utils.requestNotEmpty
import com.r7.ucall.utils.storagePermissions
import com.r7.ucall.utils.storage.StorageManager
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.rxkotlin.subscribeBy
import java.io.File
import java.util.Locale

/**
 * Row holder for audio messages, and also the playback target that the music player drives while
 * this message's track is loaded.
 */
class AudioMessageHolder(
    itemView: View,
    private val context: Context,
) : MessageHolder(itemView), MusicService.MusicPlayable, AudioMessage {

    override fun bind(
        message: Message,
        onContentClickListener: (Message, View) -> Unit,
        onLongClickListener: (Message, View) -> Unit,
        onItemClickListener: (Message, View) -> Unit,
        onSenderClicked: (sender: UserModel) -> Unit,
        isOnSelection: Boolean,
        messageInSameDate: Boolean,
        showTopCorner: Boolean,
        showBottomCorner: Boolean,
        isFirstUnread: Boolean,
        onRepliedMessageClicked: (messageId: String) -> Unit,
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

        onSelectItemListener = onItemClickListener
        this.message = message
        isSelected = isOnSelection

        // A download counts as running while file progress is between 1 and 100 inclusive, or
        // while the message flags a running download. For example, progress 0 with no flag means
        // not downloading, and so does progress 101.
        val isDownloading: Boolean =
            1 <= message.file.progress && message.file.progress < 101 || message.downloadingFile

        // The context must implement all three interfaces, otherwise these casts throw
        // `ClassCastException`.
        listener = context as OnPlayerButtonsClickListener
        fileNotFoundListener = context as OnFileNotFoundListener
        onProgressChangeListener = context as OnProgressChangeListener

        // This is true on the first bind, while `messageId` is still uninitialized, or when a
        // recycled row now shows another message. Resetting here makes playback start from 0 and
        // makes the next click start a download, unless one is already running.
        val isNewMessage = !::messageId.isInitialized || messageId != message._id
        if (isNewMessage) {
            startPosition = 0
            downloadFile = !isDownloading
        }
        messageId = message._id

        tvFilename.text = StorageManager.getFileName(message.file.file.originalName)
        checkIfFileNameFitsTv(message.file.file.originalName, message.isToScroll)

        file = StorageManager.getSavedFile(itemView.context, message)
        // There are three cases. A saved file gets the play icon and a seek range read from the
        // file itself; if reading fails, the previous max is kept. Audio the player already holds
        // gets its range from metadata. Anything else shows a loading or download icon.
        if (isFileSaved(message)) {

            ivPlayPause.setBackgroundResource(R.drawable.ic_audio_play)
            ivPlayPause.setAlpha(1f)

            try {
                sbMusic.max = Utils.getFileDurationInMillis(file.path).toInt()
            } catch (ignored: Exception) {
            }
        } else if (isCurrentAudio(message)) {
            ivPlayPause.setBackgroundResource(R.drawable.ic_audio_play)
            ivPlayPause.alpha = 1f
            message.file.metaData?.let { meta ->
                if (meta.totalSeconds > 0) {
                    sbMusic.max = meta.totalSeconds * 1000
                } else {
                    // When `totalSeconds` is 0, the duration is built from its parts; for example,
                    // 0 h, 1 min, 5 s gives (0 + 60 + 5) * 1000 = 65000 ms.
                    sbMusic.max = (meta.hours * 3600 + meta.minutes * 60 + meta.seconds) * 1000
                }
            }
        } else {

            if (message.status == Message.STATUS_SENDING) {// uploading audio
                ivPlayPause.setBackgroundResource(R.drawable.ic_loading_audio)
            } else {
                ivPlayPause.setBackgroundResource(R.drawable.ic_audio_download)
            }
        }

        pbMusicDownloading.visibility = if (isDownloading) View.VISIBLE else View.GONE
        message.file?.let {
            pbMusicDownloading.progress = it.progress
        }

        message.file?.metaData?.let { metaData ->

            if (isInit || isNewMessage || !(isFileSaved(message) || isCurrentAudio(message))) {
                tvDuration.text =
                    if (metaData.totalSeconds == 0)
                        formatDuration(metaData.hours, metaData.minutes, metaData.seconds)
                    else
                        formatDuration(metaData.totalSeconds)
            }
        }

        ivPlayPause.visibility = View.VISIBLE

        // In selection mode the touch is consumed, so the thumb cannot move. The `firstTouch`
        // toggle makes the item-click callback fire on every other touch event only, for example
        // on a down event but not on the up event that follows.
        sbMusic.setOnTouchListener { v, _ ->
            when {
                isSelected && firstTouch -> {
                    onItemClickListener(message, v)
                    firstTouch = false
                }
                !firstTouch -> {
                    firstTouch = true
                }
            }
            isSelected
        }

        sbMusic.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // While the user drags, `blockSeekBar` stops player progress updates from moving the
            // thumb under their finger.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                blockSeekBar = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                blockSeekBar = false
            }

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // User seeks are stored in `startPosition` and sent to the player on the next play
                // click; they are also reported to the host so it can keep the position.
                if (!isSelected && fromUser) {
                    onProgressChangeListener?.onProgressChanged(messageId, progress)
                    startPosition = progress
                }
            }
        })

        ivPlayPause.setOnLongClickListener {
            onLongClickListener(message, it)
            true
        }

        ivPlayPause.setOnClickListener {
            performPlayPauseClick()
        }

        // For playable audio the holder registers itself as the player's invoker. The returned
        // pair holds the progress and the time in ms; -1 in either part means the player has no
        // position for this message, so the row shows the stopped state.
        if (isFileSaved(message) || isCurrentAudio(message)) {
            if (listener == null) {
                stopState()
            } else {
                val instance: Pair<Int, Long> = listener!!.onInvokerUpdated(message._id, this)
                if (instance.first != -1 && instance.second != -1L) {
                    onProgressIncreased(instance.first)
                    onTime(instance.second)
                    if (listener!!.isPlayingNow(message._id!!)) playingState() else pauseState()
                } else {
                    stopState()
                }
            }
        } else {
            // The file is neither saved nor loaded in the player, so the icon shows whether a
            // download is running, and the first click must not be treated as a pause.
            if (isDownloading) {
                ivPlayPause.setBackgroundResource(R.drawable.ic_loading_audio)
            } else {
                ivPlayPause.setBackgroundResource(R.drawable.ic_audio_download)
            }

            pbMusicDownloading.visibility =
                if (message.file.progress in 1..100) View.VISIBLE else View.GONE
            showPause = false
        }

        val decryptedMessage = message.decryptedMessage
        // No caption is shown when the text is empty or is a vCard payload.
        if (!decryptedMessage.isNullOrEmpty() && !decryptedMessage.startsWith("BEGIN:VCARD\r\n")) {
            tvMessage.visibility = View.VISIBLE
            tvMessage.setTextWithEntities(
                text = decryptedMessage,
                entities = message.entities,
                isMyMessage = message.isMyMessage(),
                onEntityClicked = {
                    if (!isOnSelection) {
                        onEntityClicked(it)
                    }
                },
            )
            if (message.isToScroll) {
                // This is a case-insensitive search for the current query in the caption. The
                // match is highlighted only when it is found and the query is not empty.
                val query = tvMessage.text.toString().lowercase(Locale.ROOT)
                    .indexOf(QueryData.query.lowercase(Locale.ROOT))
                if (query != -1 && QueryData.query != "") {
                    textAnimation(
                        textView = tvMessage,
                        spannable = if (tvMessage.text is Spannable) tvMessage.text as Spannable else SpannableStringBuilder(tvMessage.text),
                        subText = QueryData.query,
                        indexSubText = query,
                        entities = getColoredEntities(message.entities)
                    )
                }
            }
            LogCS.d("[EntriesAudio]", "${message.decryptedMessage}, ${message.entities}")
            tvMessage.isClickable = true
            tvMessage.linksClickable = true
            tvMessage.makeLinks(message.isMyMessage())
        } else {
            tvMessage.visibility = View.GONE
        }
        // From here on, binds set the duration text from metadata only for another message, or for
        // one neither saved nor playing.
        isInit = false
    }

    /**
     * If the restored track is this message, a playing track shows the pause icon, and a paused
     * track restores its range, position and elapsed time. Any other message is reset to its full
     * metadata duration with zero progress.
     */
    override fun restoreAudio(currentTrack: MusicService.AudioTrack) {
        if (currentTrack.audioMessage._id == message._id) {

            if (currentTrack.isPlaying)
                playingState()
            else {
                val startPosition = currentTrack.currentPosition
                sbMusic.max = currentTrack.duration
                sbMusic.progress = startPosition
                tvDuration.text = Utils.getFileDurationFromMillis(startPosition)
                pauseState()
            }
        } else {
            stopState()
            message.file.metaData?.let { metaData ->
                tvDuration.text =
                    if (metaData.totalSeconds == 0)
                        formatDuration(metaData.hours, metaData.minutes, metaData.seconds)
                    else
                        formatDuration(metaData.totalSeconds)
                sbMusic.max =
                    if (metaData.totalSeconds > 0)
                        metaData.totalSeconds * 1000
                    else
                        (metaData.hours * 3600 + metaData.minutes * 60 + metaData.seconds) * 1000
                sbMusic.progress = 0
            }
        }
    }

    override val invoker: MusicService.MusicPlayable get() = this

    /**
     * In selection mode a click only toggles selection. Otherwise a saved or loaded file toggles
     * playback from `startPosition`, an upload in progress is cancelled, and a missing file
     * alternates between starting and cancelling a download.
     */
    override fun performPlayPauseClick() {
        if (isSelected) {
            onSelectItemListener(message, itemView)
        } else {
            if (isFileSaved(message) || isCurrentAudio(message)) {
                // When `showPause` is true the button shows play, so this click starts playback
                // and switches the icon to pause.
                if (showPause) {
                    playingState()
                } else {
                    pauseState()
                }
                listener?.onPlayOrPauseClicked(message, this, startPosition)
            } else {
                if (message.status == Message.STATUS_SENDING) {
                    listener?.onStopUpload(message)
                    return
                }

                if (downloadFile) {
                    // The download is requested only once storage permission is granted; if
                    // permission is refused, `downloadFile` stays true, so the next click asks
                    // again.
                    requestNotEmpty(RxPermissions(context as AppCompatActivity), storagePermissions())
                        .subscribeBy {
                            if (it) {
                                fileNotFoundListener?.onFileNotFound(message)
                                ivPlayPause.setBackgroundResource(R.drawable.ic_loading_audio)
                                downloadFile = false
                            }
                        }
                } else {
                    // This cancels the running download; the next click starts a new one.
                    listener?.onStopDownloading(message)
                    downloadFile = true
                }
            }
        }
    }

    private fun isFileSaved(message: Message): Boolean {
        return StorageManager.getSavedFile(itemView.context, message).exists()
    }

    private fun isCurrentAudio(message: Message): Boolean {
        return listener?.isCurrentAudioInPlayer(message) == true
    }

    /**
     * `showPause` false means the icon shows pause and the next click pauses playback.
     */
    private fun playingState() {
        ivPlayPause.setBackgroundResource(R.drawable.ic_audio_pause)
        showPause = false
    }

    private fun pauseState() {
        ivPlayPause.setBackgroundResource(R.drawable.ic_audio_play)
        showPause = true
    }

    private fun stopState() {
        ivPlayPause.setBackgroundResource(R.drawable.ic_audio_play)
        showPause = true
    }

    /**
     * The current thumb position is kept so that the next play resumes from here, and the host is
     * told about it.
     */
    override fun onTrackSuspended() {
        pauseState()
        startPosition = sbMusic.progress
        onProgressChangeListener?.onProgressChanged(messageId, startPosition)
    }

    /**
     * On completion the row resets to position 0 in the seek bar, in the stored start and in the
     * shown time.
     */
    override fun onTrackCompleted() {
        stopState()
        onProgressIncreased(0)
        startPosition = 0
        onProgressChangeListener?.onProgressChanged(messageId, 0)
        onTime(0)
    }

    override fun stopTrack() {
        onTrackCompleted()
    }

    override fun onProgressIncreased(progress: Int) {
        // Player updates are dropped while the user drags the thumb.
        if (!blockSeekBar) {
            sbMusic.progress = progress
        }
    }

    override fun onTime(millis: Long) {
        // The update is posted to the main looper, so the player may call this from any thread.
        Handler(Looper.getMainLooper()).post {
            tvDuration.text = Utils.getFileDurationFromMillis(millis)
        }
    }

    override fun onChangeDuration(duration: Int) {
    }

    /**
     * If the track was playing, the row shows paused. Otherwise the holder registers again with
     * the player and shows playing only if the player reports a position for this message.
     */
    override fun onPlayPauseClicked(isPlaying: Boolean) {
        if (isPlaying) {
            pauseState()
        } else {

            if (listener != null) {
                val instance = (listener!!.onInvokerUpdated(messageId, this))
                if (instance.first != -1) {
                    playingState()
                } else {
                    stopState()
                }
            } else {
                stopState()
            }

        }
    }

    /**
     * This only acts when the name does not fit. Without a search, the short file name is set
     * again; with a search, the matched query is highlighted inside the name.
     */
    private fun checkIfFileNameFitsTv(fileName: String, isToScroll: Boolean) {
        if (isTextTruncated(fileName, tvFilename)) {
            if (!isToScroll) {
                tvFilename.text = StorageManager.getFileName(fileName)
            } else {
                val query = tvFilename.text.toString().lowercase(Locale.ROOT)
                    .indexOf(QueryData.query.lowercase(Locale.ROOT))
                if (query != -1) {
                    textAnimation(
                        textView = tvFilename,
                        spannable = if (tvFilename.text is Spannable) tvFilename.text as Spannable else SpannableStringBuilder(
                            tvFilename.text
                        ),
                        subText = QueryData.query,
                        indexSubText = query,
                        entities = listOf()
                    )
                }
            }
        }
    }

    companion object {
        private const val TAG = "[AudioMessageHolder]"
    }

    private lateinit var file: File
    private var listener: OnPlayerButtonsClickListener? = null
    private var fileNotFoundListener: OnFileNotFoundListener? = null

    /**
     * Host-side player controls; the context passed to the holder must implement this interface.
     */
    interface OnPlayerButtonsClickListener {
        fun onPlayOrPauseClicked(
            message: Message?,
            invoker: MusicService.MusicPlayable?,
            startPosition: Int
        )

        /**
         * Registers the invoker as the target for the given message. In the returned pair, `first`
         * is the seek progress and `second` the elapsed time in ms, and -1 in either means there
         * is no position.
         */
        fun onInvokerUpdated(
            audioMessageId: String,
            invoker: MusicService.MusicPlayable?
        ): Pair<Int, Long>

        fun onStopUpload(message: Message)
        fun onStopDownloading(message: Message)
        fun isCurrentAudioInPlayer(message: Message?): Boolean
        fun isPlayingNow(messageId: String): Boolean
        fun onPlayChanged(isPlaying: Boolean)
    }

    private lateinit var onSelectItemListener: (message: Message, itemView: View) -> Unit

    private var onProgressChangeListener: OnProgressChangeListener? = null
    private lateinit var messageId: String

    /**
     * Asked to fetch the audio file when the user requests a download.
     */
    interface OnFileNotFoundListener {
        fun onFileNotFound(message: Message)
    }

    /**
     * Receives the seek position chosen by the user, or kept on suspend or completion, for the
     * given message id.
     */
    interface OnProgressChangeListener {
        fun onProgressChanged(messageId: String, progress: Int)
    }

    /**
     * True while the list is in selection mode; clicks and touches then select rows instead of
     * controlling playback.
     */
    private var isSelected: Boolean = false
    private var showPause: Boolean = true

    private lateinit var message: Message
    /**
     * True from the start to the end of a user drag on the seek bar.
     */
    private var blockSeekBar = false
    /**
     * Toggles on each touch event while selecting, so that only every other event forwards a
     * click.
     */
    private var firstTouch = true
    /**
     * True when the next click on a missing file starts a download, and false when it cancels one.
     */
    private var downloadFile = true
    /**
     * True only until the first `bind` finishes.
     */
    private var isInit = true

    /**
     * Seek-bar position handed to the player on the next play click; it is reset to 0 when a new
     * message is bound or a track completes.
     */
    private var startPosition = 0

    private val tvFilename: TextView = itemView.findViewById(R.id.tv_filename)
    private val ivPlayPause: ImageButton = itemView.findViewById(R.id.iv_playPause)
    private val sbMusic: SeekBar = itemView.findViewById(R.id.sb_music)
    private val pbMusicDownloading: CircularProgressIndicator =
        itemView.findViewById(R.id.pb_music_downloading)
    private val tvDuration: TextView = itemView.findViewById(R.id.tv_duration)
    private val tvMessage: TextViewNoUnderline = itemView.findViewById(R.id.tv_message)
    private val myContentRLRight = itemView.findViewById<LinearLayout>(R.id.myContentRL)
    private val youContentRLLeft = itemView.findViewById<LinearLayout>(R.id.youContentRL)
}
