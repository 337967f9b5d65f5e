/*
 * Binds a chat message that carries a photo into a recycled list row: it picks a local file or a
 * server URL, sizes the image view from the photo's frame, and loads it through Glide. bind first
 * delegates to MessageHolder.bind, then wires clicks, chooses the image source, sets the upload,
 * error and download indicators, and renders the caption. loadImage uses currentMessageID and the
 * image view's mMessageId, mIsServerUrl and mPreviewStatus fields to skip reloading a picture
 * already shown for the same message. calculateViewSize and setViewSize turn frame dimensions into
 * layout sizes in pixels.
 */
package com.r7.ucall.ui.chat.adapter

import android.app.Activity
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.r7.ucall.R
import com.r7.ucall.models.EntityModel
import com.r7.ucall.models.FrameModel
import com.r7.ucall.models.QueryData
import com.r7.ucall.models.RoomUserModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.reactions.MessageReactionDto
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.TextViewNoUnderline
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.extensions.GlideExtensions
import com.r7.ucall.utils.extensions.models.isMyMessage
import com.r7.ucall.utils.imageUtils.ThumbUtils
import com.r7.ucall.utils.storage.StorageManager
import com.r7.ucall.widget.CustomBoldTextView
import com.r7.ucall.widget.RoundishImageView
import com.r7.ucall.widget.link_preview.LinkPreview
import java.io.File
import java.util.Locale

class PhotoMessageHolder(
    itemView: View) : MessageHolder(itemView) {

    companion object {
        /**
         * Lives in the companion object, so a single map is shared by every PhotoMessageHolder
         * instance in the process.
         */
        var photosMessageMap = mutableMapOf<String, Drawable>()
    }

    private val TAG = "[PhotoMessageHolder]"

    // UI
    private val image: RoundishImageView = itemView.findViewById(R.id.image)
    private val linkPreview: LinkPreview = itemView.findViewById(R.id.link_preview)
    private val nameTvLeft: CustomBoldTextView? =
        itemView.findViewById(R.id.name)

    private val pbSendingRight: CircularProgressIndicator? =
        itemView.findViewById(R.id.pb_sending)
    private val pbDownloading: CircularProgressIndicator? =
        itemView.findViewById(R.id.pb_downloading)
    private val ivDownloadStatus: ImageView =
        itemView.findViewById(R.id.iv_download_status)
    private val tvMessage: TextViewNoUnderline = itemView.findViewById(R.id.tv_message)

    private val progressBar: ProgressBar = itemView.findViewById(R.id.imagePB)
    private var notSent: ImageView? = itemView.findViewById(R.id.notDeliverd)
    /**
     * localID of the message last passed to loadImage; a different ID means the holder was
     * recycled, so the old drawable must be cleared.
     */
    private var currentMessageID: String? = null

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
        isChannel: Boolean,
    ) {
        super.bind(
            message, onContentClickListener, onLongClickListener, onItemClickListener,
            onSenderClicked, isOnSelection, messageInSameDate, showTopCorner, showBottomCorner,
            isFirstUnread, onRepliedMessageClicked, onEntityClicked, onActionGotoMessageClicked,
            isLastMyReadMessage, isLastMessage, isFirstMessage, participants, onReactionClick,
            onThreadClick, isAvailableThreads, onPreferStreaming, isChannel)

        // Reads the name row's visibility as left after super.bind: with a sender name above it
        // the image gets square corners, otherwise 20dp rounded corners.
        if (nameTvLeft?.visibility == View.VISIBLE) {
            image.cornerRadius = 0
        } else {
            image.cornerRadius = Utils.dpToPx(20)
        }

        // Both the sending and downloading indicators show the same file progress value.
        pbSendingRight?.progress = message.file.progress
        pbDownloading?.progress = message.file.progress

        image.setOnClickListener {
            // In selection mode a tap toggles selection through onItemClickListener instead of
            // opening the content.
            if (isOnSelection) {
                onItemClickListener.invoke(message, itemView)
            } else {
                onContentClickListener.invoke(message, itemView)
            }
        }
        image.setOnLongClickListener {
            onLongClickListener.invoke(message, it)
            // Returning true consumes the long press so no click fires after it.
            true
        }

        ivDownloadStatus.setOnClickListener {
            // While the message is still uploading, the status icon cancels the upload through
            // ChatActivity; the safe cast makes this a no-op in any other host.
            if (message.status == Message.STATUS_SENDING) {
                (itemView.context as? ChatActivity)?.onStopUpload(message)
            } else {
                onContentClickListener.invoke(message, itemView)
            }
        }

        // Prefer the saved file, then the local file at the id path, then the saved file again
        val file: File? = if (message.file?.file != null) {
            // Lookup order when the file has an id: the saved file from StorageManager, then the
            // id used as a local path; if both are missing, it falls back to getSavedFile again,
            // and the existence check further down decides.
            var savedFile: File? = null
            if (message.file.file.id != null) {
                savedFile = StorageManager.getSavedFile(itemView.context, message)
                if (!savedFile.exists()) {
                    savedFile = File(message.file.file.id)
                    if (!savedFile.exists()) {
                        savedFile = null
                    }
                }
            }
            savedFile ?: StorageManager.getSavedFile(itemView.context, message)
        } else {
            null
        }

        // An existing local file is loaded with the disk cache on. Otherwise a file entry with no
        // local copy is loaded from the server URL built from its name. With no file entry and a
        // send error, a placeholder is shown instead.
        if (file != null && file.exists()) {
            loadImage(file.absolutePath, message, message.file.file.frame, ignoreCache = false)
        } else if (message.file.file != null) {
            loadImage(
                StorageManager.getUrlFromName(message.file.file.name),
                message,
                message.file.file.frame
            )
        } else if (message.sendError) {
            image.setImageResource(R.drawable.ic_image_not_found)
            // 200 by 200 is square, so calculateViewSize returns 269dp on both sides; at density 2
            // that is 538 by 538 pixels.
            setViewSize(image, calculateViewSize(200, 200))
        }

        //region UPLOADING  -------------------------------------------------------------
        if (message.sendError) {
            notSent?.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
            ivDownloadStatus.visibility = View.GONE
        } else progressBar.visibility = View.GONE
            // The else applies only to the progressBar line, so this line runs on every bind and
            // hides the status icon before the upload block below may show it again.
            ivDownloadStatus.visibility = View.GONE


        // The spinner and status icon return only for a status of 1 or STATUS_SENDING with notSent
        // equal to 1; a send error shows the not-sent marker instead.
        if (message.status == 1
            || message.status == Message.STATUS_SENDING
        ) {
            if (message.notSent == 1) {
                if (message.sendError) {
                    progressBar.visibility = View.GONE
                    notSent?.visibility = View.VISIBLE
                    ivDownloadStatus.visibility = View.GONE
                } else {
                    progressBar.visibility = View.VISIBLE
                    ivDownloadStatus.visibility = View.VISIBLE
                }
            }
        }

        // Progress is copied only when the file and its progress are non-null.
        message.file?.progress?.also {
            progressBar.progress = it
        }
        //endregion

        //region <TEXT>-------------------------------------------------------------
        if (message.decryptedMessage.isNullOrEmpty() || message.decryptedMessage.startsWith("BEGIN:VCARD\r\n")) {
            tvMessage.visibility = View.GONE
        } else {
            tvMessage.visibility = View.VISIBLE
            tvMessage.setTextWithEntities(
                message.decryptedMessage,
                message.entities,
                message.isMyMessage()
            ) {
                if (!isOnSelection) { // Prevent on selection mode on item long click
                    onEntityClicked.invoke(it)
                }
            }
            // For a message reached through search, the query is matched case-insensitively
            // against the rendered text. For example, query "Cat" in "my cat" gives index 3, and
            // textAnimation highlights from there. An empty query or no match is skipped.
            if (message.isToScroll) {
                val query = QueryData.query
                val index = tvMessage.text.toString().lowercase(Locale.ROOT)
                    .indexOf(query.lowercase(Locale.ROOT))
                if (index != -1 && query != "") {
                    // Reuses the view's own Spannable when it has one so the entity spans stay;
                    // otherwise it wraps the text in a new builder.
                    val mSpannable: Spannable = if (tvMessage.text is Spannable) {
                        tvMessage.text as Spannable
                    } else {
                        SpannableStringBuilder(tvMessage.text)
                    }
                    textAnimation(
                        tvMessage,
                        mSpannable,
                        query,
                        index,
                        getColoredEntities(
                            message.entities
                        )
                    )
                }
            }
            LogCS.d(TAG, "${message.decryptedMessage}, ${message.entities}")
            tvMessage.isClickable = true
            tvMessage.setLinksClickable(true)
            tvMessage.makeLinks(message.isMyMessage())
        }
        //endregion

        //region <LINK PREVIEW>-------------------------------------------------------------

        linkPreview.visibility = View.GONE

        //endregion

        //region LOADING FILE UI

        if (message.downloadingFile) {
            // Logs only when visibility actually changes, then sets it.
            if (pbDownloading?.visibility != View.VISIBLE) {
                LogCS.d(TAG, "Downloading VISIBLE")
            }
            pbDownloading?.visibility = View.VISIBLE
            ivDownloadStatus.visibility = View.VISIBLE
        } else {
            if (pbDownloading?.visibility != View.GONE) {
                LogCS.d(TAG, "Downloading GONE")
            }
            pbDownloading?.visibility = View.GONE
        }

        //endregion

    }

    private fun loadImage(
        imageUrl: String, message: Message, frame: FrameModel?, ignoreCache: Boolean = false
    ) {
        // Clearing the drawable when the message changes keeps a recycled row from briefly showing
        // the previous message's photo.
        if (currentMessageID != message.localID) {
            image.setImageDrawable(null)
        }
        currentMessageID = message.localID

        var loadPath = imageUrl
        // Only server URLs are swapped for a thumbnail, and only when the message has a thumb.
        // Preference order: the original saved locally, then a thumb file next to it, then the
        // remote thumb URL.
        val isServerUrl = imageUrl.startsWith(LoginSettings.GetServerUrl())

        if (isServerUrl && message.file.thumb != null) {
            val thumbUrl = StorageManager.getUrlFromName(message.file.thumb.name)
            loadPath = thumbUrl
            val originalFile = StorageManager.getSavedFile(itemView.context, message, false)
            val originalPath = originalFile.absolutePath
            val thumbPath = ThumbUtils.getThumbPathFromOriginal(originalPath)

            if (originalFile.exists()) {
                loadPath = originalFile.absolutePath
            } else if (File(thumbPath).exists()) {
                loadPath = thumbPath
            }
        }

        // Skips the reload when the view already tracks this localID and the same kind of source,
        // and its preview status is not unknown. A failed load clears mMessageId, so failures are
        // always retried.
        if (!image.mMessageId.isNullOrEmpty() &&
            image.mMessageId == message.localID &&
            image.mIsServerUrl == isServerUrl &&
            image.mPreviewStatus != RoundishImageView.PREVIEW_STATUS_UNKNOWN
        ) {
            LogCS.u(TAG, "loadImage(). localID: ${message.localID}. ImageUrl: $imageUrl --> SKIP",
                "loadImage(). localID: ${message.localID}. ImageUrl: ### --> SKIP")
            return
        }

        LogCS.d(TAG, "loadImage(). localID: ${message.localID}. ImageUrl: $imageUrl. LoadPath: $loadPath")
        image.mMessageId = message.localID
        image.mIsServerUrl = isServerUrl
        // The view is marked as loading before the request starts so a rebind during the load hits
        // the skip check.
        image.mPreviewStatus = RoundishImageView.PREVIEW_STATUS_LOAD_STARTED

        // Without a frame both dimensions are equal, so the view is sized as a 269dp square.
        val (viewWidth, viewHeight) = if (frame != null) {
            calculateViewSize(frame.width, frame.height)
        } else {
            calculateViewSize(-1 shl 29, -1 shl 29)
        }
        setViewSize(image, viewWidth, viewHeight)

        // ignoreCache disables both the disk and memory caches; both calls in this file pass
        // false, so they use DiskCacheStrategy.ALL.
        val options = if (ignoreCache) {
            RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
        } else {
            RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)
        }
        val glideListener =
            GlideExtensions.createListener().apply {
                // Both callbacks return false so Glide still updates the target itself, including
                // the error drawable on failure.
                mUserListener = object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean
                    ): Boolean {
                        LogCS.i(TAG, "loadImage() -> onLoadFailed}")
                        // The failed state is recorded only when the shared listener's mIsComplete
                        // is set and no download is in progress; otherwise the view keeps its
                        // load-started status.
                        if (mIsComplete && !message.downloadingFile) {
                            image.mMessageId = null
                            image.mIsServerUrl = false
                            image.mPreviewStatus = RoundishImageView.PREVIEW_STATUS_FAILED
                        }
                        return false
                    }
                    override fun onResourceReady(
                        resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean
                    ): Boolean {
                        // A result arriving mid-download does not mark the preview ready, so a
                        // later bind can load again once the download finishes.
                        if (!message.downloadingFile) {
                            LogCS.i(TAG, "loadImage() -> onResourceReady")
                            image.mPreviewStatus = RoundishImageView.PREVIEW_STATUS_READY
                            image.invalidate()
                        }
                        return false
                    }
                }
            }

        // override decodes at the computed view size, so the bitmap matches the layout rather than
        // the full photo resolution.
        Glide.with(itemView.context)
            .load(loadPath)
            .override(viewWidth, viewHeight)
            .apply(options)
            .error(R.drawable.ic_image_not_found)
            .let { builder ->
                GlideExtensions.into(image, builder, glideListener)
            }
    }

    private fun setViewSize(view: View, sizeWH: Pair<Int, Int>) {
        setViewSize(view, sizeWH.first, sizeWH.second)
    }
    /**
     * Only the existing layoutParams are changed, without requestLayout, so the view must already
     * have layout params.
     */
    private fun setViewSize(view: View, width: Int, height: Int) {
        view.layoutParams.width = width
        view.layoutParams.height = height
    }

    /**
     * Portrait frames get a fixed height of 320dp on screens under 720px wide and 408dp otherwise,
     * with width scaled by the aspect ratio. Other frames get a fixed 269dp width and scaled
     * height. Example at density 2: a 1000 by 2000 frame on a wide screen gives 408 by 816 pixels,
     * and a 2000 by 1000 frame gives 538 by 269.
     */
    private fun calculateViewSize(width: Int, height: Int): Pair<Int, Int> {
        var resultWidth = width
        var resultHeight = height

        if (resultHeight > resultWidth) {
            val displaymetrics = DisplayMetrics()
            (itemView.context as Activity).windowManager.defaultDisplay.getMetrics(displaymetrics)
            val resScale =
                if (displaymetrics.widthPixels < 720) {
                    320
                } else {
                    408
                }
            resultHeight = (resScale * itemView.resources.displayMetrics.density).toInt()
            // Multiplying before dividing by height keeps the fraction until the final toInt; a
            // height of 0 cannot reach here because it is smaller than width.
            resultWidth =
                (resScale * itemView.resources.displayMetrics.density * width / height).toInt()
        } else {
            if (resultWidth > resultHeight) {
                resultWidth = (269 * itemView.resources.displayMetrics.density).toInt()
                // A width of 0 reaches this line only when height is also 0 and the square branch
                // runs, so the result depends on float division of zero by zero.
                resultHeight = (269 * itemView.resources.displayMetrics.density * height / width).toInt()
            } else {
                resultWidth = (269 * itemView.resources.displayMetrics.density).toInt()
                resultHeight = (269 * itemView.resources.displayMetrics.density * height / width).toInt()
            }
        }

        return resultWidth to resultHeight
    }


}
