/*
 * Feeds call participant rows to a RecyclerView: each bind passes the row's ParticipantModel, the
 * viewer's own status, the hand-raise visibility flag, the connection flag and the callbacks to
 * ParticipantsHolder.bind, while ListAdapter diffs lists with ParticipantModelComparator.
 */
package com.r7.ucall.ui.call.call.add_call_participant

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.r7.ucall.comparator.ParticipantModelComparator
import com.r7.ucall.databinding.ItemCallParticipantBinding
import com.r7.ucall.models.ParticipantModel

class ParticipantsAdapter(
    private var myStatusInit: Int,
    private var isShowHandRaisedToAll:Int,
    private var userConnected: Boolean,
    val onClickListener: (ParticipantModel) -> Unit,
    private val showMenu: (View, ParticipantModel) -> Unit,
    private val ishighlightSpeaker: (ParticipantModel) -> Boolean) :
    androidx.recyclerview.widget.ListAdapter<ParticipantModel, ParticipantsHolder>(ParticipantModelComparator()) {

    /**
     * The viewer's own room status. updateStatus replaces it without notifying, so only rows bound
     * afterwards use the new value.
     */
    private var myStatus: Int = myStatusInit

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticipantsHolder {
        val binding = ItemCallParticipantBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ParticipantsHolder(binding)
    }

    override fun onBindViewHolder(holder: ParticipantsHolder, position: Int) {
        val current = getItem(position)
        holder.bind(current, myStatus, isShowHandRaisedToAll, userConnected, onClickListener, showMenu,ishighlightSpeaker)
    }

    fun updateData(list : List<ParticipantModel>) {
        // Copying gives ListAdapter a new list instance, because it ignores a submission of the
        // same list object it already holds.
        submitList(list.toList())
    }

    fun updateStatus(status: Int){
        myStatus = status
    }
}
