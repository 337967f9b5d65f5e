/*
 * Holds a room ID, an unread chat count and recent archived chats.
 */
package com.r7.ucall.models.events

import com.r7.ucall.models.archive.LastArchiveChats

data class RemovedArchiveEvent(
    val roomID: String, val unreadChatsCount: Int, val lastChats: List<LastArchiveChats>
)
