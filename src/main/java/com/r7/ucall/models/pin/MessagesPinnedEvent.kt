/*
 * Carries the ids of messages pinned in one chat, with an integer pinForAll value.
 */
package com.r7.ucall.models.pin

data class MessagesPinnedEvent(
    val ids: List<String>,
    val chatId: String,
    val pinForAll: Int
)
