/*
 * Carries the ids of messages unpinned in one chat, with no further detail.
 */
package com.r7.ucall.models.pin

data class MessagesUnpinnedEvent(
    val ids: List<String>,
    val chatId: String
)
