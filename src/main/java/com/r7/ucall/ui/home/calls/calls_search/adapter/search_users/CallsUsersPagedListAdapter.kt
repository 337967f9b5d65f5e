/*
 * A paging version of the call-search list that uses the same CallsUserHolder rows and callbacks.
 * Rows are matched by _id and rebound when the whole element differs. getList exposes the elements
 * loaded so far.
 */
package com.r7.ucall.ui.home.calls.calls_search.adapter.search_users

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.r7.ucall.databinding.ItemCallsSearchVContentBinding
import com.r7.ucall.models.room_models.CallsHistoryUserElement

class CallsUsersPagedListAdapter(
    private val onClickListener: (CallsHistoryUserElement) -> Unit,
    private val onLongClickListener: (CallsHistoryUserElement) -> Unit,
    private val onCallListener: (CallsHistoryUserElement) -> Unit
) : PagingDataAdapter<CallsHistoryUserElement, CallsUserHolder>(usersDiffCallback) {

    /**
     * snapshot().items holds only the loaded elements and leaves out placeholders, so its size can
     * be smaller than itemCount.
     */
    fun getList() = this.snapshot().items

    companion object {

        val usersDiffCallback = object : DiffUtil.ItemCallback<CallsHistoryUserElement>() {
            override fun areItemsTheSame(
                oldItem: CallsHistoryUserElement,
                newItem: CallsHistoryUserElement
            ): Boolean {
                // A matching _id marks two elements as the same row, so an edited element is shown
                // as an update instead of a removal and an insertion.
                return oldItem._id == newItem._id
            }

            override fun areContentsTheSame(
                oldItem: CallsHistoryUserElement,
                newItem: CallsHistoryUserElement
            ): Boolean {
                // The whole element is compared, so any change in it rebinds its row.
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CallsUserHolder {
        val binding =
            ItemCallsSearchVContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CallsUserHolder(binding)
    }

    override fun onBindViewHolder(holder: CallsUserHolder, position: Int) {
        val contactsElement = getItem(position)
        // getItem returns null at a placeholder position, so the !! requires that the paging
        // source supplies no placeholders.
        holder.bind(contactsElement!!, onClickListener, onLongClickListener, onCallListener)
    }

}
