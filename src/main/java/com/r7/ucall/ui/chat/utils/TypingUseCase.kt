/*
 * Turns the chat actions reported for a chat into the header subtitle. The result is either an
 * action line naming who is acting or a fallback subtitle. execute picks the earliest action,
 * keeps only actions of that same kind and counts them. The count chooses the plural string and
 * decides between Single and Multiple. When no action can be shown, getDefaultSubtitle builds the
 * fallback from chatType.
 */
package com.r7.ucall.ui.chat.utils

import android.content.Context
import com.r7.ucall.R
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.chat.ChatActionModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.home.settings.mood_status.GetStatusTextUseCase
import com.r7.ucall.widget.ActionStatusView

class TypingUseCase(private val context: Context) {

    sealed class Result {
        data class Single(val userName: String?, val subtitle: String, val actionType: ActionStatusView.Type) : Result()
        data class Multiple(val firstUserName: String, val othersCount: Int, val subtitle: String, val actionType: ActionStatusView.Type) : Result()
        data class Default(val subtitle: String) : Result()
    }

    fun execute(
        actions: List<ChatActionModel>,
        chatType: Int,
        userModel: UserModel?,
        roomModel: RoomModel?
    ): Result {
        // The earliest created action decides which kind is shown. For example, typing at 2,
        // typing at 5 and record_voice at 9 give typing, and the filter then leaves two actions.
        val firstAction = actions.minByOrNull { it.created }
        val actions = actions.filter { it.action == firstAction?.action }

        // Actions are hidden when the current user is external and the room has
        // guestMessageAccessForbidden set to 1; a null room never hides them.
        val isForbiddenForGuest = UserSingleton.getInstance().isExternalUser() &&
                roomModel != null && roomModel.guestMessageAccessForbidden == 1

        // An action with an empty userName also falls back to the default subtitle.
        val shouldShowAction = firstAction != null && firstAction.userName.isNotEmpty() && !isForbiddenForGuest

        if (!shouldShowAction) {
            return Result.Default(getDefaultSubtitle(chatType, userModel, roomModel))
        }

        return when {
            actions.size == 1 -> {
                val actionText = getActionSubtitle(firstAction, actions.size)
                Result.Single(firstAction.userName, actionText, getActionType(firstAction.action))
            }
            actions.size > 1 -> {
                val actionText = getActionSubtitle(firstAction, actions.size)
                // othersCount excludes the named user, so the two typing actions above give
                // Multiple(name, 1, ...).
                Result.Multiple(firstAction.userName, actions.size - 1, actionText, getActionType(firstAction.action))
            }
            else -> {
                Result.Default(getDefaultSubtitle(chatType, userModel, roomModel))
            }
        }
    }

    /**
     * count only selects the plural form, and no format argument is passed. Any action not listed
     * here, such as send_file, uses the uploading string.
     */
    private fun getActionSubtitle(firstAction: ChatActionModel, count: Int): String {
        return when (firstAction.action) {
            "record_voice" -> context.resources.getQuantityString(R.plurals.action_recording, count)
            "typing" -> context.resources.getQuantityString(R.plurals.action_typing, count)
            "send_audio" -> context.resources.getQuantityString(R.plurals.action_sending_audio, count)
            "send_image" -> context.resources.getQuantityString(R.plurals.action_sending_image, count)
            "send_video" -> context.resources.getQuantityString(R.plurals.action_sending_video, count)
            else -> context.resources.getQuantityString(R.plurals.action_uploading, count)
        }
    }

    private fun getActionType(action: String): ActionStatusView.Type {
        // Any action not listed here falls back to TYPING.
        return when (action) {
            "record_voice" -> ActionStatusView.Type.VOICE
            "typing" -> ActionStatusView.Type.TYPING
            "send_file" -> ActionStatusView.Type.UPLOAD
            "send_audio", "send_image", "send_video" -> ActionStatusView.Type.UPLOAD
            else -> ActionStatusView.Type.TYPING
        }
    }

    private fun getDefaultSubtitle(chatType: Int, userModel: UserModel?, roomModel: RoomModel?): String {
        return when (chatType) {
            // With chat type 1, a null userModel returns "" early, and a null status text also
            // becomes "".
            1 -> GetStatusTextUseCase(context).execute(userModel ?: return "") ?: ""
            3 -> {
                val count = roomModel?.usersCount ?: 0
                // count is passed both as the plural quantity and as the format argument, and a
                // null room shows the zero form.
                context.resources.getQuantityString(R.plurals.members_count, count, count)
            }
            else -> ""
        }
    }
}
