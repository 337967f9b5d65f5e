/*
 * Seen-by entries are matched by _id, and DiffUtil redraws a matched entry whenever the old and
 * new values are not equal.
 */
package com.r7.ucall.comparator

import androidx.recyclerview.widget.DiffUtil
import com.r7.ucall.models.SeenByMessageEntry

class SeenByMessageEntryComparator : DiffUtil.ItemCallback<SeenByMessageEntry>() {
    override fun areItemsTheSame(oldItem: SeenByMessageEntry, newItem: SeenByMessageEntry): Boolean {
        return oldItem._id == newItem._id
    }

    override fun areContentsTheSame(oldItem: SeenByMessageEntry, newItem: SeenByMessageEntry): Boolean {
        return oldItem == newItem
    }
}
