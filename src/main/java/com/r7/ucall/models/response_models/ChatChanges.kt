/*
 * Holds one chat's state as it arrives in a chat-list change set, bundling its counters,
 * timestamps and the related user, group, room and last message.
 */
package com.r7.ucall.models.response_models

import com.r7.ucall.models.GroupModel
import com.r7.ucall.models.LastMessageModel
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.UserModel

/**
 * Every property is read-only and non-nullable, and the flags are carried as Int rather than
 * Boolean.
 */
class ChatChanges (
    val userId: String,
    val chatId: String,
    val chatType: Int,
    val roomID: String,
    val lastUpdate: Long,
    val created: Long,
    val pinned: Long,
    val isReadOnly: Int,
    val isMuted: Int,
    val unreadCount: Int,
    val unseenByOtherCount: Long,
    val lastUpdateUnreadCount: Long,
    val lastUpdateUser: UserModel,
    val lastMessage: LastMessageModel,
    val lastReadMessageId: String,
    val user: UserModel,
    val group: GroupModel,
    val room: RoomModel
)
