/*
 * Passes DiffUtil update batches to the adapter and also refreshes the rows next to each insert or
 * removal, whose look depends on the adjacent message. The list is read through currentData on
 * every access, so it reflects the data at the moment of the callback.
 */
package com.r7.ucall.ui.chat.adapter

import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.models.room_models.Message

class NeighborUpdateCallback(
    private val adapter: RecyclerView.Adapter<*>,
    private val currentData: () -> List<Message>,
    private val isMessageInSameDate: (Message, Message) -> Boolean
) :
    ListUpdateCallback {
    private val list: List<Message>
        get() = currentData()

    override fun onInserted(position: Int, count: Int) {
        // Each inserted row also refreshes the row before it. Inserting 2 rows at position 3
        // notifies inserted 3 and changed 2, then inserted 4 and changed 3.
        for (pos in position until (count + position)) {
            adapter.notifyItemInserted(pos)
            val i = pos - 1
            if (i >= 0) {
                adapter.notifyItemChanged(i)
            }
        }
    }

    override fun onRemoved(position: Int, count: Int) {
        for (pos in position until (count + position)) {
            // Every iteration removes at the starting position, because later rows shift down
            // after each removal. Removing 2 rows at 5 notifies removed 5 twice.
            adapter.notifyItemRemoved(position)
            val i = position - 1
            if (i >= 0) {
                adapter.notifyItemChanged(i)
            }

            // The item now at this position is refreshed when it is first or starts a new date
            if (position < list.size) {
                // i < 0 means the removal was at the top, so the new first row is refreshed.
                if (i < 0 || !isMessageInSameDate(list[position], list[i])) {
                    adapter.notifyItemChanged(position)
                }
            }
        }
    }

    /**
     * Moves are not forwarded to the adapter.
     */
    override fun onMoved(fromPosition: Int, toPosition: Int) {

    }

    override fun onChanged(position: Int, count: Int, payload: Any?) {
        // Change notices pass straight through, with their payload.
        adapter.notifyItemRangeChanged(position, count, payload)

    }
}
