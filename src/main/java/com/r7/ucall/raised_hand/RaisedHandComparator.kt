/*
 * Tells DiffUtil that two hand raisings are one list entry when their _id matches, and that the
 * entry needs redrawing when equals finds them different.
 */
package com.r7.ucall.raised_hand

import androidx.recyclerview.widget.DiffUtil
import com.r7.ucall.models.raised_hand.HandRaisingModel

class RaisedHandComparator : DiffUtil.ItemCallback<HandRaisingModel>() {
    override fun areItemsTheSame(oldItem: HandRaisingModel, newItem: HandRaisingModel): Boolean {
        return oldItem._id == newItem._id
    }

    override fun areContentsTheSame(oldItem: HandRaisingModel, newItem: HandRaisingModel): Boolean {
        return oldItem == newItem
    }
}
