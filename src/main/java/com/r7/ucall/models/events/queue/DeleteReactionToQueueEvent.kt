/*
 * Immutable value holding a message and a reaction; equality compares both fields.
 */
package com.r7.ucall.models.events.queue

import com.r7.ucall.models.reactions.ReactionDto
import com.r7.ucall.models.room_models.Message

data class DeleteReactionToQueueEvent(
    val message: Message,
    val reaction: ReactionDto
)
