/*
 * Shows RoomParticipantModel rows, diffing updates with RoomParticipantModelComparator. Each row
 * is bound by ParticipantsHolder with the current callType and both click callbacks.
 */
package com.r7.ucall.ui.create.room.info.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.r7.ucall.comparator.RoomParticipantModelComparator
import com.r7.ucall.databinding.ItemUserBinding
import com.r7.ucall.models.ui.RoomParticipantModel

/**
 * Changing callType affects only rows bound afterwards; rows already on screen keep their old
 * icons until rebound.
 */
class ParticipantsAdapter(
        var callType: String,
        val onClickListener: (RoomParticipantModel) -> Unit,
        val onMoreClickListener: (position: Int, user: RoomParticipantModel) -> Unit
) : ListAdapter<RoomParticipantModel, ParticipantsHolder>(RoomParticipantModelComparator()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticipantsHolder {
        return ParticipantsHolder(ItemUserBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ParticipantsHolder, position: Int) {
        holder.bind(getItem(position), callType, onClickListener, onMoreClickListener)
    }

    /**
     * submitList diffs against the current list asynchronously. Passing the same list instance
     * again is ignored by ListAdapter.
     */
    fun updateData(list: List<RoomParticipantModel>) {
        submitList(list)
    }
}
