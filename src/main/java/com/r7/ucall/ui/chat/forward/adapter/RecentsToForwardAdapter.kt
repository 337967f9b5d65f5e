/*
 * Lists forward targets in a RecyclerView, diffing with UserRoomModelComparator and binding each
 * row through RecentToForwardHolder with the adapter's click and check callbacks. updateData
 * filters the list before submitting it, and updateOnSelection switches every row between tap and
 * checkbox mode by rebinding all current items.
 */
package com.r7.ucall.ui.chat.forward.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import com.r7.ucall.comparator.UserRoomModelComparator
import com.r7.ucall.databinding.ItemSearchWContentBinding
import com.r7.ucall.models.UserRoomModel
import com.r7.ucall.singletons.UserSingleton

class RecentsToForwardAdapter(
    private val onClickListener: (UserRoomModel) -> Unit,
    private val onCheckedListener: (data: UserRoomModel, isChecked: Boolean) -> Unit,
    isOnSelectionMode: Boolean
) : ListAdapter<UserRoomModel, RecentToForwardHolder>(UserRoomModelComparator()) {
    private var isOnSelectionMode = isOnSelectionMode

    init {
        // Stable ids come from each item's stableId, so those values must be unique across the
        // list.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentToForwardHolder {
        val binding = ItemSearchWContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RecentToForwardHolder(binding)
    }

    override fun getItemId(position: Int): Long {
        return getItem(position).stableId
    }

    override fun onBindViewHolder(holder: RecentToForwardHolder, position: Int) {
        holder.bind(getItem(position),isOnSelectionMode, onClickListener, onCheckedListener)
    }

    /**
     * A room is dropped only when it forbids guest messages and the current user is external;
     * users and saved messages always pass.
     */
    fun updateData(newList: List<UserRoomModel>) {
        // External users don't see rooms that forbid guest messages
        submitList(newList.filter { userRoom ->
            userRoom.roomModel?.let { room ->
                !(room.guestMessageAccessForbidden == 1 && UserSingleton.getInstance().isExternalUser())
            } ?: true
        })
    }

    fun updateOnSelection(checked: Boolean) {
        isOnSelectionMode = checked
        if (currentList.size > 0) {
            notifyItemRangeChanged(0, currentList.size)
        }
    }

}
