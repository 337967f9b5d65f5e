package com.r7.ucall.comparator

import androidx.recyclerview.widget.DiffUtil
import com.r7.ucall.models.UserRoomModel

/**
 * Chats to forward to, told apart by their stable id; selection changes redraw the row.
 */
class UserRoomModelComparator : DiffUtil.ItemCallback<UserRoomModel>() {
    override fun areItemsTheSame(oldItem: UserRoomModel, newItem: UserRoomModel): Boolean {
        return oldItem.stableId == newItem.stableId
    }

    override fun areContentsTheSame(oldItem: UserRoomModel, newItem: UserRoomModel): Boolean {
        return oldItem == newItem && oldItem.isSelected == newItem.isSelected
    }
}
