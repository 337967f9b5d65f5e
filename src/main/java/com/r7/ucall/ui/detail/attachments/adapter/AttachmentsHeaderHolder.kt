package com.r7.ucall.ui.detail.attachments.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.databinding.ItemAttachmentsHeaderBinding

/**
 * Section header of an attachments list. Header rows are messages of type -111 whose text is the
 * section's date label.
 */
class AttachmentsHeaderHolder(
    private val binding: ItemAttachmentsHeaderBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(title: String?) {
        binding.tvDate.text = title ?: ""
    }

    companion object {
        fun create(parent: ViewGroup): AttachmentsHeaderHolder {
            val binding = ItemAttachmentsHeaderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return AttachmentsHeaderHolder(binding)
        }
    }
}
