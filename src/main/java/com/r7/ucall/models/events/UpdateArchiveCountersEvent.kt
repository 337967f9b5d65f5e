/*
 * Data class carrying one Int unread chats count, compared by value.
 */
package com.r7.ucall.models.events

data class UpdateArchiveCountersEvent(val unreadChatsCount: Int)
