/*
 * Participant rows count as the same item when _id matches; any inequality between the old and new
 * models then redraws that row.
 */
package com.r7.ucall.comparator

import androidx.recyclerview.widget.DiffUtil
import com.r7.ucall.models.ParticipantModel

class ParticipantModelComparator : DiffUtil.ItemCallback<ParticipantModel>() {
    override fun areItemsTheSame(oldItem: ParticipantModel, newItem: ParticipantModel): Boolean {
        return oldItem._id == newItem._id
    }

    override fun areContentsTheSame(oldItem: ParticipantModel, newItem: ParticipantModel): Boolean {
        return oldItem == newItem
    }
}
