package com.r7.ucall.comparator

import androidx.recyclerview.widget.DiffUtil
import com.r7.ucall.models.UserModel

/**
 * Users are the same row when their ids match; the row is redrawn when any field, including the
 * selection mark, differs.
 */
class UserModelComparator : DiffUtil.ItemCallback<UserModel>() {
    override fun areItemsTheSame(oldItem: UserModel, newItem: UserModel): Boolean {
        return oldItem._id == newItem._id
    }

    override fun areContentsTheSame(oldItem: UserModel, newItem: UserModel): Boolean {
        return oldItem == newItem && oldItem.isSelected == newItem.isSelected
    }
}
