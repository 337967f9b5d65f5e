/*
 * A paging adapter that shows message search results with the same MessageHolder row as the short
 * list. Its own diff callback treats messages as the same item by _id. It rebinds a row only when
 * the text, sender or attached file id changes.
 */
package com.r7.ucall.ui.home.search.adapter.messages

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.r7.ucall.databinding.ItemSearchWContentBinding
import com.r7.ucall.models.room_models.Message

class MessagesPagedListAdapter(
    private val onClickListener: (Message) -> Unit,
    private val onCallListener: (Message) -> Unit
) :
    PagingDataAdapter<Message, MessageHolder>(messagesDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageHolder {
        return MessageHolder(
            ItemSearchWContentBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: MessageHolder, position: Int) {
        // getItem is nullable in a paging adapter. The !! requires an item to be loaded at this
        // position when it is bound.
        holder.bind(getItem(position)!!, onClickListener, onCallListener)
    }

    companion object {
        /**
         * For example, two messages with the same _id but edited text count as the same item with
         * different contents, so the row is rebound in place. Changes to fields not compared, such
         * as r7Document, do not trigger a rebind.
         */
        val messagesDiffCallback = object : DiffUtil.ItemCallback<Message>() {
            override fun areItemsTheSame(oldItem: Message, newItem: Message): Boolean =
                oldItem._id == newItem._id

            override fun areContentsTheSame(oldItem: Message, newItem: Message): Boolean =
                oldItem._id == newItem._id && oldItem.message == newItem.message &&
                        oldItem.userID == newItem.userID && oldItem.file?.file?.id == newItem.file?.file?.id
        }
    }
}
