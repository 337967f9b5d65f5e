/*
 * Maps a DTO to its Room row, and a null emoji becomes "" for the non-null column.
 */
@file:JvmName("ReactionDtoKt")

package com.r7.ucall.models.reactions

fun ReactionDto.toReactionEntity() = ReactionEntity(
    id = id,
    emoji = emoji ?: "",
    type = type,
    path = path,
    created = created
)
