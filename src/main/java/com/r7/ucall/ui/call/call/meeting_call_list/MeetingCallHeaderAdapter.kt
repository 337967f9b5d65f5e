/*
 * Supplies a single header row for a RecyclerView, made of a search field and a select-all
 * control, and keeps everything it shows in one HeaderState. Text typed in the holder comes back
 * through a wrapper that records the query and forwards it only when it differs from the stored
 * one. The other fields change only through updateState, which rebinds the row.
 */
package com.r7.ucall.ui.call.call.meeting_call_list

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.r7.ucall.databinding.ItemMeetingCallHeaderBinding

class MeetingCallHeaderAdapter(
    private val onQueryChanged: (String) -> Unit,
    private val onToggleSelectAll: () -> Unit
) : RecyclerView.Adapter<MeetingCallHeaderHolder>() {
    data class HeaderState(
        val query: String = "",
        val isAllSelected: Boolean = false,
        val selectedText: String = "",
        val checkAllEnabled: Boolean = false
    )

    private var state = HeaderState()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MeetingCallHeaderHolder {
        val binding = ItemMeetingCallHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MeetingCallHeaderHolder(
            binding = binding,
            onQueryChanged = { q ->
                if (state.query != q) {
                    state = state.copy(query = q)
                    onQueryChanged.invoke(q)
                }
            },
            onToggleSelectAll = { onToggleSelectAll.invoke() }
        )
    }

    override fun getItemCount(): Int = 1

    override fun onBindViewHolder(holder: MeetingCallHeaderHolder, position: Int) {
        holder.bind(state)
    }

    fun updateState(
        isAllSelected: Boolean? = null,
        selectedText: String? = null,
        checkAllEnabled: Boolean? = null
    ) {
        // A null argument keeps the current value, so callers can update one field at a time.
        state = state.copy(
            isAllSelected = isAllSelected ?: state.isAllSelected,
            selectedText = selectedText ?: state.selectedText,
            checkAllEnabled = checkAllEnabled ?: state.checkAllEnabled
        )
        // Position 0 is the only item, because getItemCount returns 1.
        notifyItemChanged(0)
    }

}
