/*
 * Shows at most three room search results through GroupHolder and diffs them with
 * RoomModelComparator. Its holders keep hideCallBtn at false, so the call button follows the room
 * and rate rules alone.
 */
package com.r7.ucall.ui.home.search.adapter.groups

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.r7.ucall.comparator.RoomModelComparator
import com.r7.ucall.databinding.ItemSearchWContentBinding
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.conference.ConferenceRateModel

class GroupsAdapter(
    private val onClickListener: (RoomModel) -> Unit,
    private val onCallListener: (RoomModel) -> Unit,
    private val conferenceRate: ConferenceRateModel
) : ListAdapter<RoomModel, GroupHolder>(RoomModelComparator()) {

    fun updateData(newList: List<RoomModel>) {
        // Only the first three rooms are shown; for example, a list of 10 results is cut to 3
        // before it is diffed.
        submitList(newList.take(3))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ItemSearchWContentBinding.inflate(layoutInflater, parent, false)
        return GroupHolder(binding, conferenceRate)
    }

    override fun onBindViewHolder(holder: GroupHolder, position: Int) {
        holder.bind(currentList[position], onClickListener, onCallListener)
    }
}
