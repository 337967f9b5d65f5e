/*
 * ViewHolder for rows whose message is broken. create inflates the row's binding, and bind
 * connects a long-press handler that passes the row's message to the caller.
 */
package com.r7.ucall.ui.detail.attachments.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.databinding.ItemAttachmentBrokenMessageBinding
import com.r7.ucall.models.room_models.Message

class AttachmentBrokenMessageHolder(
    private val binding: ItemAttachmentBrokenMessageBinding
): RecyclerView.ViewHolder(binding.root) {

    fun bind(
        message: Message,
        onClickListener: (item: Message) -> Unit,
        onLongClickListener: (item: Message) -> Unit
    ) {
        itemView.setOnLongClickListener {
            onLongClickListener(message)
            // Returning true marks the long press as handled, so no normal click follows it.
            true
        }
    }

    companion object {
        fun create(parent: ViewGroup): RecyclerView.ViewHolder {
            // attachToParent is false because RecyclerView adds the view to the parent itself.
            val binding = ItemAttachmentBrokenMessageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

            return AttachmentBrokenMessageHolder(binding)
        }
    }
}
