/*
 * Read marker for a room, holding maxMessageId, roomID and nullable unread counts.
 */
package com.r7.ucall.models.room_models

data class MessageRead(
    val maxMessageId: String,
    val roomID: String,
    val unreadCount: Int?,
    val unreadMentionsCount: Int?,
    val userId: String? = null
)
