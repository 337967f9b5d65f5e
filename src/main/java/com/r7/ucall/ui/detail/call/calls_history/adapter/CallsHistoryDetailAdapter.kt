/*
 * Shows a room's paged call-history entries in a list and binds each row through
 * CallsDetailViewHolder. At bind time each item takes its selection flag from selectedIds and a
 * same-date flag from the item before it. Changes to those inputs therefore show only after rows
 * are rebound through updateAll or updateItem.
 */
package com.r7.ucall.ui.detail.call.calls_history.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter

import com.r7.ucall.comparator.CallsHistoryDetailComporator
import com.r7.ucall.databinding.ItemCallDetailBinding
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.conference.ConferenceCallReceived
import com.r7.ucall.models.room_models.CallsHistoryDetailDataElement
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.call.CallActionClick

/**
 * userModel and roomModel are mutable and passed to every bind, so rows already on screen keep the
 * old values until they are rebound.
 */
class CallsHistoryDetailAdapter(
    var userModel: UserModel?,
    var roomModel: RoomModel?,
    val isMuted: Boolean,
    private var selectedIds: List<CallsHistoryDetailDataElement>,
    private val onCallListener: (CallActionClick) -> Unit
) : PagingDataAdapter<CallsHistoryDetailDataElement, CallsDetailViewHolder>(CallsHistoryDetailComporator()) {

    var currentConference: ConferenceCallReceived? = null

    private var onSelectListener: ((CallsHistoryDetailDataElement, Boolean) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CallsDetailViewHolder {
        val binding = ItemCallDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CallsDetailViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CallsDetailViewHolder, position: Int) {
        // getItem gives null for placeholders, and those rows are left unbound; the selection flag
        // is written onto the item itself, matched by _id.
        getItem(position)?.let { item ->
            item.isSelected = selectedIds.any { it._id == item._id }
            // The first row always counts as same-date; for rows 3 and 4 whose first users started
            // on days that Utils.getDate maps to equal values, row 4 gets true.
            val isInSameSate = position == 0 || isMessageInSameDate(item, getItem(position - 1))
            // The wrapper lambda reads onSelectListener only when invoked, so a listener set after
            // binding still receives the events.
            holder.bind(data = item,isInSameSate,position == 0,isMuted, userModel , roomModel, { item, isSelected -> onSelectListener?.invoke(item, isSelected) }, onCallListener)
        }
    }

    fun updateAll() {
        // Covers only the items in the current loaded snapshot.
        notifyItemRangeChanged(0, snapshot().items.size)
    }

    fun updateItem(item: CallsHistoryDetailDataElement) {
        // indexOf matches by equals, so an item that is not equal to the stored one gives -1 and
        // nothing is redrawn.
        snapshot().indexOf(item).apply {
            if (this != -1) {
                notifyItemChanged(this)
            }
        }
    }

    suspend fun deleteItems(ids: List<String>) {
        // Replaces the paged data with a fixed list of the loaded items minus the given ids; items
        // not yet loaded are not part of it.
        submitData(PagingData.from(snapshot().items.filter { !ids.contains(it._id) }))
        updateAll()
    }

    /**
     * Each call must have at least one user, or get(0) throws. A null started yields false.
     */
    private fun isMessageInSameDate(firstCall: CallsHistoryDetailDataElement, secondCall: CallsHistoryDetailDataElement?) : Boolean {
        if (secondCall != null) {
            // A null users list also makes the method return false early.
            val firstDate = Utils.getDate(firstCall.users?.get(0)?.started ?: return false)
            val secondDate = Utils.getDate(secondCall.users?.get(0)?.started ?: return false)
            return firstDate == secondDate
        }
        return false
    }

    fun setOnSelectListener(listener: (CallsHistoryDetailDataElement, Boolean) -> Unit) {
        onSelectListener = listener
    }
}
