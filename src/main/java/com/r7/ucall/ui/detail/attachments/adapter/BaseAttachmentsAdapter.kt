/*
 * Base list adapter for attachments that diffs messages with MessageComparator, while subclasses
 * provide updateData. It chooses a header, broken or normal view type for each row. Its helpers
 * find rows in currentList by id to return the next message or to redraw a row with
 * notifyItemChanged.
 */
package com.r7.ucall.ui.detail.attachments.adapter

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.comparator.MessageComparator
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.models.room_models.ui.MessageType
import com.r7.ucall.models.room_models.ui.toMessageType
import com.r7.ucall.ui.chat.ChatViewModel

abstract class BaseAttachmentsAdapter: ListAdapter<Message, RecyclerView.ViewHolder>(MessageComparator()) {

    abstract fun updateData(newList: List<Message>)

    override fun getItemViewType(position: Int): Int {
        val item = currentList[position]

        return when {
            // header rows are marked with message type -111
            item.type == -111 -> TYPE_HEADER

            item.toMessageType() is MessageType.BrokenMessage -> TYPE_BROKEN

            else -> TYPE_ITEM
        }
    }

    fun getNextMessage(currentMessage: Message): Message? {
        val list = currentList.toList()
        val nextIndex = list.indexOfFirst { it._id == currentMessage._id } + 1
        // For the last row, nextIndex equals the list size, so getOrNull returns null.
        return list.getOrNull(nextIndex)
    }

    /**
     * A null list does nothing. Every row whose _id equals a pair's localId is redrawn. Progress
     * is copied into the row's file only while downloadingFile is true.
     */
    fun updateProgress(progressList: ArrayList<ChatViewModel.ProgressPair>?) {
        progressList?.forEach { item ->
            getCurrentList().withIndex().forEach { entry ->
                val item1 = entry.value
                if (item1._id == item.localId) {
                    if (item1.downloadingFile) {
                        // The message is changed in place, so the notifyItemChanged below is what
                        // makes the row redraw.
                        item1.file?.progress = item.progress
                    }
                    notifyItemChanged(entry.index)
                }
            }
        }
    }

    fun updateCurrentItem(updatedMessage: Message) {
        val updatedItemPos = getCurrentList().indexOfFirst {
            // A row matches on either the server id or the local id; a null id matches nothing.
            // With no match, nothing is notified.
            (it._id != null && it._id == updatedMessage._id) ||
                (it.localID != null && it.localID == updatedMessage.localID)
        }.takeIf { it != -1 }

        updatedItemPos?.let { notifyItemChanged(it) }
    }

    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_ITEM = 1
        const val TYPE_BROKEN = 2
    }
}
