package com.r7.ucall.models.room_models

import com.r7.ucall.models.reactions.MessageReactionDto

/**
 * A reaction change made offline and not yet sent: action 1 adds the reaction, 2 removes it. It
 * stays on the stored message until the server has it.
 */
data class ReactionAction(
    val reaction: MessageReactionDto,
    val action: Int
)
