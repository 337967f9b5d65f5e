/*
 * Shows a chat's video attachments as a list of three row kinds: header rows, rows for broken
 * attachments and video rows. The row kind for each position comes from the base adapter. Each
 * kind is created here and then bound to its list item. Video rows and broken rows share the same
 * click and long-click callbacks, which are passed in through the constructor. New data reaches
 * the list through submitList.
 */
package com.r7.ucall.ui.detail.attachments.adapter.video

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.ui.detail.attachments.adapter.AttachmentBrokenMessageHolder
import com.r7.ucall.ui.detail.attachments.adapter.AttachmentsHeaderHolder
import com.r7.ucall.ui.detail.attachments.adapter.BaseAttachmentsAdapter

class VideoAdapter(
    val onClickListener: (message: Message) -> Unit,
    val onLongClickListener: (message: Message) -> Unit
) : BaseAttachmentsAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // header
            TYPE_HEADER -> AttachmentsHeaderHolder.create(parent)
            // broken attachment
            TYPE_BROKEN -> AttachmentBrokenMessageHolder.create(parent)
            else -> VideoHolder.create(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AttachmentsHeaderHolder) {
            // A header row is bound only to the item's message field, not the whole item. Video
            // and broken rows get the whole Message.
            val data = getItem(position).message
            holder.bind(data)
        } else if (holder is VideoHolder) {
            val data = getItem(position)
            holder.bind(data, onClickListener, onLongClickListener)
        } else if (holder is AttachmentBrokenMessageHolder) {
            val data = getItem(position)
            holder.bind(data, onClickListener, onLongClickListener)
        }
    }

    override fun updateData(newList: List<Message>) {
        // Hands the list to submitList, so the work of comparing it with the current list is left
        // to the base adapter's list machinery.
        submitList(newList)
    }

}
