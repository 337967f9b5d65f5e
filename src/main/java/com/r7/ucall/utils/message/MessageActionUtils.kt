/*
 * Decides which message actions are allowed for one message in the current chat. Each check
 * combines the user's license and account state from UserSingleton, enterprise feature flags, the
 * room's kind and the user's status in it, the chatType value, and per-message extension checks.
 * Several checks let the room-level condition pass when roomModel is null.
 */
package com.r7.ucall.utils.message

import com.r7.ucall.MainApp
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.chat.r7_documents.R7DocumentsUtils
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.extensions.models.canConvertToR7Document
import com.r7.ucall.utils.extensions.models.canAddToFavorites
import com.r7.ucall.utils.extensions.models.canEdit
import com.r7.ucall.utils.extensions.models.canPin
import com.r7.ucall.utils.extensions.models.canReply
import com.r7.ucall.utils.extensions.models.isMyMessage
import com.r7.ucall.utils.extensions.models.isChannelNotThread
import com.r7.ucall.utils.extensions.models.isReactionsAllowed
import com.r7.ucall.utils.extensions.models.isThreads
import com.r7.ucall.utils.extensions.models.userStatusInRoom

object MessageActionUtils {
    /**
     * These are plain getters rather than lazy values, so each check reads the preference as it is
     * now.
     */
    private val isSupportPinMessage: Boolean
        get() = MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_PIN_MESSAGE_IN_CHAT")

    private val isSupportReactions: Boolean
        get() = MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_REACTIONS")

    fun canReply(message: Message, roomModel: RoomModel?, chatType: Int, chatId: String): Boolean {
        // The room gate passes when there is no room, outside channel-not-thread rooms, for
        // chatType 6, or for room admins; replying is also refused when chatId contains this
        // message's id.
        return !UserSingleton.getInstance().licenseExpired
                && (roomModel == null || !roomModel.isChannelNotThread || chatType == 6 || Const.RoomUserStatus.isAdmin(roomModel.userStatusInRoom())) && message.canReply() && !chatId.contains(message._id)
    }

    fun canEdit(message: Message, roomModel: RoomModel?, chatType: Int): Boolean {
        // Uses the same license and room gate as canReply, without the chatId check.
        return !UserSingleton.getInstance().licenseExpired
                && (roomModel == null || !roomModel.isChannelNotThread || chatType == 6 || Const.RoomUserStatus.isAdmin(roomModel.userStatusInRoom())) && message.canEdit()
    }

    fun canPin(message: Message, roomModel: RoomModel?, chatType: Int): Boolean {
        return isSupportPinMessage && message.canPin()
                && UserSingleton.getInstance().canPinMessage(roomModel) && chatType != 6
    }

    fun canDelete(message: Message, roomModel: RoomModel?, chatType: Int): Boolean {
        // In threads or chatType 6, only the author or a room admin may delete, and a missing room
        // counts as status 0. Elsewhere the room gate alone decides, without looking at who wrote
        // the message.
        return !UserSingleton.getInstance().licenseExpired && if (roomModel?.isThreads == true || chatType == 6) {
            message.isMyMessage() || Const.RoomUserStatus.isAdmin(roomModel?.userStatusInRoom() ?: 0)
        } else {
            roomModel == null || !roomModel.isChannelNotThread
                    || Const.RoomUserStatus.isAdmin(roomModel.userStatusInRoom())
        }
    }

    fun canFavorite(message: Message, chatType: Int): Boolean {
        return !UserSingleton.getInstance().licenseExpired
                && !UserSingleton.getInstance().isExternalUser && chatType != 4 && message.canAddToFavorites()
    }

    fun canGoToMessage(message: Message, chatType: Int): Boolean {
        // Offered only for chatType 4, and only when the message records the room it was forwarded
        // from.
        return chatType == 4 && message.forwardRoomID != null
    }

    fun canConvertToR7Document(message: Message, roomModel: RoomModel?): Boolean {
        // Uses the room gate, but unlike reply and edit it makes no exception for chatType 6.
        return (roomModel == null || !roomModel.isChannelNotThread
                || Const.RoomUserStatus.isAdmin(roomModel.userStatusInRoom()))
                && R7DocumentsUtils.isR7DocumentsAvailable() && message.canConvertToR7Document()
    }

    fun canMarkRead(message: Message, roomModel: RoomModel?, chatType: Int): Boolean {
        // The checks run in order. chatType 4 never allows it. With no room, only the user's own
        // message in chatType 1 does. chatType 6, channels and threads never do. Otherwise the
        // user's own message qualifies, or one with at least one reaction, and null reactions
        // count as none.
        if (chatType == 4) return false

        if (roomModel == null) {
            return (chatType == 1 && message.isMyMessage())
        }

        if (chatType == 6) {
            return false
        } else {
            if (roomModel.isChannel
                || roomModel.isThreads) return false
            return (message.isMyMessage() || !(message.reactions?.isEmpty() ?: true)  )
        }
    }

    fun isReactionsAllowed(roomModel: RoomModel?, chatType: Int): Boolean {
        // The room setting is read through an extension that accepts a null room. chatType 1 and 4
        // skip that setting, but the feature flag is always required.
        return isSupportReactions
                && (roomModel.isReactionsAllowed()
                || chatType == 1
                || chatType == 4)
    }
}
