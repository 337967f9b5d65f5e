/*
 * Shows ChatModel rows through ChatHolder, and ListAdapter diffs each submitted list with
 * ChatModelComparator. Both constructor lambdas are handed to every bound row.
 */
package com.r7.ucall.ui.detail.user

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.r7.ucall.comparator.ChatModelComparator
import com.r7.ucall.databinding.ItemSearchBinding
import com.r7.ucall.models.ChatModel

class ChatsAdapter(
    val onClickListener: (ChatModel) -> Unit,
    val onLongClickListener: (ChatModel) -> Unit
) :
    ListAdapter<ChatModel, ChatHolder>(ChatModelComparator()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemSearchBinding.inflate(inflater, parent, false)
        return ChatHolder(binding)
    }


    /**
     * Reads currentList, the list the differ last applied, so each position matches what
     * RecyclerView shows.
     */
    override fun onBindViewHolder(holder: ChatHolder, position: Int) {
        holder.bind(
            currentList[position],
            onClickListener,
            onLongClickListener
        )
    }

    /**
     * ListAdapter ignores a resubmitted identical list instance, so callers should pass a new list
     * rather than mutate the current one.
     */
    fun updateList(newList: List<ChatModel>) {
        submitList(newList)
    }
}
