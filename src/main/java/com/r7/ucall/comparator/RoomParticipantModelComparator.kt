/*
 * Identity comes from the nested userModel._id, so a participant entry keeps its row across
 * updates; unequal old and new entries redraw it.
 */
package com.r7.ucall.comparator

import androidx.recyclerview.widget.DiffUtil
import com.r7.ucall.models.ui.RoomParticipantModel

class RoomParticipantModelComparator : DiffUtil.ItemCallback<RoomParticipantModel>() {
    override fun areItemsTheSame(oldItem: RoomParticipantModel, newItem: RoomParticipantModel): Boolean {
        return oldItem.userModel._id == newItem.userModel._id
    }

    override fun areContentsTheSame(oldItem: RoomParticipantModel, newItem: RoomParticipantModel): Boolean {
        return oldItem == newItem
    }
}
