/*
 * Lets DiffUtil match AvailableReaction list entries: two Reaction items count as the same item
 * when their data ids match, and as unchanged when their data objects are equal.
 */
package com.r7.ucall.comparator

import androidx.recyclerview.widget.DiffUtil
import com.r7.ucall.ui.chat.reactions.AvailableReaction

class AvailableReactionComparator : DiffUtil.ItemCallback<AvailableReaction>() {
    override fun areItemsTheSame(oldItem: AvailableReaction, newItem: AvailableReaction): Boolean {
        return if (oldItem is AvailableReaction.Reaction && newItem is AvailableReaction.Reaction) {
            oldItem.data.id == newItem.data.id
        } else {
            // A pair that involves another variant is never matched, so DiffUtil treats it as a
            // removal plus an insertion.
            false
        }
    }

    override fun areContentsTheSame(oldItem: AvailableReaction, newItem: AvailableReaction): Boolean {
        return if (oldItem is AvailableReaction.Reaction && newItem is AvailableReaction.Reaction) {
            oldItem.data == newItem.data
        } else {
            false
        }
    }
}
