package com.r7.ucall.comparator

import androidx.recyclerview.widget.DiffUtil
import com.r7.ucall.models.room_models.CallsHistoryDetailDataElement

/**
 * Calls of a chat's call history; a row also redraws when its selection changes.
 */
class CallsHistoryDetailComporator : DiffUtil.ItemCallback<CallsHistoryDetailDataElement>() {
    override fun areItemsTheSame(oldItem: CallsHistoryDetailDataElement, newItem: CallsHistoryDetailDataElement): Boolean {
        return oldItem._id == newItem._id
    }

    override fun areContentsTheSame(oldItem: CallsHistoryDetailDataElement, newItem: CallsHistoryDetailDataElement): Boolean {
        return oldItem == newItem && oldItem.isSelected == newItem.isSelected
    }
}
