/*
 * Binds a chat message carrying a document attachment into a list row: the file name, an icon
 * chosen from the MIME type, an optional caption, and any sending progress. bind first hands
 * shared setup to MessageHolder.bind, then fills the document views. When the message is flagged
 * isToScroll, it highlights the first case-insensitive match of the current search query in both
 * the name and the caption through textAnimation. The two private state helpers only switch the
 * visibility of the spinner, stop, download and extension views. bind hides those views before
 * calling a helper, so a reused row starts from a known state.
 */
package com.r7.ucall.ui.chat.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.r7.ucall.R
import com.r7.ucall.models.EntityModel
import com.r7.ucall.models.QueryData
import com.r7.ucall.models.RoomUserModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.reactions.MessageReactionDto
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.utils.TextViewNoUnderline
import com.r7.ucall.utils.extensions.models.isMyMessage
import com.r7.ucall.utils.r7DocumentTypeByMimeType
import com.r7.ucall.widget.link_preview.LinkPreview

class R7DocumentMessageHolder(itemView: View) : MessageHolder(itemView) {
    private var notSent: ImageView? = itemView.findViewById(R.id.notDeliverd)
    private var pbSending: ProgressBar? = itemView.findViewById(R.id.pb_sending)
    private val linkPreview: LinkPreview = itemView.findViewById<LinkPreview>(R.id.link_preview)
    private val tvFilename: TextView = itemView.findViewById(R.id.tv_filename)
    private val tvExtension: TextView = itemView.findViewById(R.id.tv_extension)
    private val icDoc: ImageView = itemView.findViewById(R.id.ic_doc)
    /**
     * Circular spinner, shown in both sending states.
     */
    private val pbDownloading: CircularProgressIndicator =
        itemView.findViewById(R.id.pb_downloading)
    private val rlFileContent: RelativeLayout = itemView.findViewById(R.id.rl_file_content)
    private val tvMessage: TextViewNoUnderline = itemView.findViewById(R.id.tv_message)
    private val ibDownload: ImageView = itemView.findViewById(R.id.ib_download)
    /**
     * Stop control, made visible only by stateUpload.
     */
    private val ibLoadStop: ImageView = itemView.findViewById(R.id.ib_load_stop)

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
            message = message,
            onContentClickListener = onContentClickListener,
            onLongClickListener = onLongClickListener,
            onItemClickListener = onItemClickListener,
            onSenderClicked = onSenderClicked,
            isOnSelection = isOnSelection,
            messageInSameDate = messageInSameDate,
            showTopCorner = showTopCorner,
            showBottomCorner = showBottomCorner,
            isFirstUnread = isFirstUnread,
            onRepliedMessageClicked = onRepliedMessageClicked,
            onEntityClicked = onEntityClicked,
            onActionGotoMessageClicked = onActionGotoMessageClicked,
            isLastMyReadMessage = isLastMyReadMessage,
            isLastMessage = isLastMessage,
            isFirstMessage = isFirstMessage,
            participants = participants,
            onReactionClick = onReactionClick,
            onThreadClick = onThreadClick,
            isAvailableThreads = isAvailableThreads,
            onPreferStreaming = onPreferStreaming,
            isChannel = isChannel
        )
        // A missing document gives an empty name instead of null, so the search below finds no
        // match for any non-empty query.
        tvFilename.text = message.r7Document?.name ?: ""
        if (message.isToScroll) {
            // Both sides are lowercased so the match ignores case; for example, name "Report.PDF"
            // with query "pdf" gives startIndex 7.
            val sequence = tvFilename.text.toString().lowercase()
            val query = QueryData.query.lowercase()
            val startIndex = sequence.indexOf(query)
            // The empty-query check matters because indexOf("") returns 0 for any text, which
            // would otherwise highlight from the first character.
            if (startIndex != -1 && query != "") {
                // Reuses the current text when it already carries spans; plain text is wrapped in
                // a SpannableStringBuilder so spans can be applied.
                val spannableBuilder = tvFilename.text as? Spannable
                    ?: SpannableStringBuilder(tvFilename.text)
                textAnimation(tvFilename, spannableBuilder, query, startIndex, emptyList())
            }
        }

        icDoc.setImageResource(
            r7DocumentTypeByMimeType(
                message.r7Document?.mimeType ?: ""
            )
        )
        // Hide every status control before choosing a state, so a reused row does not keep a
        // spinner or stop button from an earlier message.
        pbDownloading.visibility = View.GONE
        pbSending?.visibility = View.GONE
        tvExtension.visibility = View.GONE
        ibLoadStop.visibility = View.GONE
        // Only messages still in sending status get a progress state: with sendError the row shows
        // statePreload (spinner only), otherwise stateUpload (spinner plus stop control).
        if (message.status == Message.STATUS_SENDING) {
            if (message.sendError) {
                statePreload()
            } else {
                stateUpload()
            }
        }

        // During selection a tap goes to onItemClickListener, otherwise to onContentClickListener;
        // both receive the whole row view, not the tapped layout.
        rlFileContent.setOnClickListener {
            if (isOnSelection)
                onItemClickListener.invoke(message, itemView)
            else
                onContentClickListener.invoke(message, itemView)
        }

        rlFileContent.setOnLongClickListener {
            // Returning true marks the long press as consumed, so no ordinary click fires after
            // it.
            onLongClickListener.invoke(message, it)
            true
        }
        // The caption is hidden when it is empty or when it starts with a vCard header, so contact
        // payloads are not shown as caption text.
        if (message.decryptedMessage.isNullOrEmpty() || message.decryptedMessage.startsWith(
                "BEGIN:VCARD\r\n"
            )
        ) {
            tvMessage.visibility = View.GONE
        } else {
            tvMessage.visibility = View.VISIBLE
            tvMessage.setTextWithEntities(
                text = message.decryptedMessage,
                entities = message.entities,
                isMyMessage = message.isMyMessage(),
                onEntityClicked = { entity ->
                    if (!isOnSelection) {
                        onEntityClicked(entity)
                    }
                }
            )
            // Same case-insensitive search as for the file name, except that colored entity spans
            // from getColoredEntities are passed instead of an empty list.
            if (message.isToScroll) {
                val sequence = tvMessage.text.toString().lowercase()
                val query = QueryData.query.lowercase()
                val startIndex = sequence.indexOf(query)
                if (startIndex != -1 && query != "") {
                    val spannableBuilder = tvMessage.text as? Spannable
                        ?: SpannableStringBuilder(tvMessage.text)
                    textAnimation(
                        tvMessage,
                        spannableBuilder,
                        query,
                        startIndex,
                        getColoredEntities(message.entities)
                    )
                }
            }
            // Clickability and link handling are applied after the text and any highlight are set;
            // makeLinks is told whether the message is the user's own.
            tvMessage.isClickable = true
            tvMessage.setLinksClickable(true)
            tvMessage.makeLinks(message.isMyMessage())
        }


    }

    /**
     * Spinner only: the stop control, download control and extension label are hidden.
     */
    private fun statePreload() {
        ibLoadStop.visibility = View.GONE
        ibDownload.visibility = View.GONE
        tvExtension.visibility = View.GONE
        pbDownloading.visibility = View.VISIBLE
    }

    /**
     * Like statePreload, but the stop control is shown next to the spinner.
     */
    private fun stateUpload() {
        ibLoadStop.visibility = View.VISIBLE
        ibDownload.visibility = View.GONE
        tvExtension.visibility = View.GONE
        pbDownloading.visibility = View.VISIBLE
    }
}
