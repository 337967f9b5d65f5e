/*
 * Binds a text chat message into a recycled row view, running after the base holder's binding. It
 * first hides the status, reply and preview views, then re-shows the forward label or the reply
 * box depending on the sender type. It renders the decrypted text with its entities, highlights a
 * search match when the message is flagged for scrolling, and shows a link preview only when URL
 * entities and non-empty metadata are both present. The bubble background is chosen after layout:
 * setCornerRadius registers a one-shot pre-draw listener that calls setBackgroundMessage once the
 * text's line count is known.
 */
package com.r7.ucall.ui.chat.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.r7.ucall.R
import com.r7.ucall.models.EntityModel
import com.r7.ucall.models.QueryData
import com.r7.ucall.models.RoomUserModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.reactions.MessageReactionDto
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.utils.TextViewNoUnderline
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.extensions.models.isMyMessage
import com.r7.ucall.widget.CustomTextView
import com.r7.ucall.widget.link_preview.LinkPreview
import java.util.Locale

class TextMessageHolder(itemView: View) : MessageHolder(itemView) {

    private val linkPreview: LinkPreview = itemView.findViewById(R.id.link_preview)
    private val messageStatus: CustomTextView = itemView.findViewById(R.id.message_status)
    private val layoutReplyMessage: RelativeLayout = itemView.findViewById(R.id.layoutReplyMessage)
    private val replyMessageTitle: TextView = itemView.findViewById(R.id.replyMessageTitle)
    private val replyMessageSubtitle: TextView = itemView.findViewById(R.id.replyMessageSubtitle)
    private var tvMessage: TextViewNoUnderline = itemView.findViewById(R.id.tv_message)
    private val rlContent: RelativeLayout = itemView.findViewById(R.id.content)
    /**
     * Both side containers are nullable because findViewById returns null when the inflated row
     * layout lacks that id; setBackgroundMessage uses whichever one exists to pick my-side or
     * other-side drawables.
     */
    private val myContentRLRight: LinearLayout? = itemView.findViewById(R.id.myContentRL)
    private val youContentRLLeft: LinearLayout? = itemView.findViewById(R.id.youContentRL)

    override fun bind(
        message: Message,
        onContentClickListener: (message: Message, view: View) -> Unit,
        onLongClickListener: (message: Message, view: View) -> Unit,
        onItemClickListener: (message: Message, view: View) -> Unit,
        onSenderClicked: (UserModel) -> Unit,
        isOnSelection: Boolean,
        messageInSameDate: Boolean,
        showTopCorner: Boolean,
        showBottomCorner: Boolean,
        isFirstUnread: Boolean,
        onRepliedMessageClicked: (String) -> Unit,
        onEntityClicked: (EntityModel) -> Unit,
        onActionGotoMessageClicked: ((message: Message) -> Unit)?,
        isLastMyReadMessage: Boolean,
        isLastMessage: Boolean,
        isFirstMessage: Boolean,
        participants: List<RoomUserModel>?,
        onReactionClick: ((message: Message, reaction: MessageReactionDto) -> Unit)?,
        onThreadClick: ((message: Message) -> Unit)?,
        isAvailableThreads: Boolean,
        onPreferStreaming: (Message) -> Unit,
        isChannel: Boolean,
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
        // Holders are recycled, so the status, reply and link preview views are hidden first and
        // the bubble width is reset. The branches below re-show only what this message needs.
        messageStatus.visibility = View.GONE
        layoutReplyMessage.visibility = View.GONE
        linkPreview.visibility = View.GONE
        rlContent.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT

        // Only sender types 2 and 3 are handled here; any other value leaves the status and reply
        // views hidden by the reset above.
        when (message.senderType) {
            // forwarded message
            2 -> {
                if (message.forwardFromUser != null) {
                    messageStatus.visibility = View.VISIBLE
                    // The label is the localized prefix, a colon and the forwarding user's name,
                    // shown in the message status view.
                    val forwardName =
                        "${itemView.context.getString(R.string.forwarded_message_from)}: ${message.forwardFromUser!!.name}"
                    val ss = SpannableString(forwardName)
                    ss.setSpan(object : ClickableSpan() {
                        override fun onClick(view: View) {
                        }
                    }, 25, forwardName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    messageStatus.text = forwardName
                }
            }
            // reply to another message
            3 -> {
                if (message.repliedMessage != null) {
                    layoutReplyMessage.visibility = View.VISIBLE
                    // The title joins the replied author's name and the replied message's creation
                    // time formatted as HH:mm, for example "Anna, 14:05".
                    replyMessageTitle.text = message.repliedMessage!!.user.name + ", " + Utils.generateDate(
                        "HH:mm",
                        message.repliedMessage!!.created
                    )
                    replyMessageSubtitle.text = generateReplyMessage(message.repliedMessage!!)
                    // The callback receives this message's repliedMessageId, not the replied
                    // message object.
                    layoutReplyMessage.setOnClickListener {
                        onRepliedMessageClicked(message.repliedMessageId)
                    }
                }
            }
        }

        // When the decrypted text is null, the text, search-highlight and link-preview steps are
        // all skipped, so the preview stays hidden from the reset.
        message.getDecryptedMessage().also {
            if (it != null) {
                tvMessage.setTextWithEntities(
                    it,
                    message.entities,
                    isMyMessage = message.isMyMessage()
                ) { entity ->
                    if (!isOnSelection) {
                        onEntityClicked(entity)
                    }
                }
                if (message.isToScroll
                ) {
                    val spannableTextView = tvMessage.text.toString()
                    val query = QueryData.query

                    // Both sides are lowercased with Locale.ROOT, so the match ignores case, and
                    // indexOf finds only the first occurrence. For example, text "Hello World" and
                    // query "world" give start 6.
                    val start = spannableTextView.lowercase(Locale.ROOT)
                        .indexOf(query.lowercase(Locale.ROOT))
                    // An empty query would match at index 0, so it is excluded explicitly even
                    // though start is not -1.
                    if (start != -1 && query != "") {
                        // The existing Spannable is reused so the entity spans set by
                        // setTextWithEntities are kept; plain text is wrapped in a
                        // SpannableStringBuilder instead.
                        val spannableString = if (tvMessage.text is Spannable) {
                            tvMessage.text as Spannable
                        } else {
                            SpannableStringBuilder(tvMessage.text)
                        }
                        // The colored entities are passed to textAnimation together with the match
                        // start and the query.
                        val entities = getColoredEntities(message.entities)
                        textAnimation(
                            tvMessage,
                            spannableString,
                            query,
                            start,
                            entities
                        )

                    }

                }
                tvMessage.isClickable = true
                tvMessage.linksClickable = true
                (tvMessage as TextViewNoUnderline).makeLinks(message.isMyMessage())


                // This is true only when at least one entity is IN_TEXT_URL or SMART_LINK; null
                // entities give false.
                val isPreview =
                    message.entities?.any { it.type == EntityModel.Type.IN_TEXT_URL.value || it.type == EntityModel.Type.SMART_LINK.value } ?: false
                val linkMetaData = message.linkMetaData

                // The preview loads only when there is a URL entity and the metadata is non-null
                // and not empty; loadMetadata also receives the content container.
                if (isPreview && linkMetaData != null && !linkMetaData.isEmptyOrNullMetaData()) {
                    linkPreview.visibility = View.VISIBLE
                    linkPreview.loadMetadata(message, rlContent)
                } else if ((linkMetaData != null && linkMetaData.isEmptyOrNullMetaData()) || !isPreview) {
                    linkPreview.visibility = View.GONE
                    rlContent.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
        }

        // This runs for every bind, including when the decrypted text is null.
        setCornerRadius(showBottomCorner)
    }

    private fun setCornerRadius(showBottomCorner: Boolean) {
        // The line count is only available after layout, so the work waits for the next pre-draw.
        // The listener removes itself so it runs once, and it returns true so drawing proceeds.
        tvMessage.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                tvMessage.viewTreeObserver.removeOnPreDrawListener(this)
                setBackgroundMessage(showBottomCorner)
                return true
            }
        })
    }

    override fun setBackgroundMessage(showBottomCorner: Boolean) {
        // Before the text has been laid out, layout is null and lines becomes 0, which falls
        // through to the base background.
        val lines = tvMessage.layout?.lineCount ?: 0

        // The my-side container is checked first. If neither container exists, no background is
        // set.
        when {
            myContentRLRight != null -> {
                when {
                    // Three or more lines use the _20 drawables and exactly two lines use the _16
                    // ones; one or zero lines use the base implementation. With showBottomCorner
                    // true the plain drawable is chosen, otherwise the rounded_bottom_right
                    // variant.
                    lines >= 3 -> {
                        myContentRLRight.setBackgroundResource(if (showBottomCorner) R.drawable._m_my_message_background_drawable_20 else R.drawable._m_my_message_background_rounded_bottom_right_20)
                    }
                    lines == 2 -> {
                        myContentRLRight.setBackgroundResource(if (showBottomCorner) R.drawable._m_my_message_background_drawable_16 else R.drawable._m_my_message_background_rounded_bottom_right_16)
                    }
                    else -> super.setBackgroundMessage(showBottomCorner)
                }
            }
            // This mirrors the my-side branch with the you-side drawables, using the same line
            // thresholds and the same showBottomCorner choice.
            youContentRLLeft != null -> {
                when {
                    lines >= 3 -> {
                        youContentRLLeft.setBackgroundResource(if (showBottomCorner) R.drawable._m_you_message_background_drawable_20 else R.drawable._m_you_message_background_rounded_bottom_right_20)
                    }
                    lines == 2 -> {
                        youContentRLLeft.setBackgroundResource(if (showBottomCorner) R.drawable._m_you_message_background_drawable_16 else R.drawable._m_you_message_background_rounded_bottom_right_16)
                    }
                    else -> super.setBackgroundMessage(showBottomCorner)
                }
            }
        }

    }

    // Maps the replied message type to its preview text
    private fun generateReplyMessage(message: Message): String {
        // Type 1 returns the replied message's own text, types 2 to 5 return localized labels, and
        // any other type gives an empty subtitle.
        return when (message.type) {
            1 -> message.message
            2 -> itemView.context.getString(R.string.file)
            3 -> itemView.context.getString(R.string.location)
            4 -> itemView.context.getString(R.string.contact)
            5 -> itemView.context.getString(R.string.sticker)
            else -> ""
        }
    }
}
