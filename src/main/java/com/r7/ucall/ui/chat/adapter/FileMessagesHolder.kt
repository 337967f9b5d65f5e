/*
 * Binds a chat message that carries a file attachment into a list row. The parent bind handles the
 * common message parts first. This class then fills the file name, size, extension and icon, and
 * picks one of five widget states from the send status, the send error, the download progress and
 * whether a saved copy exists on the device. It also wires the taps on the file area and on the
 * load/stop button, highlights the search query from QueryData, and shows an optional caption. The
 * state helpers only change the visibility of the stop button, download button, extension label
 * and progress ring, so a recycled row keeps whatever the last bind left unless one of them runs.
 */
package com.r7.ucall.ui.chat.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.r7.ucall.R
import com.r7.ucall.models.EntityModel
import com.r7.ucall.models.QueryData
import com.r7.ucall.models.RoomUserModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.reactions.MessageReactionDto
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.utils.TextViewNoUnderline
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.extensions.models.isMyMessage
import com.r7.ucall.utils.fileIconByType
import com.r7.ucall.utils.storage.StorageManager
import com.r7.ucall.widget.link_preview.LinkPreview
import java.util.Locale

class FileMessagesHolder(itemView: View) : MessageHolder(itemView) {

    /**
     * Both are nullable because findViewById returns null when the layout has no view with that
     * id.
     */
    private var notSent: ImageView?
    private var pbSending: ProgressBar?

    private val linkPreview: LinkPreview = itemView.findViewById(R.id.link_preview)
    private val tvFilename: TextView = itemView.findViewById(R.id.tv_filename)
    private val tvFilesize: TextView = itemView.findViewById(R.id.tv_filesize)
    private val tvExtension: TextView = itemView.findViewById(R.id.tv_extension)
    private val icDoc: ImageView = itemView.findViewById(R.id.ic_doc)
    private val ibLoadStop: ImageView = itemView.findViewById(R.id.ib_load_stop)
    private val pbDownloading: CircularProgressIndicator = itemView.findViewById(R.id.pb_downloading)
    private val rlFileContent: RelativeLayout = itemView.findViewById(R.id.rl_file_content)
    private val tvMessage: TextViewNoUnderline = itemView.findViewById(R.id.tv_message)
    private val ibDownload: ImageView = itemView.findViewById(R.id.ib_download)

    init {
        notSent = itemView.findViewById(R.id.notDeliverd)
        pbSending = itemView.findViewById(R.id.pb_sending)
    }

    override fun bind(
        message: Message,
        onContentClickListener: (message: Message, itemView: View) -> Unit,
        onLongClickListener: (message: Message, itemView: View) -> Unit,
        onItemClickListener: (message: Message, itemView: View) -> Unit,
        onSenderClicked: (userModel: UserModel) -> Unit,
        isOnSelection: Boolean,
        messageInSameDate: Boolean,
        showTopCorner: Boolean,
        showBottomCorner: Boolean,
        isFirstUnread: Boolean,
        onRepliedMessageClicked: (messageUid: String) -> Unit,
        onEntityClicked: (entityData: EntityModel) -> Unit,
        onActionGotoMessageClicked: ((Message) -> Unit)?,
        isLastMyReadMessage: Boolean,
        isLastMessage: Boolean,
        isFirstMessage: Boolean,
        participants: List<RoomUserModel>?,
        onReactionClick: ((Message, MessageReactionDto) -> Unit)?,
        onThreadClick: ((Message) -> Unit)?,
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

        // Without file metadata the file views keep the values from the previous bind; only the
        // link preview is hidden below.
        if (message.file != null && message.file!!.file != null) {

            tvFilename.text = message.file!!.file!!.originalName

            // The query is matched against the lowercased name: query "rep" in "Report.pdf" gives
            // start 0. An existing Spannable is reused so spans already on the text are kept.
            // Unlike the caption below, an empty query is not filtered out here, and indexOf of an
            // empty string returns 0.
            if (message.isToScroll) {
                val start = tvFilename.text.toString().lowercase().indexOf(QueryData.query.lowercase())
                if (start != -1) {

                    val builder: Spannable = if (tvFilename.text is Spannable) {
                        tvFilename.text as Spannable
                    } else {
                        SpannableStringBuilder(tvFilename.text)
                    }
                    textAnimation(tvFilename, builder, QueryData.query, start, listOf())
                }
            }

            // A null size leaves the size text from the previous bind in place.
            message.file!!.file!!.size?.let {
                tvFilesize.text = Utils.readableFileSize(it.toLong())
            }

            // The extension is the text after the last dot: "report.final.PDF" gives "PDF", shown
            // as is but lowercased for the icon lookup. A name with no dot yields the whole name,
            // and a name ending in "." yields "", which takes the else branch.
            val extension = message.file!!.file!!.originalName?.split(".")?.last()
            if (!extension.isNullOrEmpty()) {
                tvExtension.text = extension
                icDoc.setImageResource(fileIconByType(extension.lowercase(Locale.getDefault())))
            } else {
                tvExtension.text = ""
                icDoc.setImageResource(fileIconByType(""))
            }

            val isExists = StorageManager.getSavedFile(itemView.context, message).exists()
            // status 3: the message is still being uploaded
            if (message.status == Message.STATUS_SENDING) {
                // A failed upload shows the ring without the stop button, while an upload still in
                // progress shows the stop button.
                if (message.sendError) {
                    statePreload()
                } else {
                    stateUpload()
                }
            } else if (!isExists) {
                // A progress of 0 for a file that is not on the device means no download has
                // started, so the download button is offered; any other value shows the ring with
                // the stop button.
                if (message.file!!.progress == 0) {
                    stateDownloadReady()
                } else {
                    stateLoad()
                }
            } else {
                stateOpenReady()
            }

            // The download ring is visible in the preload, load and upload states, so the sending
            // spinner is hidden in those states to avoid showing two progress indicators.
            if (pbDownloading.isVisible) {
                pbSending?.isGone = true
            }

            message.file?.let {
                // Progress is copied on every bind, even in the open-ready state where the ring is
                // hidden.
                pbDownloading.progress = it.progress
            }

            rlFileContent.setOnClickListener {
                // In selection mode a tap goes to the item listener instead of opening the file.
                if (isOnSelection) {
                    onItemClickListener(message, itemView)
                } else {
                    onContentClickListener(message, itemView)
                }
            }

            rlFileContent.setOnLongClickListener { v: View ->
                onLongClickListener(
                    message,
                    v
                )
                // Returning true consumes the long press, so no click is delivered after it.
                true
            }

            // While sending, the button cancels the upload through ChatActivity, and does nothing
            // if the context is some other class. Otherwise the tap goes to the content listener,
            // the same one used for a tap on the file area.
            ibLoadStop.setOnClickListener {
                if (message.status == Message.STATUS_SENDING) {
                    (itemView.context as? ChatActivity)?.onStopUpload(message)
                } else {
                    onContentClickListener(message, itemView)
                }
            }

            val decryptedMessage = message.decryptedMessage
            if(!decryptedMessage.isNullOrEmpty()) {
                // Text that starts with a vCard header is not shown as a caption.
                if(!decryptedMessage.startsWith("BEGIN:VCARD\r\n")){//if text
                    tvMessage.isVisible = true
                    tvMessage.setTextWithEntities(decryptedMessage, message.entities, message.isMyMessage()) {
                        // Entity taps are ignored while messages are being selected.
                        if (!isOnSelection) {
                            onEntityClicked(it)
                        }
                    }
                    if (message.isToScroll) {
                        val start = tvMessage.text.toString().lowercase().indexOf(QueryData.query.lowercase())
                        if (start != -1) {
                            if(QueryData.query != ""){
                                val builder: Spannable = if (tvMessage.text is Spannable) {
                                    tvMessage.text as Spannable
                                } else {
                                    SpannableStringBuilder(tvMessage.text)
                                }
                                // The caption passes its colored entities to the highlight, while
                                // the file name passes an empty list.
                                textAnimation(tvMessage, builder, QueryData.query, start, getColoredEntities(message.entities))
                            }

                        }

                    } else {
                        // Links are made clickable only on the non-search path.
                        tvMessage.isClickable = true
                        tvMessage.linksClickable = true
                        tvMessage.makeLinks(message.isMyMessage())
                    }
                } else {
                    tvMessage.isGone = true
                }
            } else {
                tvMessage.isGone = true
            }
        }
        // File rows never show a link preview, even when the file metadata is missing.
        linkPreview.isGone = true
    }

    /**
     * Used for a failed upload: the ring stays visible but there is no stop button to press.
     */
    private fun statePreload() {
        ibLoadStop.isGone = true
        ibDownload.isGone = true
        tvExtension.isGone=true
        pbDownloading.isVisible = true
    }

    /**
     * Sets the same visibility as stateUpload; the two differ only in which branch of bind calls
     * them.
     */
    private fun stateLoad() {
        ibLoadStop.isVisible = true
        ibDownload.isGone = true
        tvExtension.isGone = true
        pbDownloading.isVisible = true
    }

    private fun stateUpload() {
        ibLoadStop.isVisible = true
        ibDownload.isGone = true
        tvExtension.isGone = true
        pbDownloading.isVisible = true
    }

    /**
     * The file is on the device, so only the extension label is shown in place of any control.
     */
    private fun stateOpenReady() {
        ibLoadStop.isGone = true
        ibDownload.isGone = true
        pbDownloading.isGone = true
        tvExtension.isVisible = true
    }

    /**
     * Only the download button is visible, and the extension label is hidden.
     */
    private fun stateDownloadReady() {
        ibLoadStop.isGone = true
        pbDownloading.isGone = true
        tvExtension.isGone = true
        ibDownload.isVisible = true
    }
}
