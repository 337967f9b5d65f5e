/*
 * Drops count and myReaction, turns a null emoji into "", and sets created to the current time.
 */
@file:JvmName("MessageReactionDtoKt")

package com.r7.ucall.models.reactions

fun MessageReactionDto.toReactionDto() = ReactionDto(
    id = id,
    emoji = emoji ?: "",
    type = type,
    path = path,
    created = System.currentTimeMillis()
)
