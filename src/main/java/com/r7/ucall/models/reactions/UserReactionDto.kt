/*
 * Pairs a user with the reaction they gave and a datetime value.
 */
package com.r7.ucall.models.reactions

import com.r7.ucall.models.UserModel

data class UserReactionDto(
    val user: UserModel,
    val reaction: ReactionDto,
    val datetime: Long
)
