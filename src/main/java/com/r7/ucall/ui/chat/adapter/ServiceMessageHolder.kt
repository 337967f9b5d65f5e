/*
 * Renders system-generated service rows, such as call records, in a chat list. bind runs the base
 * MessageHolder setup with threads switched off. When the message carries a serviceMessage, it
 * makes the row non-clickable, asks ServiceMessageUtils for display info, and picks an icon from
 * its call status before showing its HTML text. The room passed to the constructor supplies only
 * the channel flag used for that lookup.
 */
package com.r7.ucall.ui.chat.adapter

import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemServiceMessageBinding
import com.r7.ucall.models.EntityModel
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.RoomUserModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.reactions.MessageReactionDto
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.utils.ServiceMessageUtils
import com.r7.ucall.utils.extensions.getColorAttribute

/**
 * roomModel may be null, in which case the service text is built as for a non-channel room.
 */
class ServiceMessageHolder(
    private val binding: ItemServiceMessageBinding,
    private val roomModel: RoomModel?
) : MessageHolder(binding.root) {

    companion object {
        private const val TAG = "[ServiceMessageHolder]"
    }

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
        onRepliedMessageClicked: ((String) -> Unit),
        onEntityClicked: (EntityModel) -> Unit,
        onActionGotoMessageClicked: ((Message) -> Unit)?,
        isLastMyReadMessage: Boolean,
        isLastMessage: Boolean,
        isFirstMessage: Boolean,
        participants: List<RoomUserModel>?,
        onReactionClick: ((Message, MessageReactionDto) -> Unit)?,
        onThreadClick: ((Message) -> Unit)?,
        isAvailableThreads: Boolean,
        onPreferStreaming: ((Message) -> Unit),
        isChannel: Boolean
    ) {
        // Threads are never offered on service rows: onThreadClick is forced to null and
        // isAvailableThreads to false, whatever the caller passes.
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
            onThreadClick = null,
            isAvailableThreads = false,
            onPreferStreaming = onPreferStreaming,
            isChannel = isChannel
        )

        // The content click is wired for every message, including those whose parent row is made
        // non-clickable below.
        binding.content.setOnClickListener {
            onContentClickListener.invoke(message, it)
        }

        message.serviceMessage?.let {
            // Clicking and long-pressing the parent row are turned off only for messages that have
            // a serviceMessage; a message without one keeps the parent's current flags.
            binding.parentView.isLongClickable = false
            binding.parentView.isClickable = false

            // The channel flag comes from the constructor's roomModel, not from the isChannel
            // argument of bind.
            val serviceMessageInfo = ServiceMessageUtils.getServiceMessageInfo(
                it,
                itemView.resources,
                roomModel?.isChannel ?: false)

            // When no info is returned, the icon and text are left as they were.
            serviceMessageInfo?.let { serviceMessageInfo ->
                binding.serviceMessageIcon.visibility = View.VISIBLE

                // Incoming, in-progress and outgoing calls all show the grey ongoing-call icon;
                // rejected, missed and canceled calls share the missed-call icon.
                when (serviceMessageInfo.callStatus) {
                    ServiceMessageUtils.CallStatus.InProgress, ServiceMessageUtils.CallStatus.Incoming -> {
                        binding.serviceMessageIcon.setImageResource(R.drawable.ic_ongoing_grey_call)
                    }
                    ServiceMessageUtils.CallStatus.Outgoing -> {
                        binding.serviceMessageIcon.setImageResource(R.drawable.ic_ongoing_grey_call)
                    }
                    ServiceMessageUtils.CallStatus.Rejected, ServiceMessageUtils.CallStatus.Missed, ServiceMessageUtils.CallStatus.Canceled -> {
                        binding.serviceMessageIcon.setImageResource(R.drawable.ic_lm_missed_call)
                    }
                    else -> {
                        // For any other status, the icon is shown only when actionType equals 10,
                        // with a clock image and the theme's secondary text color; otherwise the
                        // icon is hidden.
                        if (it.actionType == 10) {
                            binding.serviceMessageIcon.setImageResource(R.drawable.ic_clock_service_message)
                            binding.serviceMessageIcon.visibility = View.VISIBLE
                            itemView.findViewById<TextView>(R.id.tv_message).text =
                                HtmlCompat.fromHtml(serviceMessageInfo.callText, HtmlCompat.FROM_HTML_MODE_LEGACY)
                            itemView.findViewById<TextView>(R.id.tv_message).setTextColor(
                                itemView.context.getColorAttribute(R.attr.colorSecondaryText)
                            )
                        } else {
                            binding.serviceMessageIcon.visibility = View.GONE
                        }
                    }
                }

                // Runs after the status branch for every returned info, so the HTML call text is
                // always applied, in legacy mode.
                binding.tvMessage.text = HtmlCompat.fromHtml(serviceMessageInfo.callText, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        }

    }


}
