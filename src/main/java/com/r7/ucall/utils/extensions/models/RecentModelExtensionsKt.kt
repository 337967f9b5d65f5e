/*
 * Extension functions that decide, from a recent-chat entry's numeric chatType, which actions it
 * allows (archive, mute, delete, leave) and how it maps to a UserRoomModel. Code 4 marks the
 * saved-messages chat and code 5 the notifications chat, and both are excluded from some actions.
 */
package com.r7.ucall.utils.extensions.models

import com.r7.ucall.models.SavedMessagesModel
import com.r7.ucall.models.UserRoomModel
import com.r7.ucall.models.room_models.RecentModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.utils.Const

fun RecentModel.isSupportedChatType(): Boolean {
    return Const.RoomTypes.SUPPORTED_ROOM_TYPES.contains(chatType)
}

fun RecentModel.isNotificationsChat(): Boolean {
    return chatType == 5
}

/**
 * Code 1 maps to the user, code 3 to the room, and code 4 to a saved-messages model. Code 4
 * without chatId or roomId, or any other code, gives null.
 */
fun RecentModel.toUserRoomModel(): UserRoomModel? {
    return when {
        chatType == 1 -> UserRoomModel(userModel = user, roomModel = null)
        chatType == 3 -> UserRoomModel(userModel = null, roomModel = room)
        // Saved messages chat
        chatType == 4 -> {
            if (chatId != null && roomId != null) {
                UserRoomModel(
                    userModel = null,
                    roomModel = null,
                    savedMessagesModel = SavedMessagesModel(
                        id = _id,
                        chatId = chatId,
                        roomId = roomId
                    )
                )
            } else{
                return null
            }
        }
        else -> {
            null
        }
    }
}

/**
 * External users, as reported by UserSingleton, can never archive.
 */
fun RecentModel.canBeArchived(): Boolean {
    return chatType != 4
            && chatType != 5
            && !UserSingleton.getInstance().isExternalUser()
}

fun RecentModel.canBeMuted(): Boolean {
    // Muting is blocked while waitingForJoinApprove equals 1.
    return chatType != 4 && waitingForJoinApprove != 1
}

fun RecentModel.canBeDeleted(): Boolean {
    return chatType != 5
}

/**
 * For example, a type 3 entry whose room status is not admin returns true, and a null room returns
 * false.
 */
fun RecentModel.canOnlyLeave(): Boolean {
    return chatType in listOf(3, 2)
            && room != null
            && !Const.RoomUserStatus.isAdmin(room.userStatusInRoom())
}
