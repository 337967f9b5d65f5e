/*
 * Reports a change to one chat's pinned messages, where the pinned part and the unpinned part are
 * each optional and default to null.
 */
package com.r7.ucall.models.pin

data class PinnedMessageListChangedEvent(
    val chatId: String,
    val pinned: MessagesPinnedEvent? = null,
    val unpinned: MessagesUnpinnedEvent? = null
)
