/*
 * Compares two message lists for DiffUtil, treating messages with the same _id as the same row.
 */
package com.r7.ucall.ui.detail.attachments.adapter.video

import androidx.recyclerview.widget.DiffUtil
import com.r7.ucall.models.room_models.Message

class VideoDiffUtilCallback(
    private val oldList: List<Message>,
    private val newList: List<Message>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition]._id == newList[newItemPosition]._id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Always false, so every matched row is reported as changed and gets rebound, even when
        // its content is equal.
        return false
    }
}
