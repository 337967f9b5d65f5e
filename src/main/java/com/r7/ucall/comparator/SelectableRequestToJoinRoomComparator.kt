package com.r7.ucall.comparator

import androidx.recyclerview.widget.DiffUtil
import com.r7.ucall.models.request_to_join_room.SelectableRequestToJoinRoom

/**
 * Requests are the same row under the same request id; selection changes redraw the row.
 */
class SelectableRequestToJoinRoomComparator : DiffUtil.ItemCallback<SelectableRequestToJoinRoom>() {
    override fun areItemsTheSame(oldItem: SelectableRequestToJoinRoom, newItem: SelectableRequestToJoinRoom): Boolean {
        return oldItem.request.id == newItem.request.id
    }

    override fun areContentsTheSame(oldItem: SelectableRequestToJoinRoom, newItem: SelectableRequestToJoinRoom): Boolean {
        return oldItem == newItem
    }
}
