package com.r7.ucall.models.reactions

/**
 * Unlike ReactionDto, emoji is non-null here; only path may be null.
 */
data class ReactionEntity(
    val id: String,
    val emoji: String,
    val type: String,
    val path: String?,
    val created: Long
)
