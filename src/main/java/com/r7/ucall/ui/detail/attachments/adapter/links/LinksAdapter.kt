/*
 * Lists link attachments with header and broken-message rows mixed in, creating holders by view
 * type and binding each from the current list. Link rows get only the long-click callback; the
 * click callback reaches broken-message rows alone.
 */
package com.r7.ucall.ui.detail.attachments.adapter.links

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.ui.detail.attachments.adapter.AttachmentBrokenMessageHolder
import com.r7.ucall.ui.detail.attachments.adapter.AttachmentsHeaderHolder
import com.r7.ucall.ui.detail.attachments.adapter.BaseAttachmentsAdapter

class LinksAdapter(
    val onClickListener: (Message) -> Unit,
    val onLongClickListener: (Message) -> Unit,
) : BaseAttachmentsAdapter() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than header or broken becomes a link row.
        return when (viewType) {
            TYPE_HEADER -> AttachmentsHeaderHolder.create(parent)
            TYPE_BROKEN -> AttachmentBrokenMessageHolder.create(parent)
            else -> LinksHolder.create(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other class match no branch and are left unbound.
        when (holder) {
            is LinksHolder -> holder.bind(currentList[position], onLongClickListener)
            is AttachmentsHeaderHolder -> holder.bind(currentList[position].message)
            is AttachmentBrokenMessageHolder -> holder.bind(currentList[position], onClickListener, onLongClickListener)
        }
    }

    /**
     * Replaces the shown items by passing the new list straight to submitList.
     */
    override fun updateData(newList: List<Message>) {
        submitList(newList)
    }
}
