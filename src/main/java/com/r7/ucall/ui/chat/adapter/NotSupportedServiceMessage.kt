/*
 * Shows service messages the chat cannot render in full as a single line of fixed text. It reuses
 * the shared MessageHolder binding and then chooses between two string resources according to the
 * message type.
 */
package com.r7.ucall.ui.chat.adapter

import android.view.View
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemServiceMessageNotSupportedBinding
import com.r7.ucall.models.EntityModel
import com.r7.ucall.models.RoomUserModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.reactions.MessageReactionDto
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.models.room_models.ui.MessageType
import com.r7.ucall.models.room_models.ui.toMessageType

/**
 * The holder is built on a view binding, and the binding's root view is passed to the base holder.
 */
class NotSupportedServiceMessage(
    private val binding: ItemServiceMessageNotSupportedBinding
) : MessageHolder(binding.root) {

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
        onRepliedMessageClicked: (messageId: String) -> Unit,
        onEntityClicked: (EntityModel) -> Unit,
        onActionGotoMessageClicked: ((Message) -> Unit)?,
        isLastMyReadMessage: Boolean,
        isLastMessage: Boolean,
        isFirstMessage: Boolean,
        participants: List<RoomUserModel>?,
        onReactionClick: ((message: Message, reaction: MessageReactionDto) -> Unit)?,
        onThreadClick: ((Message) -> Unit)?,
        isAvailableThreads: Boolean,
        onPreferStreaming: (Message) -> Unit,
        isChannel: Boolean,
    ) {
        // Reactions and threads are turned off for these rows no matter what the caller supplies:
        // both callbacks are null and isAvailableThreads is false. Every other argument is passed
        // through unchanged.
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
            onReactionClick = null,
            onThreadClick = null,
            isAvailableThreads = false,
            onPreferStreaming = onPreferStreaming,
            isChannel = isChannel,
        )

        // A message whose type resolves to BrokenServiceMessage gets the "broken" text; any other
        // type that reaches this holder gets the "not supported" text.
        val messageTypeTextRes = if (message.toMessageType() is MessageType.BrokenServiceMessage) {
            R.string.service_message_is_broken
        } else {
            R.string.service_message_not_supported
        }

        // The text is set from a resource id, so it follows the app's current locale.
        binding.tvMessage.setText(messageTypeTextRes)
    }

}
