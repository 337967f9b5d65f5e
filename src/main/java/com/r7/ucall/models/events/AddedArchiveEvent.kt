/*
 * Data class holding a room ID, an unread chat count and LastArchiveChats.
 */
package com.r7.ucall.models.events

import com.r7.ucall.models.archive.LastArchiveChats

data class AddedArchiveEvent(
    val roomID: String,
    val unreadChatsCount: Int,
    val lastChats: List<LastArchiveChats>
)
