/*
 * Binds paged room search results to GroupHolder rows, diffing them with RoomModelComparator. It
 * passes hideCallBtn and the conference rate on to every holder it creates, so a whole list can
 * have its call buttons hidden.
 */
package com.r7.ucall.ui.home.search.adapter.groups

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import com.r7.ucall.comparator.RoomModelComparator
import com.r7.ucall.databinding.ItemSearchWContentBinding
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.conference.ConferenceRateModel

class GroupsPagedListAdapter(
    private val onClickListener: (RoomModel) -> Unit,
    private val onCallListener: (RoomModel) -> Unit,
    private val hideCallBtn: Boolean = false,
    private val conferenceRate: ConferenceRateModel
) : PagingDataAdapter<RoomModel, GroupHolder>(RoomModelComparator()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ItemSearchWContentBinding.inflate(layoutInflater, parent, false)
        return GroupHolder(binding, conferenceRate, hideCallBtn)
    }

    override fun onBindViewHolder(holder: GroupHolder, position: Int) {
        // getItem returns null for a position that is not loaded yet, and the !! requires a loaded
        // item at every bound position.
        val data = getItem(position)!!
        holder.bind(data, onClickListener, onCallListener)
    }
}
