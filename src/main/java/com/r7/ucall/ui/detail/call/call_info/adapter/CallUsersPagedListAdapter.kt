/*
 * Paging adapter that inflates one participant row per item and binds it through CallUsersHolder
 * with the click listener given at construction. CallUsersComparator supplies the item diffing.
 */
package com.r7.ucall.ui.detail.call.call_info.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import com.r7.ucall.comparator.CallUsersComparator
import com.r7.ucall.databinding.ItemCallInfoStatisticBinding
import com.r7.ucall.models.calls_history_models.call_statistic.ConferenceStatisticUser

class CallUsersPagedListAdapter(private val onClickListener: (ConferenceStatisticUser) -> Unit) :
    PagingDataAdapter<ConferenceStatisticUser, CallUsersHolder>(
        CallUsersComparator()
    ) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CallUsersHolder {
        return CallUsersHolder(
            ItemCallInfoStatisticBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: CallUsersHolder, position: Int) {
        holder.bind(getItem(position)!!, onClickListener)
    }

    fun updateItem(item: ConferenceStatisticUser) {
        // The item is found by equals in the loaded snapshot. If it is absent, nothing is redrawn;
        // otherwise that row is rebound to show the item's current fields.
        val index = snapshot().indexOf(item)
        if (index != -1) {
            notifyItemChanged(index)
        }
    }


}
