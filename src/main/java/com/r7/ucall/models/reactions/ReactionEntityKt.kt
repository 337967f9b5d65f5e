/*
 * Maps a stored row back to ReactionDto field for field, so emoji is never null.
 */
@file:JvmName("ReactionEntityKt")

package com.r7.ucall.models.reactions

fun ReactionEntity.toReactionDto() = ReactionDto(
    id = id,
    emoji = emoji,
    type = type,
    path = path,
    created = created
)
