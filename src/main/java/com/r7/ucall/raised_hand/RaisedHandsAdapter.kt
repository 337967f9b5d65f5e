/*
 * Shows raised-hand participants in a RecyclerView. ListAdapter diffs each submitted list with
 * RaisedHandComparator. Every row inflates its own binding, and RaisedHandHolder fills it,
 * receiving the showMenu callback for long-presses.
 */
package com.r7.ucall.raised_hand

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.r7.ucall.databinding.ItemHandRaisedParticipantBinding
import com.r7.ucall.models.raised_hand.HandRaisingModel

class RaisedHandsAdapter(
    val conferenceId: String,
    val userStatus: Int,
    private val showMenu: (view: View, handRaising: HandRaisingModel) -> Unit
) : ListAdapter<HandRaisingModel, RaisedHandHolder>(RaisedHandComparator()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RaisedHandHolder {
        // attachToRoot is false because RecyclerView adds the row itself. The parent still
        // supplies the layout params.
        val binding = ItemHandRaisedParticipantBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return RaisedHandHolder(binding)
    }

    override fun onBindViewHolder(holder: RaisedHandHolder, position: Int) {
        // Position indexes straight into currentList, the list last submitted.
        holder.bind(currentList[position], showMenu)
    }

}
