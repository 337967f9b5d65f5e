/*
 * Call history user rows are paired by _id for DiffUtil; a paired row is rebound only when the old
 * and new elements are not equal.
 */
package com.r7.ucall.comparator

import androidx.recyclerview.widget.DiffUtil
import com.r7.ucall.models.room_models.CallsHistoryUserElement

class CallsHistoryUserElementComparator : DiffUtil.ItemCallback<CallsHistoryUserElement>() {
    override fun areItemsTheSame(oldItem: CallsHistoryUserElement, newItem: CallsHistoryUserElement): Boolean {
        return oldItem._id == newItem._id
    }

    override fun areContentsTheSame(oldItem: CallsHistoryUserElement, newItem: CallsHistoryUserElement): Boolean {
        return oldItem == newItem
    }
}
