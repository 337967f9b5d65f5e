/*
 * Immutable event value pairing a message with the reaction to add.
 */
package com.r7.ucall.models.events.queue

import com.r7.ucall.models.reactions.ReactionDto
import com.r7.ucall.models.room_models.Message

data class AddReactionToQueueEvent(
    val message: Message,
    val reaction: ReactionDto
)
