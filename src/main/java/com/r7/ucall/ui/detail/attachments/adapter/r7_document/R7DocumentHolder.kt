/*
 * Renders one document message as a row with its name and an icon chosen from its MIME type; bind
 * attaches click and long-click callbacks that return the message to the adapter.
 */
package com.r7.ucall.ui.detail.attachments.adapter.r7_document

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.databinding.ItemR7DocumentBinding
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.utils.r7DocumentTypeByMimeType

class R7DocumentHolder(private val binding: ItemR7DocumentBinding) :
    RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(parent: ViewGroup): R7DocumentHolder {
            val v: ItemR7DocumentBinding =
                ItemR7DocumentBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            return R7DocumentHolder(v)
        }
    }

    fun bind(
        message: Message,
        onClickListener: (Message) -> Unit,
        onLongClickListener: (Message) -> Unit
    ) {
        itemView.setOnClickListener {
            onClickListener.invoke(message)
        }

        // Returning true consumes the long press, so a plain click does not also fire after it.
        itemView.setOnLongClickListener {
            onLongClickListener.invoke(message)
            return@setOnLongClickListener true
        }

        binding.tvName.text = message.r7Document.name

        // A missing document or MIME type is passed on as an empty string, and
        // r7DocumentTypeByMimeType picks the icon resource from it.
        binding.ivDoc.setImageResource(
            r7DocumentTypeByMimeType(message.r7Document?.mimeType ?: "")
        )
    }
}
