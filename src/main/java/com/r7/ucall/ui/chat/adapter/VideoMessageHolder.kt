/*
 * Binds a video message in a chat view holder: the base MessageHolder binds the shared parts
 * first, then this class styles and loads the preview thumbnail and resizes the image view to the
 * thumbnail's proportions once Glide delivers it. It then chooses one of four overlay states from
 * the send status, the send error flag, whether a saved local copy exists and the download
 * progress. Each state method sets the visibility of the same five controls, and bind calls
 * exactly one of them, so the overlay is reset on every bind. Click handlers send taps to the
 * selection, content, streaming or upload-cancel callbacks depending on isOnSelection and the
 * message status.
 */
package com.r7.ucall.ui.chat.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.r7.ucall.R
import com.r7.ucall.models.EntityModel
import com.r7.ucall.models.RoomUserModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.reactions.MessageReactionDto
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.utils.TextViewNoUnderline
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.extensions.models.isMyMessage
import com.r7.ucall.utils.storage.StorageManager
import com.r7.ucall.widget.RoundishImageView
import com.r7.ucall.widget.link_preview.LinkPreview
import java.io.File

class VideoMessageHolder(itemView: View): MessageHolder(itemView) {
    private val linkPreview = itemView.findViewById<LinkPreview>(R.id.link_preview)
    private val image: RoundishImageView = itemView.findViewById(R.id.image)
    private val tvDuration: TextView = itemView.findViewById(R.id.tv_duration)
    private val ivDownloadStatus : ImageView = itemView.findViewById(R.id.iv_download_status)
    private val pbSending: CircularProgressIndicator = itemView.findViewById(R.id.pb_sending)
    private val ibDownload: ImageView = itemView.findViewById(R.id.ib_download)
    private val tvMessage: TextViewNoUnderline = itemView.findViewById(R.id.tv_message)
    private val ivPlay: ImageView = itemView.findViewById(R.id.iv_play)
    private val imagePB: ProgressBar = itemView.findViewById(R.id.imagePB)
    // Not present in every layout
    private val nameTvLeft: TextView? = itemView.findViewById(R.id.name)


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
        onRepliedMessageClicked: (messageID: String) -> Unit,
        onEntityClicked: (entity: EntityModel) -> Unit,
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

        // When the sender name is shown above the media, the preview gets square corners;
        // otherwise it gets a 20 dp radius converted to pixels.
        if(nameTvLeft != null && nameTvLeft.isVisible) {
            image.setCornerRadius(0)
        } else {
            val px = Utils.dpToPx(20)
            image.setCornerRadius(px)
        }

        message.file.metaData?.let { metaData ->
            tvDuration.text = metaData.duration
            // videoPreviewUri is first treated as a local path; if nothing exists there, the same
            // string goes to StorageManager.getUrlFromName, so Glide receives either a File or
            // whatever that call returns.
            val file = File(metaData.videoPreviewUri)
            val imageUri = if(!file.exists()) {
                StorageManager.getUrlFromName(metaData.videoPreviewUri)
            } else file

            val glide = Glide
                .with(itemView.context)
                .load(imageUri)
                .error(R.drawable.error_video_preview_load)
                .addListener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // On failure the view is given a fixed 257×111 dp box scaled by density,
                        // e.g. 771×333 px at density 3.0, so the error drawable has a set frame;
                        // returning false lets Glide still show that error drawable.
                        image.layoutParams.width =  (257 * itemView.resources.displayMetrics.density).toInt()
                        image.layoutParams.height =  (111 * itemView.resources.displayMetrics.density).toInt()
                        image.requestLayout()
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        val height = resource.intrinsicHeight
                        val width = resource.intrinsicWidth

                        // Portrait thumbnails get a 350 dp height and a proportional width, e.g.
                        // 720×1280 at density 2 gives 700 px high and 700*720/1280 = 393 px wide.
                        // Landscape thumbnails get a 269 dp width instead, e.g. 1280×720 gives 538
                        // by 302 px.
                        if (height > width) {
                            image.layoutParams.height = (350 * itemView.resources.displayMetrics.density).toInt()
                            image.layoutParams.width = ((350 * itemView.resources.displayMetrics.density) * width / height).toInt()
                        } else if (width > height) {
                            image.layoutParams.width = (269 * itemView.resources.displayMetrics.density).toInt()
                            image.layoutParams.height = ((269 * itemView.resources.displayMetrics.density) * height / width).toInt()
                        } else {
                            image.layoutParams.width = (269 * itemView.resources.displayMetrics.density).toInt()
                            image.layoutParams.height = ((269 * itemView.resources.displayMetrics.density) * height / width).toInt()
                        }
                        // Returning false leaves Glide to place the drawable into the target
                        // itself.
                        return false
                    }
                })
            // An empty, "0" or unparsable size gets no override. Below 1,500,000 the preview loads
            // at original size; otherwise Glide downsamples it to the view.
            if (message.file.file.size.isNotEmpty() && message.file.file.size != "0" && (message.file.file.size.toLongOrNull() ?: Long.MAX_VALUE) < 1500000){
                glide.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            }
            // The override above must be applied before into(), which starts the request.
            glide.into(image)
        }

        // The saved-file lookup is done once and reused both for choosing the state and for hiding
        // the download button below.
        val file = StorageManager.getSavedFile(itemView.context, message)

        // While sending, a send error shows only the indeterminate imagePB and a live upload shows
        // the progress ring. Once sent, a missing file with progress 0 offers download, a missing
        // file with nonzero progress shows the ring as a download in progress, and an existing
        // file offers play.
        if(message.status == Message.STATUS_SENDING) {
            if(message.sendError)
                statePreload()
            else
                stateLoad()

        } else {
            if(!file.exists()) {
                if(message.file.progress == 0)
                    stateDownloadReady()
                else
                    stateLoad()
            } else {
                statePlayReady()
            }
        }

        // The progress is copied into pbSending on every bind, even when the ring is hidden, so it
        // is current when stateLoad shows it.
        message.file?.progress?.let {
            pbSending.progress = it
        }

        // Only for messages whose userID matches the current user, and only when the saved file
        // exists.
        if(message.userID == UserSingleton.getInstance().user._id) {
            if(file.exists()) {
                ibDownload.isVisible = false
            }
        }

        // The play and download buttons share this handler. In selection mode a tap goes to
        // onItemClickListener, otherwise to onContentClickListener, and both receive itemView
        // rather than the tapped button.
        val listener: (v: View?) -> Unit = { view ->
            if (isOnSelection) {
                onItemClickListener(message, itemView)
            } else {
                onContentClickListener(message, itemView)
            }
        }
        ivPlay.setOnClickListener { listener.invoke(it) }
        ibDownload.setOnClickListener { listener.invoke(it) }

        // Returning true consumes the long press, so the click listener below does not also fire.
        image.setOnLongClickListener { view ->
            onLongClickListener(message, view)
            true
        }

        // Outside selection mode, tapping the thumbnail calls onPreferStreaming instead of the
        // content callback used by the buttons.
        image.setOnClickListener {
            if (isOnSelection) {
                onItemClickListener(message, itemView)
            } else {
                onPreferStreaming(message)
            }
        }


        // While the message is sending, this icon stops the upload through ChatActivity; if the
        // context is not a ChatActivity, the as? cast gives null and nothing happens.
        ivDownloadStatus.setOnClickListener {
            if (message.status == Message.STATUS_SENDING) {
                (itemView.context as? ChatActivity)?.onStopUpload(message)
            } else {
                onContentClickListener(message, itemView)
            }
        }

        // The link preview is hidden for every video message.
        linkPreview.isVisible = false

        val messageText = message.decryptedMessage
        // Null or empty decrypted text hides the caption; otherwise entity taps are passed on only
        // outside selection mode.
        if (messageText != null && messageText != "") {
            tvMessage.isVisible = true
            tvMessage.setTextWithEntities(messageText, message.entities, message.isMyMessage()) {
                if (!isOnSelection) {
                    onEntityClicked(it)
                }
            }
            tvMessage.isClickable = true
            tvMessage.linksClickable = true
            tvMessage.makeLinks(message.isMyMessage())

        } else {
            itemView.findViewById<TextView>(R.id.tv_message).isVisible = false
        }
    }

    /**
     * Leaves only the indeterminate imagePB visible; bind uses this for a sending message whose
     * send failed.
     */
    private fun statePreload() {
        ivPlay.isVisible = false
        ibDownload.isVisible = false
        pbSending.isVisible = false
        ivDownloadStatus.isVisible = false
        imagePB.isVisible = true
    }

    /**
     * Shows the determinate ring and the status icon, whose tap cancels an upload or otherwise
     * goes to onContentClickListener.
     */
    private fun stateLoad() {
        ivPlay.isVisible = false
        ibDownload.isVisible = false
        imagePB.isVisible = false
        pbSending.isVisible = true
        ivDownloadStatus.isVisible = true
    }

    /**
     * Leaves only the play button visible, once a saved copy of the video exists.
     */
    private fun statePlayReady() {
        ibDownload.isVisible = false
        imagePB.isVisible = false
        pbSending.isVisible = false
        ivPlay.isVisible = true
        ivDownloadStatus.isVisible = false
    }


    /**
     * Leaves only the download button visible, for a sent video with no saved copy and zero
     * progress.
     */
    private fun stateDownloadReady() {
        imagePB.isVisible = false
        pbSending.isVisible = false
        ivDownloadStatus.isVisible = false
        ivPlay.isVisible = false
        ibDownload.isVisible = true
    }
}
