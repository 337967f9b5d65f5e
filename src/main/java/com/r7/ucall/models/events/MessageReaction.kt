/*
 * Ties a list of reaction changes to one message and its owner's id.
 */
package com.r7.ucall.models.events

data class MessageReaction(
    val messageId: String,
    val messageOwnerId: String,
    val reactions: List<ReactionChange>
)
