/*
 * Identity needs both user._id and reaction.id to match; e.g. a user who switches from one
 * reaction to another yields a removed row and an inserted row, not a redraw.
 */
package com.r7.ucall.comparator

import androidx.recyclerview.widget.DiffUtil
import com.r7.ucall.models.reactions.UserReactionDto

/**
 * One row per user and reaction.
 */
class UserReactionDtoComparator : DiffUtil.ItemCallback<UserReactionDto>() {
    override fun areItemsTheSame(oldItem: UserReactionDto, newItem: UserReactionDto): Boolean {
        return oldItem.user._id == newItem.user._id && oldItem.reaction.id == newItem.reaction.id
    }

    override fun areContentsTheSame(oldItem: UserReactionDto, newItem: UserReactionDto): Boolean {
        return oldItem == newItem
    }
}
