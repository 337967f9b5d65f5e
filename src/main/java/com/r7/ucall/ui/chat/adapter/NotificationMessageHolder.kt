/*
 * Renders a chat-list row for a notification service message. The shared row setup is handed to
 * MessageHolder.bind with reactions and threads switched off. The row then gets a fixed title, the
 * notification avatar and HTML text built by ServiceMessageUtils. An open-chat icon, shown only
 * for some action types, passes the bound message to the callback given at construction.
 */
package com.r7.ucall.ui.chat.adapter

import android.view.View
import androidx.core.text.HtmlCompat
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemNotificationMessageBinding
import com.r7.ucall.models.EntityModel
import com.r7.ucall.models.RoomUserModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.reactions.MessageReactionDto
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.utils.ServiceMessageUtils

/**
 * onOpenChatClicked is supplied by whoever creates the holder and is the only click handling this
 * class adds on top of MessageHolder.
 */
class NotificationMessageHolder(private val binding: ItemNotificationMessageBinding,
                                private val onOpenChatClicked: (Message) -> Unit) : MessageHolder(binding.root) {

    override fun bind(message: Message,
                      onContentClickListener: ((Message, View) -> Unit),
                      onLongClickListener: ((Message, View) -> Unit),
                      onItemClickListener: ((Message, View) -> Unit),
                      onSenderClicked: ((UserModel) -> Unit),
                      isOnSelection: Boolean,
                      messageInSameDate: Boolean,
                      showTopCorner: Boolean,
                      showBottomCorner: Boolean,
                      isFirstUnread: Boolean,
                      onRepliedMessageClicked: ((String) -> Unit),
                      onEntityClicked: ((EntityModel) -> Unit),
                      onActionGotoMessageClicked: ((Message) -> Unit)?,
                      isLastMyReadMessage: Boolean,
                      isLastMessage: Boolean,
                      isFirstMessage: Boolean,
                      participants: List<RoomUserModel>?,
                      onReactionClick: ((Message, MessageReactionDto) -> Unit)?,
                      onThreadClick: ((Message) -> Unit)?,
                      isAvailableThreads: Boolean,
                      onPreferStreaming: (Message) -> Unit,
                      isChannel: Boolean) {
        // Most arguments pass straight through, but the received onReactionClick and onThreadClick
        // are replaced by null and isAvailableThreads by false, so the caller's reaction and
        // thread values never reach the base bind for this row type.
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
            onReactionClick = null,
            onThreadClick = null,
            isAvailableThreads = false,
            isChannel = isChannel,
            onPreferStreaming = onPreferStreaming
        )
        // The title comes from a string resource instead of the sender, and visibility is set on
        // every bind.
        binding.name.text = itemView.context.resources.getString(R.string.notifications_chat_title)
        binding.name.visibility = View.VISIBLE
        binding.avatar.loadAvatarForNotifications()
        // When getServiceMessageInfo returns null the let block is skipped and tvMessage keeps the
        // text it already had; otherwise callText is parsed as HTML so its markup shows as styled
        // text.
        ServiceMessageUtils.getServiceMessageInfo(message.serviceMessage, itemView.context.resources, false)?.let { serviceMessageInfo->
            binding.tvMessage.text = HtmlCompat.fromHtml(serviceMessageInfo.callText,HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        // The open-chat button is shown only for service action types 17 and 19
        binding.ivOpenChat.visibility = if (message.serviceMessage.actionType == 17 || message.serviceMessage.actionType == 19) {
            View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the hidden icon takes no space in the row.
            View.GONE
        }
        // The listener is replaced on each bind so it captures the current message; it is attached
        // even when the icon is GONE.
        binding.ivOpenChat.setOnClickListener {
            onOpenChatClicked.invoke(message)
        }
    }
}
