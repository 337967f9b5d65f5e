/*
 * Paged counterpart of CallsGroupsAdapter. It receives PagingData instead of a plain list and has
 * no three-item cap. It reuses the same row layout, CallsGroupsHolder and comparator, so rows look
 * and react the same in both adapters.
 */
package com.r7.ucall.ui.home.calls.calls_search.adapter.search_groups

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import com.r7.ucall.comparator.CallsHistoryGroupElementComparator
import com.r7.ucall.databinding.ItemCallsSearchVContentBinding
import com.r7.ucall.models.room_models.CallsHistoryGroupElement

class CallsGroupsPagedListAdapter(
    private val onClickListener: (CallsHistoryGroupElement) -> Unit,
    private val onLongClickListener: (CallsHistoryGroupElement) -> Unit,
    private val onCallListener: (CallsHistoryGroupElement) -> Unit,
) :
    PagingDataAdapter<CallsHistoryGroupElement, CallsGroupsHolder>(CallsHistoryGroupElementComparator()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CallsGroupsHolder {
        val binding =
            ItemCallsSearchVContentBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return CallsGroupsHolder(binding)
    }

    override fun onBindViewHolder(holder: CallsGroupsHolder, position: Int) {
        // getItem on a PagingDataAdapter can return null for a placeholder row and may trigger
        // loading of nearby pages. The !! below means binding requires a loaded element; a null
        // placeholder at this position would throw a NullPointerException.
        val current = getItem(position)
        holder.bind(
            data = current!!,
            onClickListener = onClickListener,
            onLongClickListener = onLongClickListener,
            onCallListener = onCallListener
        )
    }
}
