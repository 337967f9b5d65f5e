/*
 * Group rows are matched by _id; DiffUtil rebinds a matched row when the two models are not equal.
 */
package com.r7.ucall.comparator

import androidx.recyclerview.widget.DiffUtil
import com.r7.ucall.models.GroupModel

class GroupModelComparator : DiffUtil.ItemCallback<GroupModel>() {
    override fun areItemsTheSame(oldItem: GroupModel, newItem: GroupModel): Boolean {
        return oldItem._id == newItem._id
    }

    override fun areContentsTheSame(oldItem: GroupModel, newItem: GroupModel): Boolean {
        return oldItem == newItem
    }
}
