/*
 * Names a chat plus a waitingForJoinApprove count that is nullable and may be absent.
 */
package com.r7.ucall.models.events

data class ChatHistoryUpdatedEvent(
    val chatId: String,
    val waitingForJoinApprove: Int?
)
