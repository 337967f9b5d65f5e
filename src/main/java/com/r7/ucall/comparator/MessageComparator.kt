package com.r7.ucall.comparator

import androidx.recyclerview.widget.DiffUtil
import com.r7.ucall.models.room_models.Message

/**
 * A message is the same row under the same server id, or, before it has one, the same local id.
 */
class MessageComparator : DiffUtil.ItemCallback<Message>() {
    override fun areItemsTheSame(oldItem: Message, newItem: Message): Boolean {
        return if (oldItem._id != null && newItem._id != null) oldItem._id == newItem._id
        else oldItem.localID != null && oldItem.localID == newItem.localID
    }

    override fun areContentsTheSame(oldItem: Message, newItem: Message): Boolean {
        return oldItem == newItem
    }
}
