/*
 * Turns messages into a document attachments list with header, broken-message and document rows.
 * updateData passes the list to submitList, and onCreateViewHolder picks a holder from the base
 * adapter's view type. onBindViewHolder then dispatches on the holder's class and reads the
 * message at the same position in currentList.
 */
package com.r7.ucall.ui.detail.attachments.adapter.r7_document

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.ui.detail.attachments.adapter.AttachmentBrokenMessageHolder
import com.r7.ucall.ui.detail.attachments.adapter.AttachmentsHeaderHolder
import com.r7.ucall.ui.detail.attachments.adapter.BaseAttachmentsAdapter

class R7DocumentAdapter(
    val onClickListener: (Message) -> Unit,
    val onLongClickListener: (Message) -> Unit
) : BaseAttachmentsAdapter() {
    override fun updateData(newList: List<Message>) {
        submitList(newList)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> AttachmentsHeaderHolder.create(parent)
            // Any unrecognised view type falls through to a document row, so a new row type needs
            // its own branch here.
            TYPE_BROKEN -> AttachmentBrokenMessageHolder.create(parent)
            else -> R7DocumentHolder.create(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch is by holder class. A header binds only the message text.
        when (holder) {
            is AttachmentsHeaderHolder -> holder.bind(
                currentList[position].message
            )

            is R7DocumentHolder -> {
                // Document rows and broken rows share the adapter's click and long-click
                // callbacks, so both report the whole message.
                holder.bind(currentList[position], onClickListener, onLongClickListener)
            }

            is AttachmentBrokenMessageHolder -> holder.bind(
                currentList[position],
                onClickListener,
                onLongClickListener
            )
        }
    }
}
