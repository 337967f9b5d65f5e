package com.r7.ucall.ui.home.recent.adapter

import android.content.res.ColorStateList
import android.text.format.DateUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.listitem.ListItemLayout
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemRecentBinding
import com.r7.ucall.models.conference.ConferenceCallReceived
import com.r7.ucall.models.room_models.RecentModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.call.ConferenceUtils
import com.r7.ucall.ui.chat.utils.TypingUseCase
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.call.CallActionClick
import com.r7.ucall.utils.extensions.getColorAttribute
import com.r7.ucall.utils.interface_settings.SwipeActionEnum
import com.r7.ucall.widget.dialogs.EndActionDialog
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * One row of the chat list: name, last message (or draft, or what someone is doing in the chat
 * right now), its time, unread and mention badges, pin and mute marks, the delivery state of one's
 * own last message, the buttons of a call running in the chat, selection and the swipe action.
 * The holders of each chat type call this first and then put in what is their own (name, avatar,
 * room icon).
 */
open class RecentHolder(private val binding: ItemRecentBinding) : RecyclerView.ViewHolder(binding.root) {

    open fun bind(
        data: RecentModel,
        onClickListener: (RecentModel) -> Unit,
        onLongClickListener: (RecentModel) -> Unit,
        onCallAction: (CallActionClick) -> Unit,
        currentConference: ConferenceCallReceived?,
        supportFragmentManager: FragmentManager,
        isSelect: Boolean,
        onSwipeAction: ((delete: (Boolean) -> Unit) -> Unit)?
    ) {
        val isMuted = data.isMuted == 1

        binding.ivRoom.visibility = View.VISIBLE
        binding.ivFavoriteContact.visibility = View.GONE
        binding.tvName.text = (data.room?.name ?: data.group?.name ?: data.user?.name ?: data.name ?: "").trim()
        binding.ivAvatar.loadAvatarForRoom(
            Utils.getAvatarUrl(data.avatar),
            data.name ?: "",
            null,
            false
        )

        bindLastMessage(data)
        bindDate(data)
        bindBadges(data, isMuted)
        bindSendState(data)
        bindAction(data)
        bindCall(data, onCallAction, currentConference, isMuted)

        binding.selectionIndicator.isVisible = isSelect
        itemView.isActivated = isSelect

        binding.clRecent.setOnClickListener { onClickListener(data) }
        binding.clRecent.setOnLongClickListener {
            onLongClickListener(data)
            true
        }

        bindSwipe(onSwipeAction, isSelect)
    }

    private fun bindLastMessage(data: RecentModel) {
        val context = itemView.context
        val draft = data.draftMessage
        binding.ivAttachement.visibility = View.GONE
        binding.tvLastMessage.setTextColor(context.getColorAttribute(R.attr.colorSecondaryText))
        // Two lines of preview in the three-line mode, one otherwise.
        binding.tvLastMessage.maxLines = if (ApplicationSettings.GetIsThreeLines()) 2 else 1

        if (draft != null && !draft.isEmpty()) {
            // An unsent draft stands in for the last message, marked in red.
            binding.tvAuthor.visibility = View.GONE
            binding.tvLastMessage.text = draft.message ?: ""
            binding.tvLastMessage.setTextColor(context.getColorAttribute(R.attr.colorRed))
            return
        }

        val lastMessage = data.lastMessage
        if (lastMessage == null) {
            binding.tvAuthor.visibility = View.GONE
            binding.tvLastMessage.text = ""
            return
        }

        val (text, icon, hasIcon) = lastMessage.generateLastMessageText(context)
        binding.tvLastMessage.text = text
        if (hasIcon && icon != null) {
            binding.ivAttachement.setImageResource(icon)
            binding.ivAttachement.visibility = View.VISIBLE
        }

        // In groups and rooms the author goes before the text; service messages name no author.
        val author = data.lastUpdateUser
        val isGroupChat = data.chatType == 2 || data.chatType == 3
        if (isGroupChat && author != null && lastMessage.serviceMessage == null) {
            binding.tvAuthor.text = if (author._id == UserSingleton.getInstance().user._id) {
                context.getString(R.string.you) + ":"
            } else {
                (author.name?.trim() ?: "") + ":"
            }
            binding.tvAuthor.visibility = View.VISIBLE
        } else {
            binding.tvAuthor.visibility = View.GONE
        }
    }

    /**
     * Today's messages show their time, older ones their date.
     */
    private fun bindDate(data: RecentModel) {
        val time = data.lastMessage?.created?.takeIf { it > 0 } ?: data.lastUpdate
        binding.tvDate.visibility = View.VISIBLE
        if (time <= 0) {
            binding.tvDate.text = ""
            return
        }
        val pattern = if (DateUtils.isToday(time)) "HH:mm" else "dd.MM.yy"
        binding.tvDate.text = SimpleDateFormat(pattern, Locale.getDefault()).format(time)
    }

    private fun bindBadges(data: RecentModel, isMuted: Boolean) {
        val context = itemView.context
        binding.ivMute.isVisible = isMuted
        binding.ivPin.isVisible = (data.pinned ?: 0L) > 0L
        binding.ivMention.isVisible = data.unreadMentionsCount > 0

        val unread = data.unreadCount
        if (unread > 0 || data.isUnread == 1) {
            binding.tvUnreadCount.text = when {
                unread > 99 -> "99+"
                unread > 0 -> unread.toString()
                // Marked unread by hand, without a count.
                else -> ""
            }
            // A muted chat's badge is grey.
            binding.tvUnreadCount.backgroundTintList = ColorStateList.valueOf(
                if (isMuted) ContextCompat.getColor(context, R.color.mute_text_color1)
                else context.getColorAttribute(com.google.android.material.R.attr.colorPrimary)
            )
            binding.tvUnreadCount.visibility = View.VISIBLE
        } else {
            binding.tvUnreadCount.visibility = View.GONE
        }
    }

    /**
     * The state of one's own last message: being sent, not sent, delivered or read.
     */
    private fun bindSendState(data: RecentModel) {
        val lastMessage = data.lastMessage
        val isMine = data.lastUpdateUser?._id != null &&
                data.lastUpdateUser._id == UserSingleton.getInstance().user._id
        val notSent = data.sentError == true || lastMessage?.sendError == true

        binding.ivNotsent.isVisible = isMine && notSent
        binding.pbSending.isVisible = isMine && !notSent && lastMessage?.isSent == false
        // Saved messages have no reader, so they show no delivery state.
        val showStatus = isMine && !notSent && lastMessage?.isSent != false &&
                lastMessage?.serviceMessage == null && data.chatType != 4
        binding.vMessageStatusSelector.isVisible = showStatus
        // Selected means read by someone.
        binding.vMessageStatusSelector.isSelected = data.lastOutgoingMessageSeenBy > 0
    }

    /**
     * While someone types, records or uploads in the chat, that replaces the last message.
     */
    private fun bindAction(data: RecentModel) {
        val result = TypingUseCase(itemView.context).execute(
            data.chatActionModel ?: emptyList(),
            data.chatType,
            data.user,
            data.room
        )
        val (text, type) = when (result) {
            is TypingUseCase.Result.Single -> {
                // In a private chat it is clear who acts; elsewhere the name goes first.
                val prefix = if (data.chatType == 1 || result.userName.isNullOrEmpty()) "" else "${result.userName} "
                "$prefix${result.subtitle}" to result.actionType
            }
            is TypingUseCase.Result.Multiple -> {
                "${result.firstUserName} +${result.othersCount} ${result.subtitle}" to result.actionType
            }
            is TypingUseCase.Result.Default -> null to null
        }

        if (text != null && type != null) {
            binding.actionStatus.type = type
            binding.actionStatus.visibility = View.VISIBLE
            binding.tvActionText.text = text
            binding.tvActionText.visibility = View.VISIBLE
            binding.llLastMessage.visibility = View.GONE
        } else {
            binding.actionStatus.visibility = View.GONE
            binding.tvActionText.visibility = View.GONE
            binding.llLastMessage.visibility = View.VISIBLE
        }
        binding.ivActionIcon.visibility = View.GONE
        binding.pbActionLoading.visibility = View.GONE
    }

    /**
     * A call running in the chat replaces the time with its buttons: join or accept it, or end it.
     */
    private fun bindCall(
        data: RecentModel,
        onCallAction: (CallActionClick) -> Unit,
        currentConference: ConferenceCallReceived?,
        isMuted: Boolean
    ) {
        binding.ibAudioCall.visibility = View.GONE
        binding.ibCancelCall.visibility = View.GONE

        val targetId = if (data.chatType == 1) data.user?._id else (data.room?._id ?: data.group?._id)
        if (targetId.isNullOrEmpty()) return

        val summary = CallEngine.CallSummaryData()
        CallEngine.GetInstance().GetCallSummary(targetId, summary)

        // A conference announced for this chat that the engine does not hold yet can be joined.
        val announced = currentConference?.takeIf {
            it.confInfo.chatID == data.chatId || it.confInfo.roomID == targetId ||
                    (data.chatType == 1 && it.confInfo.userID == targetId)
        }

        if (summary.mfCallAccept || (announced != null && !summary.mfCallCancel)) {
            binding.ibAudioCall.setImageResource(if (isMuted) R.drawable.ic_audio_call_mute else R.drawable.ic_audio_call)
            binding.ibAudioCall.visibility = View.VISIBLE
            binding.ibAudioCall.setOnClickListener {
                when {
                    summary.mfExistingCallAccept -> onCallAction(
                        CallActionClick.MakeCall(data.user, data.room, false, true, summary.mszConferenceId)
                    )
                    summary.mfCallAccept -> onCallAction(CallActionClick.AcceptCall(summary.mszConferenceId))
                    else -> onCallAction(
                        CallActionClick.MakeCall(data.user, data.room, false, true, announced?.confId)
                    )
                }
            }
        }

        if (summary.mfCallCancel) {
            val isAdmin = data.room?.users?.lastOrNull { it.id == UserSingleton.getInstance().user._id }
                ?.let { Const.RoomUserStatus.isAdmin(it.status) } ?: false
            if (isAdmin) {
                // An admin chooses between leaving the call and ending it for everyone.
                binding.ibCancelCall.setImageResource(
                    if (isMuted) R.drawable.ic_cancel_call_expand_mute else R.drawable.ic_cancel_call_expand
                )
                binding.ibCancelCall.setOnClickListener {
                    EndActionDialog.newInstance(itemView.context) { type ->
                        when (type) {
                            1 -> ConferenceUtils(itemView.context).sendCancelCall()
                            2 -> CallEngine.SendMessageConferenceCancel(summary.mszConferenceId)
                        }
                    }.show()
                }
            } else {
                binding.ibCancelCall.setImageResource(if (isMuted) R.drawable.ic_cancel_call_mute else R.drawable.ic_cancel_call)
                binding.ibCancelCall.setOnClickListener {
                    ConferenceUtils(itemView.context).sendCancelCall()
                }
            }
            binding.ibCancelCall.visibility = View.VISIBLE
        }

        if (binding.ibAudioCall.isVisible || binding.ibCancelCall.isVisible) {
            binding.tvDate.visibility = View.GONE
        }
    }

    /**
     * The swipe does what is chosen in the interface settings. Pinning and muting leave the row
     * where it is; archiving and deleting take it away, and it comes back if that fails.
     */
    private fun bindSwipe(onSwipeAction: ((delete: (Boolean) -> Unit) -> Unit)?, isSelect: Boolean) {
        val action = SwipeActionEnum.fromId(ApplicationSettings.GetSwipeActionId())
        val swipeable = onSwipeAction != null && action != SwipeActionEnum.NONE && !isSelect

        binding.clRecent.setSwipeEnabled(swipeable)
        binding.clRecent.isSwipeReturnMode = action == SwipeActionEnum.PIN || action == SwipeActionEnum.NOTIFICATIONS
        binding.lirRecent.setBackgroundColor(
            itemView.context.getColorAttribute(
                if (action == SwipeActionEnum.DELETE) R.attr.colorRed else R.attr.chatSwipeReveal
            )
        )

        if (!swipeable) {
            binding.clRecent.onSwipeStateChangedListener = null
            return
        }
        binding.clRecent.onSwipeStateChangedListener = { state, revealGravity ->
            if (state == SWIPE_STATE_COMMITTED) {
                onSwipeAction?.invoke { success ->
                    if (!success && !binding.clRecent.isSwipeReturnMode) {
                        // The action failed, so the row slides back.
                        binding.clRecent.post {
                            (binding.clRecent.parent as? ListItemLayout)?.setSwipeState(
                                SWIPE_STATE_CLOSED,
                                revealGravity,
                                true
                            )
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Swipe states as SwipeableConstraintLayout reports them: 3 back in place, 5 committed.
         */
        private const val SWIPE_STATE_CLOSED = 3
        private const val SWIPE_STATE_COMMITTED = 5
    }
}
