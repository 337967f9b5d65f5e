/*
 * Tells DiffUtil how two snapshots of the message list relate. Identity is matched by server _id
 * or by localID. A message sent with localID "a" and no _id therefore still matches its later copy
 * that has localID "a" and a new _id, and is updated in place rather than removed and inserted.
 * Content equality checks a fixed list of fields one at a time and returns false at the first
 * difference.
 */
package com.r7.ucall.ui.chat.adapter

import androidx.recyclerview.widget.DiffUtil
import com.r7.ucall.models.room_models.Message

class MessageDiffUtilCallback(
    private val oldList: List<Message>,
    private val newList: List<Message>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // A null id never matches, so two messages that both lack _id and localID always count as
        // different items.
        return (oldItem._id != null && oldItem._id == newItem._id) ||
                (oldItem.localID != null && oldItem.localID == newItem.localID)
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldMessage = oldList[oldItemPosition]
        val newMessage = newList[newItemPosition]

        // Only the fields listed here are compared, so a change in any other Message field does
        // not trigger a rebind.
        if (oldMessage._id != newMessage._id) return false
        if (oldMessage.localID != newMessage.localID) return false
        if (oldMessage.userID != newMessage.userID) return false
        if (oldMessage.repliedMessageId != newMessage.repliedMessageId) return false
        if (oldMessage.repliedMessage != newMessage.repliedMessage) return false
        if (oldMessage.forwardMessageId != newMessage.forwardMessageId) return false
        if (oldMessage.type != newMessage.type) return false
        if (oldMessage.message != newMessage.message) return false
        if (oldMessage.status != newMessage.status) return false
        // Only the nested file id is compared; other file details can change without a rebind.
        if (oldMessage.file?.file?.id != newMessage.file?.file?.id) return false
        if (oldMessage.seenBy != newMessage.seenBy) return false
        if (oldMessage.seenBy?.size != newMessage.seenBy?.size) return false
        if (oldMessage.location != newMessage.location) return false
        if (oldMessage.isSelected != newMessage.isSelected) return false
        if (oldMessage.favorite != newMessage.favorite)  return false
        if (oldMessage.unseenByOtherCount != newMessage.unseenByOtherCount) return false
        if (oldMessage.senderType != newMessage.senderType) return false
        if (oldMessage.sendError != newMessage.sendError) return false
        if (oldMessage.downloadingFile != newMessage.downloadingFile) return false
        if (oldMessage.sendingInProgress != newMessage.sendingInProgress) return false
        if (oldMessage.linkMetaData != newMessage.linkMetaData) return false
        if (oldMessage.reactions != newMessage.reactions) return false
        if (oldMessage.pinnedForAll != newMessage.pinnedForAll) return false
        if (oldMessage.pinnedForSelf != newMessage.pinnedForSelf) return false
        if (oldMessage.threadSize != newMessage.threadSize) return false
        // Compares the deleted flag of the service message's inner message; null on both sides
        // counts as equal.
        if(oldMessage.serviceMessage?.message?.isDeleted != newMessage.serviceMessage?.message?.isDeleted) return false

        return true
    }
}
