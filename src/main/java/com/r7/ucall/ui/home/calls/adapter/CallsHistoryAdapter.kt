/*
 * Shows call-history entries in a RecyclerView and binds each row through CallsViewHolder, passing
 * along the click, call-action and long-click callbacks. The list is replaced in updateData, which
 * diffs the old list against the new one with CallsHistoryDiffUtilCallback and dispatches only the
 * resulting row changes. The two conference fields feed that diff, so currentConference should be
 * set before updateData is called.
 */
package com.r7.ucall.ui.home.calls.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.databinding.ItemCallBinding
import com.r7.ucall.models.conference.ConferenceCallReceived
import com.r7.ucall.models.room_models.CallsHistoryDataElement
import com.r7.ucall.utils.call.CallActionClick

class CallsHistoryAdapter(
    var list: List<CallsHistoryDataElement>,
    private val onClickListener: (CallsHistoryDataElement) -> Unit,
    private val onCallListener: (CallActionClick) -> Unit,
    private val onLongClickListener: (CallsHistoryDataElement) -> Unit,
) : RecyclerView.Adapter<CallsViewHolder>() {
    var currentConference: ConferenceCallReceived? = null
    /**
     * Holds the currentConference seen by the last updateData; when the two differ, every row kept
     * across the diff is rebound.
     */
    var prevCurrentConference: ConferenceCallReceived? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CallsViewHolder {
        val itemBinding = ItemCallBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return CallsViewHolder(itemBinding)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: CallsViewHolder, position: Int) {
        holder.bind(list[position], onClickListener, onCallListener, onLongClickListener)
    }

    fun updateItem(id: String) {
        val index = list.indexOfFirst { it._id == id }
        // An id that is not in the list is ignored.
        if (index == -1) return
        notifyItemChanged(index)
    }

    fun updateUIData() {
        // Rebinds every row without moving, inserting or removing any.
        notifyItemRangeChanged(0, itemCount)
    }

    fun updateData(list: List<CallsHistoryDataElement>) {
        val diffUtilCallback = CallsHistoryDiffUtilCallback(
            this.list,
            list,
            currentConference,
            prevCurrentConference
        )

        val diffResult = DiffUtil.calculateDiff(diffUtilCallback)
        diffResult.dispatchUpdatesTo(this)

        // This is recorded after the diff, so a conference change marks rows changed in one
        // updateData only; the next call compares against this value.
        prevCurrentConference = currentConference
        this.list = list
    }
}
