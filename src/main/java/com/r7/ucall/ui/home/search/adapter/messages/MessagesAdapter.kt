/*
 * A list adapter for search results that shows message rows through MessageHolder. It diffs items
 * with MessageComparator, and updateData keeps only the first three messages.
 */
package com.r7.ucall.ui.home.search.adapter.messages

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.r7.ucall.comparator.MessageComparator
import com.r7.ucall.databinding.ItemSearchWContentBinding
import com.r7.ucall.models.room_models.Message

class MessagesAdapter(
    private val onClickListener: (Message) -> Unit,
    private val onCallListener: (Message) -> Unit
) :
    ListAdapter<Message, MessageHolder>(MessageComparator()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageHolder =
        MessageHolder(
            ItemSearchWContentBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: MessageHolder, position: Int) {
        // The click and call callbacks come from the constructor and are passed to every bound
        // row.
        holder.bind(currentList[position], onClickListener, onCallListener)
    }

    fun updateData(newList: List<Message>) {
        // Only the first three messages are submitted. With five results, three are shown; with
        // fewer, all are shown; an empty list clears the adapter.
        submitList(newList.take(3))
    }
}
