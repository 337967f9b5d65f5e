/*
 * Lists file attachments with header and broken-message rows mixed in. It picks each row's holder
 * by view type and binds it from the current list, passing the click and long-click callbacks to
 * file and broken rows.
 */
package com.r7.ucall.ui.detail.attachments.adapter.file

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.ui.detail.attachments.adapter.AttachmentBrokenMessageHolder
import com.r7.ucall.ui.detail.attachments.adapter.AttachmentsHeaderHolder
import com.r7.ucall.ui.detail.attachments.adapter.BaseAttachmentsAdapter

class FilesAdapter(
    val onClickListener: (Message) -> Unit,
    val onLongClickListener: (Message) -> Unit,
) : BaseAttachmentsAdapter() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than header or broken becomes a file row.
        return when (viewType) {
            TYPE_HEADER -> AttachmentsHeaderHolder.create(parent)
            TYPE_BROKEN -> AttachmentBrokenMessageHolder.create(parent)
            else -> FileHolder.create(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other class match no branch and are left unbound.
        when (holder) {
            is FileHolder -> holder.bind(currentList[position], onClickListener, onLongClickListener)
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
