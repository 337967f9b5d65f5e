/*
 * Shows group search results in a RecyclerView, diffing list updates with GroupModelComparator and
 * passing each row's click to the supplied listener.
 */
package com.r7.ucall.ui.home.search.adapter.channels

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.r7.ucall.comparator.GroupModelComparator
import com.r7.ucall.databinding.ItemSearchWContentBinding
import com.r7.ucall.models.GroupModel

class ChannelsAdapter(
    private val onClickListener: (GroupModel) -> Unit
): ListAdapter<GroupModel, ChannelHolder>(GroupModelComparator()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelHolder {
        val binding = ItemSearchWContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChannelHolder(binding)
    }

    override fun onBindViewHolder(holder: ChannelHolder, position: Int) {
        holder.bind(currentList[position], onClickListener)
    }

    fun updateData(newList: List<GroupModel>){
        // Shows at most three groups: a list of five yields its first three, and an empty list
        // clears the rows.
        submitList(newList.take(3))
    }
}
