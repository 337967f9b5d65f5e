/*
 * Renders a forwarded chat message inside a list row: a header with the original sender and
 * original send time, then one content panel picked by the numeric message type. bind runs the
 * shared base binding, resets per-message state when the row is reused for a different message,
 * and hands off to one loader per type. Each loader hides the panels it does not use and shows its
 * own. Type 2 is split further into image, video, audio or generic file by MIME type or file name.
 * Audio and voice panels use the hosting context as their player and download listeners, and
 * implement the player's callback interface so progress, time, pause and completion flow back into
 * the row. The fields messageType, startPosition, showPause, downloadFile and isInit carry that
 * playback state between binds and callbacks, so bind must run before any player callback.
 */
package com.r7.ucall.ui.chat.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.masoudss.lib.SeekBarOnProgressChanged
import com.masoudss.lib.WaveformSeekBar
import com.r7.ucall.R
import com.r7.ucall.databinding.IncludeMessageVoiceBinding
import com.r7.ucall.models.EntityModel
import com.r7.ucall.models.QueryData
import com.r7.ucall.models.RoomUserModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.reactions.MessageReactionDto
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.utils.LinkMovementClass
import com.r7.ucall.utils.MusicService
import com.r7.ucall.utils.TextViewNoUnderline
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.fileIconByType
import com.r7.ucall.utils.findQueryInString
import com.r7.ucall.utils.formatDuration
import com.r7.ucall.utils.isTextTruncated
import com.r7.ucall.utils.requestNotEmpty
import com.r7.ucall.utils.storagePermissions
import com.r7.ucall.utils.extensions.getColorAttribute
import com.r7.ucall.utils.extensions.models.isMyMessage
import com.r7.ucall.utils.keyboard.ActivityPhoneKeyboard
import com.r7.ucall.utils.pick_contact.ContactUtils
import com.r7.ucall.utils.storage.MimeTypeChecker
import com.r7.ucall.utils.storage.StorageManager
import com.r7.ucall.widget.RoundishImageView
import com.r7.ucall.widget.RoundishMapView
import com.r7.ucall.widget.link_preview.LinkPreview
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.rxkotlin.subscribeBy

import java.io.File
import java.util.Locale

import linc.com.amplituda.Amplituda
import linc.com.amplituda.exceptions.io.AmplitudaIOException

import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Overlay

/**
 * The context is cast, when needed, to AudioMessageHolder's listener interfaces, to
 * AppCompatActivity for permission requests and to ChatActivity for stopping uploads. The first
 * two casts are unchecked, so a context that is not of that type throws ClassCastException when an
 * audio or voice panel is bound or a download is requested. The holder is also its own
 * MusicPlayable, exposed through invoker, so the player reports progress straight back to this
 * row.
 */
class ForwardedMessageHolder(itemView: View, private val context: Context) :
    MessageHolder(itemView),
    MusicService.MusicPlayable,
    AudioMessage {


    /**
     * Shown only by the link-preview rule at the end of bind. In every other case it is hidden, so
     * a reused row never keeps a stale preview.
     */
    private val linkPreview: LinkPreview = itemView.findViewById(R.id.link_preview)

    /**
     * The forwarded label and the original-date label. They are recoloured for the current user's
     * own messages in bind.
     */
    private val tvForwarded: TextView = itemView.findViewById(R.id.tv_forwarded)
    private val tvForwardedDate: TextView = itemView.findViewById(R.id.tv_forwarded_date)
    private val ivPhoneButton: ImageButton = itemView.findViewById(R.id.iv_phone_button)
    private val tvUser: TextView = itemView.findViewById(R.id.tv_user)
    private val sbMusic: SeekBar = itemView.findViewById(R.id.sb_music)
    private val ivPlayPause: ImageButton = itemView.findViewById(R.id.iv_playPause)
    private val tvMusicDuration: TextView = itemView.findViewById(R.id.tv_music_duration)
    private val ivSticker: ImageView = itemView.findViewById(R.id.iv_sticker)
    private val clContact: LinearLayout = itemView.findViewById(R.id.cl_contact)
    private val mapview: RoundishMapView = itemView.findViewById(R.id.mapview)
    private val mappoint: TextView = itemView.findViewById(R.id.mappoint)
    private val rlFile: RelativeLayout = itemView.findViewById(R.id.rl_file)
    private val rlVideo: RelativeLayout = itemView.findViewById(R.id.rl_video)
    private val ivImage: ImageView = itemView.findViewById(R.id.iv_image)
    private val rlMusic: RelativeLayout = itemView.findViewById(R.id.rl_music)
    private val tvMusicFilename: TextView = itemView.findViewById(R.id.tv_music_filename)
    private val pbMusicDownloading: CircularProgressIndicator = itemView.findViewById(R.id.pb_music_downloading)

    /**
     * Shows the text of type-1 messages and the caption of type-2 messages. Its click and
     * long-click listeners are replaced on every bind.
     */
    private val tvForwardedMessage: TextViewNoUnderline = itemView.findViewById(R.id.tv_forwarded_message)

    private val tvContactPhone: TextView = itemView.findViewById(R.id.tv_contact_phone)
    private val tvContactName: TextView = itemView.findViewById(R.id.tv_contact_name)
    private val llContactInfo: LinearLayout = itemView.findViewById(R.id.ll_contact_info)
    private val ivExpand: ImageView = itemView.findViewById(R.id.iv_expand)

    private val tvExtension: TextView = itemView.findViewById(R.id.tv_extension)
    private val icDoc: ImageView = itemView.findViewById(R.id.ic_doc)
    private val tvFilename: TextView = itemView.findViewById(R.id.tv_filename)
    private val tvFilesize: TextView = itemView.findViewById(R.id.tv_filesize)
    private val ibDownload: ImageView = itemView.findViewById(R.id.ib_download)
    private val ibLoadStop: ImageView = itemView.findViewById(R.id.ib_load_stop)
    private val pbDownloading: CircularProgressIndicator = itemView.findViewById(R.id.pb_downloading)


    private val tvDuration: TextView = itemView.findViewById(R.id.tv_duration)
    private val image: RoundishImageView = itemView.findViewById(R.id.image)
    private val ivPlay: ImageView = itemView.findViewById(R.id.iv_play)
    private val ibDownloadVideo: ImageView = itemView.findViewById(R.id.ib_download_video)
    private val ibDownloadStatus: ImageView = itemView.findViewById(R.id.iv_download_status)
    private val pbSending: CircularProgressIndicator = itemView.findViewById(R.id.pb_sending)
    private val imagePB: ProgressBar = itemView.findViewById(R.id.imagePB)

    private val ibDownloadImage: ImageView = itemView.findViewById(R.id.ib_download_image)
    private val ibDownloadStatusImage: ImageView = itemView.findViewById(R.id.iv_download_status_image)
    private val pbSendingImage: CircularProgressIndicator = itemView.findViewById(R.id.pb_sending_image)

    /**
     * View binding for the voice-message layout: play button, waveform seek bar and duration
     * label. It is used only when messageType is 8.
     */
    private val includeVoice = IncludeMessageVoiceBinding.bind(itemView.findViewById(R.id.include_voice))


    /**
     * Resume point in milliseconds for voice playback, passed to onPlayOrPauseClicked. A user seek
     * or a suspension sets it, and completion sets it to 0. It also returns to 0 when the row is
     * rebound to another message id.
     */
    private var startPosition = 0
    /**
     * True when the play icon is showing and the next click should start playback. Every
     * playing-state helper sets it to false, and every pause or stop helper sets it to true.
     */
    private var showPause = true
    /**
     * The player, progress and file-not-found listeners are assigned only by loadAudio and
     * loadVoiceMessage. For other message types they stay null, so the safe calls on them do
     * nothing.
     */
    private var listener: AudioMessageHolder.OnPlayerButtonsClickListener? = null
    private var onProgressChangeListener: AudioMessageHolder.OnProgressChangeListener? = null
    private var fileNotFoundListener: AudioMessageHolder.OnFileNotFoundListener? = null
    /**
     * Stops the same download from being requested twice. It becomes false once onFileNotFound has
     * been sent. In checkIfExistsAndPlay a later click stops the download and sets it back to
     * true. It is reset only when a different message is bound.
     */
    private var downloadFile = true
    /**
     * Starts at -1 and is then copied from the bound message. The value 8 sends every player
     * callback to the voice views instead of the music views.
     */
    private var messageType = -1
    /**
     * Lets loadVoiceMessage apply the metadata duration only on the first voice bind, or after the
     * row has moved to a different message id. This keeps a refresh of the same message from
     * overwriting the duration label during playback.
     */
    private var isInit = true
    /**
     * Set to true between onStartTrackingTouch and onStopTrackingTouch of the music seek bar.
     */
    private var blockSeekBar: Boolean = false
    /**
     * Copied from bind. The click lambdas set up by the loaders read this field when the tap
     * happens, so they see the most recent bind's selection mode.
     */
    private var isOnSelection = false
    /**
     * The marker and tap overlay added by the last location bind. They are removed before new ones
     * are added, so a recycled map never stacks markers or duplicate tap handlers.
     */
    private var locationOverlays: List<Overlay> = emptyList()

    /**
     * These lateinit fields are set by bind. A player callback that reads them before the first
     * bind throws UninitializedPropertyAccessException.
     */
    private lateinit var messageId: String
    private lateinit var message: Message
    private lateinit var onSelectItemListener: ((Message, View) -> Unit)

    /**
     * Order matters here. The base class binds the shared parts first, then this method sets the
     * listeners for the forwarded text and the sender and updates per-message state before a
     * loader runs, because the loaders and player callbacks read messageType, messageId and
     * isOnSelection. A type outside 1, 2, 3, 4, 5 and 8 matches no branch, so no loader runs and
     * no panel visibility is changed.
     */
    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    override fun bind(
        message: Message,
        onContentClickListener: ((Message, View) -> Unit),
        onLongClickListener: ((Message, View) -> Unit),
        onItemClickListener: ((Message, View) -> Unit),
        onSenderClicked: ((UserModel) -> Unit),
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
            message, onContentClickListener,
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

        // While the message is not selected, a long-press first sets ignoreSpannableClick on the
        // text's movement method, if that method is a LinkMovementClass, then passes the
        // long-press on and consumes it. While it is selected, the listener is removed and the
        // text becomes selectable (next line), so the system's text selection handles long-presses
        // instead.
        if (!message.isSelected) tvForwardedMessage.setOnLongClickListener {
            (tvForwardedMessage.movementMethod as? LinkMovementClass)?.ignoreSpannableClick =
                true
            onLongClickListener(message, tvForwardedMessage)
            return@setOnLongClickListener true
        }
        else tvForwardedMessage.setOnLongClickListener(null)
        // The text is selectable exactly when message.isSelected is true.
        tvForwardedMessage.setTextIsSelectable(message.isSelected)

        // This listener is replaced inside loadTypeText and loadTypeFile by one that calls the
        // same item-click lambda with itemView.
        tvForwardedMessage.setOnClickListener {
            onItemClickListener(message, itemView)
        }

        // State is reset only when the row previously showed a different message id. Rebinding the
        // same message keeps the resume position, the download guard and the init flag, so a list
        // refresh does not restart playback or send a second download request. On the very first
        // bind the field defaults already hold these values.
        if (this::message.isInitialized && this.message._id != message._id) {
            isInit = true
            downloadFile = true
            startPosition = 0
        }
        this.onSelectItemListener = onItemClickListener
        this.message = message
        messageType = message.type
        messageId = message._id
        this.isOnSelection = isOnSelection

        // Applies when the sender id equals the current user's id from UserSingleton. Both header
        // labels then take the theme's colorOnSurface.
        if (message.userID == UserSingleton.getInstance().user._id) {
            tvForwarded.setTextColor(itemView.context.getColorAttribute(com.google.android.material.R.attr.colorOnSurface))
            tvForwardedDate.setTextColor(itemView.context.getColorAttribute(com.google.android.material.R.attr.colorOnSurface))
        }

        // The phone button in the contact panel is laid out only when the telephony setting
        // reports true. Otherwise it is GONE and takes no space.
        ivPhoneButton.visibility = if (ApplicationSettings.GetSystemFeatureTelephonyEnable())
            View.VISIBLE
        else View.GONE

        // The sender's colour comes from the original author, forwardFromUser, and not from the
        // user who forwarded the message.
        recolorRepliedUserName(tvUser, message, message.forwardFromUser?.color)

        tvUser.text = message.forwardFromUser.name

        // Enlarges the touch area of the short name label by the given amount, so it is easier to
        // tap.
        tvUser.increaseHitArea(10f)

        // In selection mode a tap toggles selection like any item click. Otherwise it opens the
        // original author, unless that author is the current user, in which case it also acts as
        // an item click. This lambda captures the bind parameter isOnSelection and not the field.
        tvUser.setOnClickListener {

            if (isOnSelection) {
                onItemClickListener(message, itemView)
                return@setOnClickListener
            }

            if (message.forwardFromUser._id != UserSingleton.getInstance().user._id) {
                onSenderClicked(message.forwardFromUser!!)
            }else{
                onItemClickListener(message, itemView)
            }

        }
        tvUser.setOnLongClickListener{
            onLongClickListener(message, it)
            true
        }

        // Uses the original send time with the pattern day.month.two-digit-year followed by
        // 24-hour hours and minutes.
        tvForwardedDate.text = Utils.generateDate("dd.MM.yy HH:mm", message.forwardFromCreatedAt)

        // Each loader sets the visibility of every content panel it knows about, so that the
        // previous type's panel is hidden when a row is reused.
        when (message.type) {
            1 -> loadTypeText(
                message,
                onContentClickListener,
                onLongClickListener,
                onItemClickListener,
                onEntityClicked
            )
            2 -> loadTypeFile(
                message,
                onContentClickListener,
                onLongClickListener,
                onItemClickListener,
                onEntityClicked
            )
            3 -> loadTypeLocation(
                message,
                onContentClickListener,
                onLongClickListener,
                onItemClickListener
            )
            4 -> loadTypeContact(
                message,
                onContentClickListener,
                onLongClickListener,
                onItemClickListener
            )
            5 -> loadTypeSticker(
                message,
                onContentClickListener,
                onLongClickListener,
                onItemClickListener
            )
            8 -> loadVoiceMessage(
                message,
                onContentClickListener,
                onLongClickListener,
                onItemClickListener
            )
        }

        when {
            // The preview is shown only when the message has attachments, a link, and non-empty
            // metadata. Otherwise, including when metadata is null, linkPreview is hidden.
            message.isContainsAttachments() && message.isContainsLink() && message.linkMetaData != null && !message.linkMetaData.isEmptyOrNullMetaData()
            -> {
                // Loads the preview from the message's stored metadata. The second argument is
                // null here.
                linkPreview.isVisible = true
                linkPreview.loadMetadata(message, null)
            }
            else -> {
                linkPreview.isVisible = false
            }
        }

    }

    // Message type 8 is a voice message, anything else here is a music file
    override fun onTrackSuspended() {
        // Called when playback is paused from outside this row. The current position is saved as
        // the resume point and reported, so that a later bind of this message through
        // onInvokerUpdated can restore it.
        if (messageType == 8) {
            voicePauseState()
            // The waveform's float progress is truncated to an Int, so 1234.7 becomes 1234
            // milliseconds.
            startPosition = includeVoice.waveformVoice.progress.toInt()
            onProgressChangeListener?.onProgressChanged(messageId, startPosition)
        } else {
            pauseState()
            startPosition = sbMusic.progress
            onProgressChangeListener?.onProgressChanged(messageId, startPosition)
        }
    }

    /**
     * Both branches put the row back at the start: play icon, progress 0, resume point 0, and 0
     * reported to the host. onTime only writes the music duration label, so for voice it is
     * onProgressIncreased(0) that resets the visible label.
     */
    override fun onTrackCompleted() {
        if (messageType == 8) {
            voiceStopState()
            onProgressIncreased(0)
            startPosition = 0
            onProgressChangeListener?.onProgressChanged(messageId, 0)
            onTime(0)
        } else {
            ivPlayPause.setBackgroundResource(R.drawable.ic_audio_play)
            showPause = true
            onProgressIncreased(0)
            startPosition = 0
            onProgressChangeListener?.onProgressChanged(messageId, 0)
            onTime(0)
        }
    }

    /**
     * Stopping is handled exactly like a natural end of the track, so the row returns to position
     * 0.
     */
    override fun stopTrack() {
        onTrackCompleted()
    }

    /**
     * Posting to the main looper makes the view update run on the UI thread whichever thread calls
     * this. For voice, the waveform and the duration label both show the elapsed milliseconds. For
     * music, only the seek bar moves.
     */
    override fun onProgressIncreased(progress: Int) {
        Handler(Looper.getMainLooper()).post {
            if (messageType == 8) {
                includeVoice.waveformVoice.progress = progress.toFloat()
                includeVoice.tvDuration.text = Utils.getFileDurationFromMillis(progress)
            } else sbMusic.progress = progress
        }
    }

    /**
     * Writes only the music duration label, posted to the main thread. Voice time is shown through
     * onProgressIncreased instead.
     */
    override fun onTime(millis: Long) {
        Handler(Looper.getMainLooper()).post {
            tvMusicDuration.text = Utils.getFileDurationFromMillis(millis)
        }
    }

    /**
     * If isPlaying is true, the row switches to the paused look. Otherwise it registers itself
     * with the listener through onInvokerUpdated. A first pair value other than -1 selects the
     * playing look, and -1 or a missing listener selects the stopped look. Voice and music use
     * their own icon sets.
     */
    override fun onPlayPauseClicked(isPlaying: Boolean) {
        if (messageType == 8) {
            if (isPlaying) {
                voicePauseState()
            } else {
                listener?.also { listener ->
                    if (listener.onInvokerUpdated(messageId, this).first != -1)
                        voicePlayingState()
                    else voiceStopState()
                } ?: voiceStopState()

            }
        } else {
            if (isPlaying) {
                pauseState()
            } else {
                listener?.also { listener ->
                    if (listener.onInvokerUpdated(messageId, this).first != -1)
                        playingState()
                    else stopState()
                } ?: stopState()
            }
        }
    }
    
    /**
     * Hides every other panel. The text panel is shown only for non-empty decrypted text that does
     * not start with a vCard header line. In search mode it highlights the query, and otherwise it
     * turns links into clickable spans.
     */
    private fun loadTypeText(
        message: Message,
        onClickListener: ((Message, View) -> Unit),
        onLongClickListener: ((Message, View) -> Unit),
        onSelectItemListener: ((Message, View) -> Unit),
        onEntityClicked: (EntityModel) -> Unit
    ) {
        ivSticker.visibility = View.GONE
        clContact.visibility = View.GONE
        mapview.visibility = View.GONE
        mappoint.visibility = View.GONE
        rlFile.visibility = View.GONE
        ivImage.visibility = View.GONE
        rlVideo.visibility = View.GONE
        includeVoice.root.visibility = View.GONE
        rlMusic.visibility = View.GONE
        // Text starting with "BEGIN:VCARD" followed by CRLF is contact data, so it is not shown as
        // plain text here.
        if (!message.decryptedMessage.isNullOrEmpty() && !message.decryptedMessage!!.startsWith("BEGIN:VCARD\r\n")) {
            tvForwardedMessage.visibility = View.VISIBLE
            // Entity taps are dropped while selection mode is on. This reads the isOnSelection
            // field at tap time.
            tvForwardedMessage.setTextWithEntities(
                text = message.decryptedMessage!!,
                entities = message.entities,
                isMyMessage = message.isMyMessage(),
                onEntityClicked = { entity -> if (!isOnSelection) onEntityClicked(entity) })

            // Link colour depends on who sent the message: colorMyLink for the current user's
            // messages and colorLink for everyone else's.
            tvForwardedMessage.setLinkTextColor(
                itemView.context.getColorAttribute(
                    if (message.isMyMessage()) R.attr.colorMyLink else R.attr.colorLink
                )
            )

            // Search mode replaces the entity-formatted text with HTML built by findQueryInString.
            // It then finds the first case-insensitive match of the global query, so for "Hello
            // World" and the query "world", start is 6, and that span is animated with the entity
            // colours kept.
            if (message.isToScroll) {
                tvForwardedMessage.text = HtmlCompat.fromHtml(
                    message.decryptedMessage!!.findQueryInString(),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
                val start = tvForwardedMessage.text.toString().lowercase(Locale.getDefault())
                    .indexOf(QueryData.query.lowercase(Locale.getDefault()))
                val query = QueryData.query
                // Nothing is animated when the query is empty or does not occur in the shown text.
                if (start != -1 && query != "") {
                    // An existing Spannable is animated in place. Plain text is first wrapped in a
                    // SpannableStringBuilder.
                    val spannable: Spannable = if (tvForwardedMessage.text is Spannable) {
                        tvForwardedMessage.text as Spannable
                    } else {
                        SpannableStringBuilder(tvForwardedMessage.text)
                    }
                    textAnimation(
                        tvForwardedMessage, spannable,
                        query,
                        start, getColoredEntities(message.entities)
                    )
                }

            } else {
                // Outside search mode, links are made clickable and styled for the sender's side
                // of the chat.
                tvForwardedMessage.isClickable = true
                tvForwardedMessage.setLinksClickable(true)
                tvForwardedMessage.makeLinks(message.isMyMessage())
            }

        }

        // Taps on the text select or open the item through the select lambda and never through
        // onContentClickListener.
        tvForwardedMessage.setOnClickListener {
            onSelectItemListener(message, itemView)
        }
    }

    /**
     * The text view starts hidden and is shown again only for a usable caption. The attachment
     * loader then runs, and image and video loaders leave the caption's visibility as it is. The
     * search branch highlights the query inside the entity text and does not replace it with HTML
     * as loadTypeText does.
     */
    @SuppressLint("SetTextI18n")
    private fun loadTypeFile(
        message: Message,
        onClickListener: ((Message, View) -> Unit),
        onLongClickListener: ((Message, View) -> Unit),
        onSelectItemListener: ((Message, View) -> Unit),
        onEntityClicked: (EntityModel) -> Unit
    ) {
        ivSticker.visibility = View.GONE
        clContact.visibility = View.GONE
        mapview.visibility = View.GONE
        mappoint.visibility = View.GONE
        rlFile.visibility = View.GONE
        rlVideo.visibility = View.GONE
        ivImage.visibility = View.GONE
        tvForwardedMessage.visibility = View.GONE
        includeVoice.root.visibility = View.GONE
        rlMusic.visibility = View.GONE
        if (!message.decryptedMessage.isNullOrEmpty() && !message.decryptedMessage!!.startsWith("BEGIN:VCARD\r\n")) {
            tvForwardedMessage.visibility = View.VISIBLE
            tvForwardedMessage.setTextWithEntities(
                text = message.decryptedMessage!!,
                entities = message.entities,
                isMyMessage = message.isMyMessage(),
                onEntityClicked = { entity ->
                    if (!isOnSelection) onEntityClicked(entity)
                })

            // The match start is searched in the text that setTextWithEntities has just set. Here
            // too, an empty query or no match skips the animation.
            if (message.isToScroll) {
                val start = tvForwardedMessage.text.toString().lowercase(Locale.getDefault())
                    .indexOf(QueryData.query.lowercase(Locale.getDefault()))
                val query = QueryData.query
                if (start != -1 && query != "") {
                    val spannable: Spannable = if (tvForwardedMessage.text is Spannable) {
                        tvForwardedMessage.text as Spannable
                    } else {
                        SpannableStringBuilder(tvForwardedMessage.text)
                    }
                    textAnimation(
                        tvForwardedMessage, spannable,
                        query,
                        start, getColoredEntities(message.entities)
                    )
                }

            } else {
                tvForwardedMessage.isClickable = true
                tvForwardedMessage.setLinksClickable(true)
                tvForwardedMessage.makeLinks(message.isMyMessage())
            }

        }

        tvForwardedMessage.setOnClickListener {
            onSelectItemListener(message, itemView)
        }

        // The checks run in order: image MIME type, then video MIME type with metadata, then a
        // video file name with metadata, then audio MIME type, then an audio file name, and
        // finally the generic file panel. A video whose metadata is null falls through to the
        // audio checks, and if none of them matches it is shown as a plain file.
        if (message.file != null && message.file.file != null) {
            if (MimeTypeChecker.isImage(message.file?.file?.mimeType)) {
                loadImage(message, onClickListener, onLongClickListener, onSelectItemListener)
            } else if (message.file != null && MimeTypeChecker.isVideo(message.file.file.mimeType) && message.file.metaData != null) {
                loadVideo(message, onClickListener, onLongClickListener, onSelectItemListener)
            } else if (MimeTypeChecker.isVideoByName(message.file?.file?.originalName.orEmpty()) && message.file?.metaData != null) {
                loadVideo(message, onClickListener, onLongClickListener, onSelectItemListener)
            } else if (message.file != null && MimeTypeChecker.isAudio(message.file.file.mimeType)) {
                loadAudio(message, onClickListener, onLongClickListener, onSelectItemListener)
            } else if (MimeTypeChecker.isAudioByName(message.file?.file?.originalName.orEmpty())) {
                loadAudio(message, onClickListener, onLongClickListener, onSelectItemListener)
            } else {
                loadFile(message, onClickListener, onLongClickListener, onSelectItemListener)
            }
        }
    }

    /**
     * Only the sticker image is shown. Its URL comes from Utils.getUrlForStickers applied to the
     * decrypted text. No click handlers are set here, so the sticker keeps whatever listeners the
     * view already has.
     */
    private fun loadTypeSticker(
        message: Message,
        onClickListener: ((Message, View) -> Unit),
        onLongClickListener: ((Message, View) -> Unit),
        onSelectItemListener: ((Message, View) -> Unit)
    ) {
        ivSticker.visibility = View.VISIBLE
        clContact.visibility = View.GONE
        mapview.visibility = View.GONE
        mappoint.visibility = View.GONE
        rlFile.visibility = View.GONE
        rlVideo.visibility = View.GONE
        ivImage.visibility = View.GONE
        tvForwardedMessage.visibility = View.GONE
        includeVoice.root.visibility = View.GONE
        rlMusic.visibility = View.GONE
        Glide.with(itemView.context).load(Utils.getUrlForStickers(message.decryptedMessage))
            .into(ivSticker)
    }

    /**
     * The map panel and its caption are always shown. The map is set up only when a location
     * exists. Without one, the map keeps its earlier state, but the view-level click and
     * long-click handlers are still set.
     */
    private fun loadTypeLocation(
        message: Message,
        onClickListener: ((Message, View) -> Unit),
        onLongClickListener: ((Message, View) -> Unit),
        onSelectItemListener: ((Message, View) -> Unit)
    ) {
        ivSticker.visibility = View.GONE
        clContact.visibility = View.GONE
        mapview.visibility = View.VISIBLE
        mappoint.visibility = View.VISIBLE
        rlFile.visibility = View.GONE
        ivImage.visibility = View.GONE
        rlVideo.visibility = View.GONE
        tvForwardedMessage.visibility = View.GONE
        includeVoice.root.visibility = View.GONE
        rlMusic.visibility = View.GONE
        if (message.location != null) {
            // Draws the map in a hardware layer.
            mapview.setLayerType(View.LAYER_TYPE_HARDWARE, null)

            mapview.setTileSource(TileSourceFactory.DEFAULT_TILE_SOURCE)
            mapview.zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)
            // Setting both the minimum and maximum zoom to 17 fixes the zoom level, so the preview
            // cannot be zoomed.
            mapview.setMinZoomLevel(17.0)
            mapview.setMaxZoomLevel(17.0)

            val mapmanager = mapview.controller
            mapmanager.setZoom(17.0)

            val mPosition = GeoPoint(message.location!!.lat, message.location!!.lng)
            mapmanager.setCenter(mPosition)

            // Removes only the overlays this holder added last time. Any other overlays on the map
            // stay.
            mapview.overlays.removeAll(locationOverlays)
            val marker = Marker(mapview)
            marker.icon = AppCompatResources.getDrawable(context, R.drawable.ic_map_red)

            // Returning true consumes taps on the marker, so they do nothing.
            marker.setOnMarkerClickListener { _, _ -> true }
            mapview.overlays.add(marker)
            marker.position = mPosition

            // The caption comes from message.message and not from the decrypted text.
            mappoint.text = message.message

            // Map touches are taken by osmdroid overlays before view listeners see them. This
            // overlay sends a single tap to select or content click and a long-press to the
            // long-click handler.
            val mapOverlay: Overlay = object : Overlay() {
                override fun onSingleTapConfirmed(e: MotionEvent, mapView: MapView): Boolean {
                    if (isOnSelection) {
                        onSelectItemListener(message, itemView)
                    } else {
                        onClickListener(message, itemView)
                    }
                    return true
                }

                override fun onLongPress(e: MotionEvent, mapView: MapView): Boolean {
                    onLongClickListener(message, itemView)
                    return true
                }

                // Consuming the double tap stops the map from handling it.
                override fun onDoubleTap(e: MotionEvent, mapView: MapView): Boolean {
                    return true
                }
            }
            mapview.overlays.add(mapOverlay)
            // Stored so the next location bind can remove exactly these two overlays.
            locationOverlays = listOf(marker, mapOverlay)
        }

        mapview.setOnClickListener {
            if (isOnSelection) {
                onSelectItemListener(message, itemView)
            } else {
                onClickListener(message, itemView)
            }
        }
        mapview.setOnLongClickListener {
            onLongClickListener(message, it)
            return@setOnLongClickListener true
        }
    }

    /**
     * Fills the name and phone from the decrypted vCard text, passing the "no name" string as a
     * fallback for the name. It then routes taps: the info block, the expand icon and the phone
     * button follow selection mode, while the outer container always sends the select callback.
     * Each of the four views forwards long-presses to the long-click handler.
     */
    private fun loadTypeContact(
        message: Message,
        onClickListener: ((Message, View) -> Unit),
        onLongClickListener: ((Message, View) -> Unit),
        onSelectItemListener: ((Message, View) -> Unit)
    ) {
        ivSticker.visibility = View.GONE
        clContact.visibility = View.VISIBLE
        mapview.visibility = View.GONE
        mappoint.visibility = View.GONE
        rlFile.visibility = View.GONE
        ivImage.visibility = View.GONE
        rlVideo.visibility = View.GONE
        tvForwardedMessage.visibility = View.GONE
        includeVoice.root.visibility = View.GONE
        rlMusic.visibility = View.GONE
        try {
            val result =
                ContactUtils.getNameAndFirstPhoneAndFirstEmail(
                    message.decryptedMessage,
                    itemView.context.getString(R.string.no_name)
                )
            // By the method name, index 0 is the name and index 1 the first phone. A null name
            // keeps the previous text. A parse failure is logged and clears both fields.
            tvContactPhone.text = result[1]
            result[0]?.also {
                tvContactName.text = it
            }
        } catch (e: Exception) {
            e.printStackTrace()
            tvContactName.text = ""
            tvContactPhone.text = ""
        }
        llContactInfo.setOnClickListener {
            if (isOnSelection) {
                onSelectItemListener(message, itemView)
            } else {
                onClickListener(message, itemView)
            }
        }
        clContact.setOnClickListener {
            onSelectItemListener(message, itemView)
        }

        ivExpand.increaseHitArea(10f)
        ivExpand.setOnClickListener {
            if (isOnSelection) onSelectItemListener(message, itemView)
            else onClickListener(message, itemView)
        }

        ivPhoneButton.setOnClickListener {
            if (isOnSelection) {
                onSelectItemListener(message, itemView)
            } else {
                // Opens the in-app dialer with the number parsed again from the vCard. If
                // getContactInfo returns null, the "PHONE_NUMBER" extra is put as null.
                val intent = Intent(itemView.context, ActivityPhoneKeyboard::class.java)
                intent.putExtra(
                    "PHONE_NUMBER",
                    ContactUtils.getContactInfo(message.decryptedMessage)?.getNumber()
                )
                itemView.context.startActivity(intent)
            }
        }

        clContact.setOnLongClickListener{
            onLongClickListener(message, it)
            true
        }
        ivPhoneButton.setOnLongClickListener{
            onLongClickListener(message, it)
            true
        }
        llContactInfo.setOnLongClickListener{
            onLongClickListener(message, it)
            true
        }
        ivExpand.setOnLongClickListener{
            onLongClickListener(message, it)
            true
        }
    }

    /**
     * Shows the generic file card with extension, icon, name and size. If the file is already
     * saved, the extension is shown. If not, a progress value between 4 and 97 shows the spinner
     * and stop control, and any other value shows the download button. For example, 50 shows the
     * spinner and 2 or 100 show the download button.
     */
    private fun loadFile(
        message: Message,
        onClickListener: ((Message, View) -> Unit),
        onLongClickListener: ((Message, View) -> Unit),
        onSelectItemListener: ((Message, View) -> Unit)
    ) {
        ivSticker.visibility = View.GONE
        clContact.visibility = View.GONE
        mapview.visibility = View.GONE
        mappoint.visibility = View.GONE
        rlFile.visibility = View.VISIBLE
        ivImage.visibility = View.GONE
        rlVideo.visibility = View.GONE
        includeVoice.root.visibility = View.GONE
        if (message.file != null) {
            // The extension is whatever follows the last dot. "report.final.PDF" gives "PDF", and
            // the icon is looked up with "pdf". A name with no dot yields the whole name, and a
            // null name yields an empty string with the default icon.
            val mime = message.file.file.originalName?.split(".")?.last() ?: ""
            if (mime.isNotEmpty()) {
                tvExtension.text = mime
                icDoc.setImageResource(mime.lowercase(Locale.getDefault()).fileIconByType())
            } else {
                tvExtension.text = ""
                icDoc.setImageResource("".fileIconByType())
            }

            tvFilename.text = message.file!!.file!!.originalName

            // Search mode swaps the plain file name for the HTML from findQueryInString and
            // animates the first case-insensitive match of the global query, with no entity
            // colours.
            if (message.isToScroll) {
                tvFilename.text = HtmlCompat.fromHtml(
                    message.file!!.file!!.originalName!!.findQueryInString(),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
                val start = tvFilename.text.toString().lowercase(Locale.getDefault())
                    .indexOf(QueryData.query.lowercase(Locale.getDefault()))
                val query = QueryData.query
                if (start != -1) {
                    val spannable: Spannable = if (tvFilename.text is Spannable) {
                        tvFilename.text as Spannable
                    } else {
                        SpannableStringBuilder(tvFilename.text)
                    }
                    textAnimation(
                        tvFilename, spannable,
                        query,
                        start, emptyList()
                    )
                }
            }

            // The size is converted from text. A value that cannot be parsed throws inside the
            // try, the stack trace is printed, and the size label keeps its previous text.
            val size = message.file.file.size
            if (size != null) {
                try {
                    tvFilesize.text = Utils.readableFileSize(size.toLong())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // A file that already exists in local storage counts as downloaded, whatever its
            // progress value.
            if (StorageManager.getSavedFile(itemView.context, message).exists()) {
                tvExtension.visibility = View.VISIBLE
                ibDownload.visibility = View.GONE
                pbDownloading.visibility = View.GONE
                ibLoadStop.visibility = View.GONE
            } else {
                val file = message.file.progress
                if (file in 4..97) {
                    pbDownloading.visibility = View.VISIBLE
                    ibDownload.visibility = View.GONE
                    tvExtension.visibility = View.GONE
                    ibLoadStop.visibility = View.VISIBLE
                } else {
                    pbDownloading.visibility = View.GONE
                    ibDownload.visibility = View.VISIBLE
                    tvExtension.visibility = View.GONE
                    ibLoadStop.visibility = View.GONE
                }
            }

        }
        // The progress is copied even when the spinner is hidden, so it is already correct when
        // the spinner is shown.
        message.file?.let { pbDownloading.progress = it.progress }

        rlFile.setOnClickListener {
            if (isOnSelection) {
                onSelectItemListener(message, itemView)
            } else {
                onClickListener(message, itemView)
            }
        }
        rlFile.setOnLongClickListener{
            onLongClickListener(message, it)
            true
        }
    }

    /**
     * The image source is tried in this order: the saved local file, then the server thumbnail,
     * then the full file from the server. In all three cases the view is resized to the decoded
     * size once the image loads. After that, the status icon and progress views are set from the
     * sending and download state.
     */
    private fun loadImage(
        message: Message,
        onClickListener: ((Message, View) -> Unit),
        onLongClickListener: ((Message, View) -> Unit),
        onSelectItemListener: ((Message, View) -> Unit)
    ) {
        ivSticker.visibility = View.GONE
        clContact.visibility = View.GONE
        mapview.visibility = View.GONE
        mappoint.visibility = View.GONE
        rlFile.visibility = View.GONE
        ivImage.visibility = View.VISIBLE
        rlVideo.visibility = View.GONE
        includeVoice.root.visibility = View.GONE

        val defaultStorage = if (message.file != null && message.file!!.file != null) {
            StorageManager.getSavedFile(itemView.context, message)
        } else null

        // Only the first matching branch loads anything. A null local path compares as not true,
        // so the thumbnail and remote-file branches are still tried.
        when {
            defaultStorage?.exists() == true -> {
                Glide.with(itemView.context)
                    .load(defaultStorage)
                    .addListener(object : RequestListener<Drawable> {
                        @SuppressLint("ObsoleteSdkInt")
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Portrait images get a height of 228dp and a width scaled to match.
                            // At density 2, a 600x1200 image becomes 456 px tall and 228 px wide.
                            // Square images keep the existing layout size.
                            val h: Int = resource.intrinsicHeight
                            val w: Int = resource.intrinsicWidth

                            if (h > w) {
                                ivImage.layoutParams.height =
                                    (228 * itemView.resources.displayMetrics.density).toInt()
                                ivImage.layoutParams.width =
                                    (228 * itemView.resources.displayMetrics.density * w / h).toInt()

                            } else if (w > h) {
                                // Landscape images get a width of 269dp. At density 2, a 1000x500
                                // image becomes 538 px wide and 269 px tall.
                                ivImage.layoutParams.width =
                                    (269 * itemView.resources.displayMetrics.density).toInt()

                                ivImage.layoutParams.height =
                                    (269 * itemView.resources.displayMetrics.density * h / w).toInt()

                            }

                            // Returning false lets Glide put the drawable into the view itself
                            // after the resize.
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }
                    }).into(ivImage)
            }
            // Used when no local copy exists: the thumbnail URL is built from its stored name and
            // sized with the same rules.
            message.file!!.thumb != null -> {
                Glide.with(itemView.context)
                    .load(StorageManager.getUrlFromName(message.file!!.thumb!!.name))
                    .addListener(object : RequestListener<Drawable> {
                        @SuppressLint("ObsoleteSdkInt")
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            val h: Int = resource.intrinsicHeight
                            val w: Int = resource.intrinsicWidth

                            if (h > w) {
                                ivImage.layoutParams.height =
                                    (228 * itemView.resources.displayMetrics.density).toInt()
                                ivImage.layoutParams.width =
                                    (228 * itemView.resources.displayMetrics.density * w / h).toInt()

                            } else if (w > h) {
                                ivImage.layoutParams.width =
                                    (269 * itemView.resources.displayMetrics.density).toInt()

                                ivImage.layoutParams.height =
                                    (269 * itemView.resources.displayMetrics.density * h / w).toInt()

                            }

                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }
                    }).into(ivImage)
            }
            // Last option: the full file URL from the server, sized with the same rules.
            message.file!!.file != null -> {
                Glide.with(itemView.context)
                    .load(StorageManager.getUrlFromName(message.file!!.file!!.name))
                    .addListener(object : RequestListener<Drawable> {
                        @SuppressLint("ObsoleteSdkInt")
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            val h: Int = resource.intrinsicHeight
                            val w: Int = resource.intrinsicWidth

                            if (h > w) {
                                ivImage.layoutParams.height =
                                    (228 * itemView.resources.displayMetrics.density).toInt()
                                ivImage.layoutParams.width =
                                    (228 * itemView.resources.displayMetrics.density * w / h).toInt()

                            } else if (w > h) {
                                ivImage.layoutParams.width =
                                    (269 * itemView.resources.displayMetrics.density).toInt()

                                ivImage.layoutParams.height =
                                    (269 * itemView.resources.displayMetrics.density * h / w).toInt()

                            }

                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }
                    }).into(ivImage)
            }
        }

        // Status 3: the message is still being sent
        if (message.status == Message.STATUS_SENDING) {
            // While sending, a send error hides the download icon, status icon and progress, and a
            // normal send shows the status icon and progress.
            if (message.sendError) {
                ibDownloadImage.visibility = View.GONE
                ibDownloadStatusImage.visibility = View.GONE
                pbSendingImage.visibility = View.GONE
            } else {
                ibDownloadImage.visibility = View.GONE
                ibDownloadStatusImage.visibility = View.VISIBLE
                pbSendingImage.visibility = View.VISIBLE
            }
        } else if (defaultStorage != null) {
            if (!defaultStorage.exists()) {
                if (message.file!!.progress == 0) {
                    ibDownloadStatusImage.visibility = View.GONE
                    pbSendingImage.visibility = View.GONE
                    ibDownloadImage.visibility = View.VISIBLE
                } else {
                    ibDownloadImage.visibility = View.GONE
                    pbSendingImage.visibility = View.VISIBLE
                    ibDownloadStatusImage.visibility = View.VISIBLE
                }
            } else {
                ibDownloadImage.visibility = View.GONE
                pbSendingImage.visibility = View.GONE
                ibDownloadStatusImage.visibility = View.GONE
            }
        }
        // Copies the transfer progress to the progress indicator whatever its visibility.
        pbSendingImage.progress = message.file.progress

        ivImage.setOnClickListener {
            if (isOnSelection) {
                onSelectItemListener(message, itemView)
            } else {
                onClickListener(message, itemView)
            }
        }
        ivImage.setOnLongClickListener {
            onLongClickListener(message, it)
            true
        }
    }

    /**
     * Shows the video panel with the duration and a preview frame, sized to the frame's shape. The
     * download and send state then decides whether the play icon, the download button, a sending
     * spinner or the error progress bar is visible. The preview is loaded only when metadata
     * exists.
     */
    private fun loadVideo(
        message: Message,
        onClickListener: ((Message, View) -> Unit),
        onLongClickListener: ((Message, View) -> Unit),
        onSelectItemListener: ((Message, View) -> Unit)
    ) {
        ivSticker.visibility = View.GONE
        clContact.visibility = View.GONE
        mapview.visibility = View.GONE
        mappoint.visibility = View.GONE
        rlFile.visibility = View.GONE
        rlVideo.visibility = View.VISIBLE
        ivImage.visibility = View.GONE
        includeVoice.root.visibility = View.GONE

        val metaData = message.file!!.metaData

        if (metaData != null) {
            tvDuration.text = metaData.duration

            // If the preview path is an existing local file, it is loaded directly. Otherwise the
            // same string is used as a server file name to build a URL.
            val videoThumbnail = File(metaData.videoPreviewUri)
            val load = Glide.with(itemView.context)
                .load(if (!videoThumbnail.exists()) StorageManager.getUrlFromName(metaData.videoPreviewUri) else videoThumbnail)
                .addListener(object : RequestListener<Drawable> {
                    @SuppressLint("ObsoleteSdkInt")
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {

                        // Portrait frames get a height of 350dp with a scaled width. Landscape and
                        // square frames get a width of 269dp and a height scaled by h over w, so a
                        // square frame is 269 by 269dp.
                        val h: Int = resource.intrinsicHeight
                        val w: Int = resource.intrinsicWidth
                        if (h > w) {
                            image.layoutParams.height =
                                (350 * itemView.resources.displayMetrics.density).toInt()
                            image.layoutParams.width =
                                (350 * itemView.resources.displayMetrics.density * w / h).toInt()

                        } else if (w > h) {
                            image.layoutParams.width =
                                (269 * itemView.resources.displayMetrics.density).toInt()

                            image.layoutParams.height =
                                (269 * itemView.resources.displayMetrics.density * h / w).toInt()
                        } else {
                            image.layoutParams.width =
                                (269 * itemView.resources.displayMetrics.density).toInt()

                            image.layoutParams.height =
                                (269 * itemView.resources.displayMetrics.density * h / w).toInt()
                        }
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {

                        // On failure, the view gets a fixed 257 by 111dp box for the error
                        // picture.
                        image.layoutParams.width =
                            (257 * itemView.resources.displayMetrics.density).toInt()

                        image.layoutParams.height =
                            (111 * itemView.resources.displayMetrics.density).toInt()

                        // Posting moves the clear-and-replace to a later pass of the main loop,
                        // after this failure callback has returned. The request is cleared so its
                        // failure does not replace the error drawable set here.
                        image.post {
                            Glide.with(image.context).clear(image)
                            image.setImageResource(R.drawable.error_video_preview_load)
                            image.requestLayout()
                        }

                        return false
                    }


                })

            // The size is a string: an empty, "0" or non-numeric size skips the override. Below
            // 1500000 the preview loads at its original resolution; larger files keep Glide's
            // default sizing for the target view.
            if (message.file!!.file.size.isNotEmpty() && message.file!!.file.size != "0") {

                // The size is compared as a whole number, so "1200000" loads at full resolution
                // while "2000000" does not. Text that is not a number becomes Long.MAX_VALUE and
                // also keeps the default sizing.
                if ((message.file!!.file.size.toLongOrNull() ?: Long.MAX_VALUE) < 1500000) {
                    load.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                }

            }

            load.into(image)
        }


        val file = StorageManager.getSavedFile(itemView.context, message)


        // A message that is still sending shows either the error progress bar (after a send error)
        // or the status icon with the sending spinner. The play icon and download button stay
        // hidden in both cases.
        if (message.status == Message.STATUS_SENDING) {
            if (message.sendError) {
                ivPlay.visibility = View.GONE
                ibDownloadVideo.visibility = View.GONE
                pbSending.visibility = View.GONE
                imagePB.visibility = View.VISIBLE
                ibDownloadStatus.visibility = View.GONE
            } else {
                ivPlay.visibility = View.GONE
                ibDownloadVideo.visibility = View.GONE
                imagePB.visibility = View.GONE
                ibDownloadStatus.visibility = View.VISIBLE
                pbSending.visibility = View.VISIBLE
            }
        } else
            if (!file.exists()) {
                if (message.file!!.progress == 0) {
                    ibDownloadStatus.visibility = View.GONE
                    imagePB.visibility = View.GONE
                    pbSending.visibility = View.GONE
                    ivPlay.visibility = View.GONE
                    ibDownloadVideo.visibility = View.VISIBLE
                } else {
                    ivPlay.visibility = View.GONE
                    ibDownloadVideo.visibility = View.GONE
                    imagePB.visibility = View.GONE
                    pbSending.visibility = View.VISIBLE
                    ibDownloadStatus.visibility = View.GONE
                    ibDownloadStatus.visibility = View.VISIBLE
                }
            } else {
                ibDownloadVideo.visibility = View.GONE
                imagePB.visibility = View.GONE
                pbSending.visibility = View.GONE
                ivPlay.visibility = View.VISIBLE
                ibDownloadStatus.visibility = View.GONE
            }

        pbSending.progress = message.file.progress

        // While a message is still sending, a tap outside selection mode asks ChatActivity to stop
        // the upload. If the context is not a ChatActivity, the safe cast makes the tap do
        // nothing.
        image.setOnClickListener {
            if (isOnSelection) {
                onSelectItemListener(message, itemView)
            } else {
                if (message.status == Message.STATUS_SENDING) {
                    (itemView.context as? ChatActivity)?.onStopUpload(message)
                } else {
                    onClickListener(message, itemView)
                }
            }
        }
        image.setOnLongClickListener {
            onLongClickListener(message, it)
            true
        }
    }

    /**
     * Hands the player this holder, so its callbacks update this row.
     */
    override val invoker: MusicService.MusicPlayable get() {
        return this
    }

    /**
     * Voice messages flip the icon before telling the player, using startPosition as the resume
     * point. Non-voice audio is matched here by MIME type or by file name.
     */
    override fun performPlayPauseClick() {
        // Voice playback needs the file saved locally. The icon is flipped first, and then the
        // player receives the message, this holder and the stored resume point. This branch does
        // not check selection mode.
        if (messageType == 8) {
            StorageManager.getSavedFile(context, message).also { file ->
                if (file.exists()) {
                    if (showPause) {
                        voicePlayingState()
                    } else {
                        voicePauseState()
                    }

                    listener?.onPlayOrPauseClicked(
                        message,
                        this,
                        startPosition
                    )

                } else {
                    // A missing voice file while sending shows the loading icon. Otherwise a
                    // single download request goes to the host, and only when the message has a
                    // user and is not already downloading.
                    if (message.status == Message.STATUS_SENDING) {
                        includeVoice.ivPlayPause.setBackgroundResource(R.drawable.ic_loading_audio)
                    } else if (downloadFile && message.user != null) {
                        if (!message.downloadingFile) {
                            fileNotFoundListener?.onFileNotFound(message)
                            downloadFile = false
                        }
                    }
                }
            }
        } else if (message.file != null && (MimeTypeChecker.isAudio(message.file.file.mimeType) || MimeTypeChecker.isAudioByName(message.file.file.originalName.orEmpty()))) {

            // Audio files are matched the same way loadTypeFile matches them. In selection mode
            // the tap selects the item. Otherwise checkIfExistsAndPlay plays the file or starts or
            // stops its download.
            StorageManager.getSavedFile(context, message).also { file ->
                if (isOnSelection) {
                    onSelectItemListener(message, itemView)
                } else {
                    checkIfExistsAndPlay(file, message)
                }
            }
        }
    }

    /**
     * The player calls this with its current track. If the track is this message, the row shows it
     * playing, or shows it paused at the saved position with the track's duration as the maximum.
     * Any other track resets this row to the stopped look with the metadata duration and progress
     * 0.
     */
    override fun restoreAudio(currentTrack: MusicService.AudioTrack) {
        if (message.type == 8) {
            if (currentTrack.audioMessage._id == message._id) {
                if (currentTrack.isPlaying) {
                    voicePlayingState()
                } else {
                    val progress = currentTrack.currentPosition
                    includeVoice.waveformVoice.maxProgress = currentTrack.duration.toFloat()
                    includeVoice.waveformVoice.progress = progress.toFloat()
                    includeVoice.tvDuration.text =
                        Utils.getFileDurationFromMillis(progress)
                    voicePauseState()
                }
            } else {
                voiceStopState()

                val metaData = message.file!!.metaData
                if (metaData != null) {
                    // If totalSeconds is 0, the label is built from hours, minutes and seconds.
                    // Otherwise totalSeconds is used. The maximum is always totalSeconds times
                    // 1000, so 75 seconds gives 75000 ms and a total of 0 gives a maximum of 0.
                    includeVoice.tvDuration.text =
                        if (metaData.totalSeconds == 0)
                            formatDuration(metaData.hours, metaData.minutes, metaData.seconds)
                        else
                            formatDuration(metaData.totalSeconds)

                    includeVoice.waveformVoice.maxProgress =
                        metaData.totalSeconds * 1000F
                    includeVoice.waveformVoice.progress = 0F

                }

            }
        } else if (message.file != null && (MimeTypeChecker.isAudio(message.file.file.mimeType) || MimeTypeChecker.isAudioByName(message.file.file.originalName.orEmpty()))) {

            if (currentTrack.audioMessage._id == message._id) {
                if (currentTrack.isPlaying) {
                    playingState()
                } else {
                    val progress = currentTrack.currentPosition
                    sbMusic.max = currentTrack.duration
                    sbMusic.progress = progress
                    tvMusicDuration.text = Utils.getFileDurationFromMillis(progress)
                    pauseState()
                }
            } else {
                stopState()

                val metaData = message.file!!.metaData
                if (metaData != null) {
                    // Same duration rule as the voice branch, applied to the music label and seek
                    // bar.
                    tvMusicDuration.text =
                        if (metaData.totalSeconds == 0)
                            formatDuration(metaData.hours, metaData.minutes, metaData.seconds)
                        else
                            formatDuration(metaData.totalSeconds)

                    sbMusic.max = metaData.totalSeconds * 1000
                    sbMusic.progress = 0
                }

            }
        }
    }

    /**
     * Shows the pause icon, so the next click on performPlayPauseClick will pause.
     */
    private fun voicePlayingState() {
        includeVoice.ivPlayPause.setBackgroundResource(R.drawable.ic_voice_message_pause)
        showPause = false
    }

    /**
     * voicePauseState and voiceStopState both show the play icon and set showPause to true, so the
     * next click starts playback.
     */
    private fun voicePauseState() {
        includeVoice.ivPlayPause.setBackgroundResource(R.drawable.ic_voice_message_play)
        showPause = true
    }

    private fun voiceStopState() {
        includeVoice.ivPlayPause.setBackgroundResource(R.drawable.ic_voice_message_play)
        showPause = true
    }

    /**
     * Shows the voice panel and takes the three audio listeners from the context. It sets the
     * duration once, draws the waveform from the saved file or a silent sample, and wires seeking
     * and play/pause. It then asks the player whether this message is the current track and
     * restores its state.
     */
    private fun loadVoiceMessage(
        message: Message,
        onClickListener: ((Message, View) -> Unit),
        onLongClickListener: ((Message, View) -> Unit),
        onSelectItemListener: ((Message, View) -> Unit)
    ) {
        ivSticker.visibility = View.GONE
        clContact.visibility = View.GONE
        mapview.visibility = View.GONE
        mappoint.visibility = View.GONE
        rlFile.visibility = View.GONE
        rlVideo.visibility = View.GONE
        ivImage.visibility = View.GONE
        rlMusic.visibility = View.GONE
        includeVoice.root.visibility = View.VISIBLE

        // Unchecked casts: a context that does not implement all three interfaces throws
        // ClassCastException here.
        listener = context as AudioMessageHolder.OnPlayerButtonsClickListener
        fileNotFoundListener = context as AudioMessageHolder.OnFileNotFoundListener
        onProgressChangeListener = context as AudioMessageHolder.OnProgressChangeListener

        val metaData = message.file!!.metaData
        // Metadata duration is applied on the first voice bind of this holder and after it is
        // bound to a different message. isInit is cleared at the end of this method.
        if (metaData != null && isInit) {

            // totalSeconds 0 means the duration is given as separate hours, minutes and seconds.
            // The waveform maximum is still totalSeconds times 1000 ms.
            val duration = if (metaData.totalSeconds == 0)
                formatDuration(metaData.hours, metaData.minutes, metaData.seconds)
            else
                formatDuration(metaData.totalSeconds)
            includeVoice.tvDuration.text = duration

            includeVoice.waveformVoice.maxProgress = metaData.totalSeconds * 1000F
        }

        StorageManager.getSavedFile(context, message).also { file ->
            if (file.exists()) {
                // Amplitudes from the saved audio become the waveform samples. An
                // AmplitudaIOException falls back to the bundled silent sample, and any other
                // error leaves the waveform as it was.
                Amplituda(context).run {
                    processAudio(file.absolutePath)
                        .get({ result ->
                            includeVoice.waveformVoice.setSampleFrom(result.amplitudesAsList().toIntArray())
                        }) { exception ->
                            if (exception is AmplitudaIOException) {
                                includeVoice.waveformVoice.setSampleFrom(R.raw.silent)
                            }
                        }
                }
            } else {
                // With no local file, the waveform shows the silent sample. A message that is
                // still sending gets the loading icon. Otherwise a single download is requested,
                // under the same conditions as in performPlayPauseClick.
                includeVoice.waveformVoice.setSampleFrom(R.raw.silent)

                if (message.status == Message.STATUS_SENDING)
                    includeVoice.ivPlayPause.setBackgroundResource(R.drawable.ic_loading_audio)
                else if (downloadFile && message.user != null && !message.downloadingFile) {
                    fileNotFoundListener?.onFileNotFound(message)
                    downloadFile = false
                }
            }
        }

        includeVoice.waveformVoice.onProgressChanged = object : SeekBarOnProgressChanged {
            override fun onProgressChanged(
                waveformSeekBar: WaveformSeekBar,
                progress: Float,
                fromUser: Boolean
            ) {

                // Only user drags are reported. Progress set by onProgressIncreased has fromUser
                // false, so player updates are not sent back to the player as seeks.
                if (fromUser) {
                    onProgressChangeListener?.onProgressChanged(messageId, progress.toInt())
                    startPosition = progress.toInt()
                }

            }

        }

        includeVoice.ivPlayPause.setOnLongClickListener {
            onLongClickListener(message, it)
            return@setOnLongClickListener true
        }
        includeVoice.ivPlayPause.setOnClickListener { performPlayPauseClick() }

        // onInvokerUpdated returns a pair, read here as a position and a time. When both are set,
        // this message is known to the player: it shows playing if isPlayingNow is true, or paused
        // at that position and time. Otherwise, or with no listener, it shows the stopped look.
        listener?.also { listener ->
            listener.onInvokerUpdated(message._id, this).apply {
                if (first != -1 && second != -1L) {
                    if (listener.isPlayingNow(message._id))
                        voicePlayingState()
                    else {
                        voicePauseState()
                        onProgressIncreased(first)
                        onTime(second)
                    }
                } else voiceStopState()
            }
        } ?: voiceStopState()

        // Cleared last, so later binds of the same message keep the duration set above.
        isInit = false

    }

    /**
     * Shows the music panel for an audio file. The play icon and progress depend on whether the
     * file is saved or still sending. The duration comes from metadata, the seek bar and play
     * button are wired, and for a saved file the player state is restored as for voice messages.
     */
    @SuppressLint("SetTextI18n")
    private fun loadAudio(
        message: Message,
        onClickListener: ((Message, View) -> Unit),
        onLongClickListener: ((Message, View) -> Unit),
        onSelectItemListener: ((Message, View) -> Unit)
    ) {
        // Progress values 1 to 100 count as an active transfer. For example, 0 hides the progress
        // circle and 40 shows it.
        val isSending = message.file?.progress in 1..100
        // The same unchecked casts as in loadVoiceMessage.
        listener = context as AudioMessageHolder.OnPlayerButtonsClickListener
        fileNotFoundListener = context as AudioMessageHolder.OnFileNotFoundListener
        onProgressChangeListener = context as AudioMessageHolder.OnProgressChangeListener
        messageId = message._id

        ivSticker.visibility = View.GONE
        clContact.visibility = View.GONE
        mapview.visibility = View.GONE
        mappoint.visibility = View.GONE
        rlFile.visibility = View.GONE
        rlVideo.visibility = View.GONE
        ivImage.visibility = View.GONE
        rlMusic.visibility = View.VISIBLE
        includeVoice.root.visibility = View.GONE

        tvMusicFilename.text = message.file!!.file!!.originalName
        checkIfFileNameFitsTv(message.file!!.file!!.originalName, message.isToScroll)

        val file = StorageManager.getSavedFile(itemView.context, message)

        // A saved file gets the play icon at full opacity and a seek-bar maximum read from the
        // file's duration. If reading the duration fails, the maximum keeps its previous value.
        if (file.exists()) {
            ivPlayPause.setBackgroundResource(R.drawable.ic_audio_play)
            ivPlayPause.alpha = 1f
            pbMusicDownloading.visibility = if (message.file?.progress in 1..100) View.VISIBLE else View.GONE
            try {
                sbMusic.max = Utils.getFileDurationInMillis(file.path).toInt()
            } catch (ignored: Exception) {
            }
        } else {
            when {
                message.status == Message.STATUS_SENDING -> {
                    ivPlayPause.setBackgroundResource(R.drawable.ic_loading_audio)
                }
                else -> {
                    ivPlayPause.setBackgroundResource(R.drawable.ic_audio_download)
                    pbMusicDownloading.visibility = if (message.file?.progress in 1..100) View.VISIBLE else View.GONE
                }
            }
        }

        // This assignment runs after the branches above, so the progress circle's final visibility
        // always follows isSending.
        pbMusicDownloading.visibility = if (isSending) View.VISIBLE else View.GONE
        message.file?.let { pbMusicDownloading.progress = it.progress }


        message.file?.metaData?.run {
            tvMusicDuration.text =
                if (totalSeconds == 0)
                    formatDuration(hours, minutes, seconds)
                else
                    formatDuration(totalSeconds)
        }

        // INVISIBLE keeps the button's space in the layout while the file is sending, so the row
        // does not shift.
        ivPlayPause.visibility = if (message.status == Message.STATUS_SENDING) View.INVISIBLE else View.VISIBLE
        ivPlayPause.setOnLongClickListener {
            onLongClickListener(message, it)
            true
        }

        sbMusic.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                blockSeekBar = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                blockSeekBar = false
            }

            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // Only user drags are reported and stored as the resume point. The player's own
                // progress updates are ignored.
                if (fromUser) {
                    onProgressChangeListener?.onProgressChanged(messageId, progress)
                    startPosition = progress
                }
            }
        })

        ivPlayPause.setOnClickListener {
            if (isOnSelection) {
                onSelectItemListener(message, itemView)
            } else {
                checkIfExistsAndPlay(file, message)
            }
        }


        // When no file is saved, the icon shows loading during a transfer and download otherwise.
        // When a file is saved, the player is asked whether this message is the current track, and
        // the playing, paused or stopped look is restored as in loadVoiceMessage.
        if (!isFileExists(message)) {
            if (isSending) {
                ivPlayPause.setBackgroundResource(R.drawable.ic_loading_audio)
            } else {
                ivPlayPause.setBackgroundResource(R.drawable.ic_audio_download)
            }
            pbMusicDownloading.visibility = if (message.file?.progress in 1..100) View.VISIBLE else View.GONE
            showPause = false
        } else {
            listener?.also { listener ->
                listener.onInvokerUpdated(message._id, this).apply {
                    if (first != -1 && this.second != -1L) {
                        if (listener.isPlayingNow(message._id))
                            playingState()
                        else {
                            pauseState()
                            onProgressIncreased(this.first)
                            onTime(this.second)
                        }
                    } else stopState()
                }
            } ?: stopState()
        }

    }

    /**
     * Music counterparts of the voice state helpers. Only the icon resources differ, and
     * pauseState and stopState have the same effect.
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
     * Only voice messages take the new duration as the waveform maximum. The music seek bar
     * ignores it.
     */
    override fun onChangeDuration(duration: Int) {
        if (messageType == 8)
            includeVoice.waveformVoice.maxProgress = duration.toFloat()
    }

    private fun isFileExists(message: Message): Boolean {
        return StorageManager.getSavedFile(itemView.context, message).exists()
    }

    /**
     * Plays the file if it is saved. If the message is still sending, the tap stops the upload.
     * Otherwise taps alternate: the first asks for storage permission and, if granted, requests
     * the download, shows the loading icon and clears downloadFile. The next tap stops the
     * download and sets downloadFile back, so the same tap toggles the download on and off.
     */
    private fun checkIfExistsAndPlay(file: File, message: Message) {
        if (file.exists()) playAudio(message)
        else {

            if (message.status == Message.STATUS_SENDING)
                listener?.onStopUpload(message)
            else if (downloadFile) {
                RxPermissions(context as AppCompatActivity).requestNotEmpty(storagePermissions())
                    .subscribeBy {
                        if (it) {
                            fileNotFoundListener?.onFileNotFound(message)
                            ivPlayPause.setBackgroundResource(R.drawable.ic_loading_audio)
                            downloadFile = false
                        }
                    }
            } else {
                listener?.onStopDownloading(message)
                downloadFile = true
            }

        }
    }

    /**
     * Flips the icon from showPause, then starts or pauses playback from the music seek bar's
     * current value, which includes any drag made before playing.
     */
    private fun playAudio(message: Message) {
        if (showPause) {
            playingState()
        } else {
            pauseState()
        }
        listener?.onPlayOrPauseClicked(message, this, sbMusic.progress)
    }

    /**
     * Only runs when the full name would be truncated in tvFilename. The name is then shown
     * without its extension, highlighted in search mode, and the extension goes to tvExtension. If
     * the name fits, nothing is changed.
     */
    private fun checkIfFileNameFitsTv(fileName: String, isToScroll: Boolean) {
        if (fileName.isTextTruncated(tvFilename)) {
            if (isToScroll) {
                tvFilename.text = HtmlCompat.fromHtml(
                    StorageManager.getFileNameWithoutExtension(fileName).findQueryInString(),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
                val start = tvFilename.text.toString().lowercase(Locale.getDefault())
                    .indexOf(QueryData.query.lowercase(Locale.getDefault()))
                val query = QueryData.query
                if (start != -1) {
                    val spannable: Spannable = if (tvFilename.text is Spannable) {
                        tvFilename.text as Spannable
                    } else {
                        SpannableStringBuilder(tvFilename.text)
                    }
                    textAnimation(
                        tvFilename, spannable,
                        query,
                        start, emptyList()
                    )
                }
            } else {
                tvFilename.text = StorageManager.getFileNameWithoutExtension(fileName)
            }
            tvExtension.text = StorageManager.getFileExtension(fileName)
        } else {
            return
        }
    }

}
