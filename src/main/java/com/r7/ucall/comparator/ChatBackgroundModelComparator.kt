package com.r7.ucall.comparator

import androidx.recyclerview.widget.DiffUtil
import com.r7.ucall.models.ui.ChatBackgroundModel

/**
 * Backgrounds are told apart by kind and picture; selection and transparency only redraw the row.
 */
class ChatBackgroundModelComparator : DiffUtil.ItemCallback<ChatBackgroundModel>() {
    override fun areItemsTheSame(oldItem: ChatBackgroundModel, newItem: ChatBackgroundModel): Boolean {
        return oldItem.type == newItem.type && oldItem.path == newItem.path
    }

    override fun areContentsTheSame(oldItem: ChatBackgroundModel, newItem: ChatBackgroundModel): Boolean {
        return oldItem == newItem
    }
}
