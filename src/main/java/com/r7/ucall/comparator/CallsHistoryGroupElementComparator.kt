/*
 * DiffUtil treats two call history group elements as one row when their _id values match, and
 * redraws that row whenever equals reports a difference.
 */
package com.r7.ucall.comparator

import androidx.recyclerview.widget.DiffUtil
import com.r7.ucall.models.room_models.CallsHistoryGroupElement

class CallsHistoryGroupElementComparator : DiffUtil.ItemCallback<CallsHistoryGroupElement>() {
    override fun areItemsTheSame(oldItem: CallsHistoryGroupElement, newItem: CallsHistoryGroupElement): Boolean {
        return oldItem._id == newItem._id
    }

    override fun areContentsTheSame(oldItem: CallsHistoryGroupElement, newItem: CallsHistoryGroupElement): Boolean {
        return oldItem == newItem
    }
}
