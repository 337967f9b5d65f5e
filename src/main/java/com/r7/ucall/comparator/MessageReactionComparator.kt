/*
 * Reaction rows are matched by their id field rather than _id, and a matched row is redrawn when
 * equals reports the two differ.
 */
package com.r7.ucall.comparator

import androidx.recyclerview.widget.DiffUtil
import com.r7.ucall.models.reactions.MessageReactionDto

class MessageReactionComparator : DiffUtil.ItemCallback<MessageReactionDto>() {
    override fun areItemsTheSame(oldItem: MessageReactionDto, newItem: MessageReactionDto): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: MessageReactionDto, newItem: MessageReactionDto): Boolean {
        return oldItem == newItem
    }
}
