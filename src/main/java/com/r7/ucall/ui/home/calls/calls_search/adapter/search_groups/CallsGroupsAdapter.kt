/*
 * Feeds a short list of call-history groups into a RecyclerView. Updates are diffed with
 * CallsHistoryGroupElementComparator, and each row is handed to CallsGroupsHolder together with
 * the three callbacks given at construction. Callers push data through updateData, which keeps at
 * most the first three elements.
 */
package com.r7.ucall.ui.home.calls.calls_search.adapter.search_groups

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.r7.ucall.comparator.CallsHistoryGroupElementComparator
import com.r7.ucall.databinding.ItemCallsSearchVContentBinding
import com.r7.ucall.models.room_models.CallsHistoryGroupElement

class CallsGroupsAdapter(
    private val onClickListener: (CallsHistoryGroupElement) -> Unit,
    private val onLongClickListener: (CallsHistoryGroupElement) -> Unit,
    private val onCallListener: (CallsHistoryGroupElement) -> Unit,
) :
    ListAdapter<CallsHistoryGroupElement, CallsGroupsHolder>(CallsHistoryGroupElementComparator()) {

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
        val current = getItem(position)
        holder.bind(
            data = current,
            onClickListener = onClickListener,
            onLongClickListener = onLongClickListener,
            onCallListener = onCallListener
        )
    }

    /**
     * Example: a list of five groups shows only the first three, and a list of two shows both. The
     * range notify afterwards asks rows 0 up to the current itemCount to rebind, even where the
     * comparator would report them unchanged.
     */
    fun updateData(newList: List<CallsHistoryGroupElement>) {
        submitList(newList.take(3))
        notifyItemRangeChanged(0, itemCount)
    }
}
