/*
 * Feeds chat background choices into a RecyclerView. The ListAdapter diffs each submitted list
 * with ChatBackgroundModelComparator, creates a ChatBackgroundHolder for each row from the item
 * layout, and hands every holder its model along with the two click callbacks.
 */
package com.r7.ucall.ui.home.settings.chat_BG

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.r7.ucall.comparator.ChatBackgroundModelComparator
import com.r7.ucall.databinding.ItemChatBgBinding
import com.r7.ucall.models.ui.ChatBackgroundModel

class ChatBackgroundAdapter(
    private val onClickListener: (ChatBackgroundModel) -> Unit,
    private val onDeleteClickListener: (ChatBackgroundModel) -> Unit,
) : ListAdapter<ChatBackgroundModel, ChatBackgroundHolder>(ChatBackgroundModelComparator()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatBackgroundHolder {
        val binding = ItemChatBgBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChatBackgroundHolder(binding)
    }

    override fun onBindViewHolder(holder: ChatBackgroundHolder, position: Int) {
        holder.bind(currentList[position], onClickListener, onDeleteClickListener)
}

    /**
     * Delegates to submitList, so the new list is diffed on a background thread and only rows the
     * comparator reports as changed are rebound.
     */
    fun updateData(list: List<ChatBackgroundModel>) {
        this.submitList(list)

    }

}
