/*
 * Paging adapter that turns each loaded UserModel into a checkable participant row, diffed by
 * UserModelComparator, and passes clicks back through onUserClick with the requested selection
 * state.
 */
package com.r7.ucall.ui.call.call.meeting_call_list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import com.r7.ucall.comparator.UserModelComparator
import com.r7.ucall.databinding.ItemCallParticipantCheckBinding
import com.r7.ucall.models.UserModel

class MeetingCallParticipantAdapter(
    private val callType: String,
    private val onUserClick: (UserModel, Boolean) -> Unit
) : PagingDataAdapter<UserModel, MeetingCallParticipantHolder>(UserModelComparator()) {

    /**
     * Only the items loaded in the current snapshot; placeholders are left out.
     */
    val list: List<UserModel>
        get() = snapshot().items

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MeetingCallParticipantHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemCallParticipantCheckBinding.inflate(inflater, parent, false)
        return MeetingCallParticipantHolder(binding)
    }

    override fun onBindViewHolder(holder: MeetingCallParticipantHolder, position: Int) {
        // A null item is an unloaded placeholder, so the row is left unbound.
        val userModel = getItem(position) ?: return
        holder.bind(userModel, callType, onUserClick)
    }

}
