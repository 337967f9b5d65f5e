/*
 * Forwards a DiffUtil result to an adapter whose diffed items start at position offset. Every
 * position is shifted by offset and counts stay unchanged. With offset 1, an insert at 0 of count
 * 2 becomes notifyItemRangeInserted(1, 2).
 */
package com.r7.ucall.utils.extensions

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView

fun DiffUtil.DiffResult.dispatchUpdatesToOffset(adapter: RecyclerView.Adapter<*>, offset: Int) {
    dispatchUpdatesTo(object : ListUpdateCallback {
        override fun onInserted(position: Int, count: Int) {
            adapter.notifyItemRangeInserted(position + offset, count)
        }

        override fun onRemoved(position: Int, count: Int) {
            adapter.notifyItemRangeRemoved(position + offset, count)
        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
            adapter.notifyItemMoved(fromPosition + offset, toPosition + offset)
        }

        override fun onChanged(position: Int, count: Int, payload: Any?) {
            adapter.notifyItemRangeChanged(position + offset, count, payload)
        }
    })
}
