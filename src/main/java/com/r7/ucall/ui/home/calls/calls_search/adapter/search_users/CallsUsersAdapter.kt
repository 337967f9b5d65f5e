/*
 * A ListAdapter that shows at most three call-search rows. It diffs them with
 * CallsHistoryUserElementComparator and hands creation and binding to CallsUserHolder together
 * with the three callbacks it was built with.
 */
package com.r7.ucall.ui.home.calls.calls_search.adapter.search_users

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.r7.ucall.comparator.CallsHistoryUserElementComparator
import com.r7.ucall.databinding.ItemCallsSearchVContentBinding
import com.r7.ucall.models.room_models.CallsHistoryUserElement

class CallsUsersAdapter(
    private val onClickListener: (CallsHistoryUserElement) -> Unit,
    private val onLongClickListener: (CallsHistoryUserElement) -> Unit,
    private val onCallListener: (CallsHistoryUserElement) -> Unit
) : ListAdapter<CallsHistoryUserElement, CallsUserHolder>(CallsHistoryUserElementComparator()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CallsUserHolder {
        val binding = ItemCallsSearchVContentBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return CallsUserHolder(binding)
    }

    override fun onBindViewHolder(holder: CallsUserHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, onClickListener, onLongClickListener, onCallListener)
    }

    fun updateData(newList: List<CallsHistoryUserElement>) {
        // A list of ten elements shows only its first three, and an empty list clears the rows.
        submitList(newList.take(3))
        // Rebinds the current rows even where the comparator finds no change.
        notifyItemRangeChanged(0, itemCount)
    }
}
