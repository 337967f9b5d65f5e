/*
 * Pairs a room ID with its per-message reaction entries, compared by value.
 */
package com.r7.ucall.models.events

data class ReactionsChangedEvent(
    val roomId: String,
    val messages: List<MessageReaction>
)
