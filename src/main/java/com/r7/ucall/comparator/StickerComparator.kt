/*
 * Stickers are paired by smallPic alone, so two stickers sharing that picture count as one row for
 * DiffUtil.
 */
package com.r7.ucall.comparator

import androidx.recyclerview.widget.DiffUtil
import com.r7.ucall.models.Sticker

class StickerComparator : DiffUtil.ItemCallback<Sticker>() {
    override fun areItemsTheSame(oldItem: Sticker, newItem: Sticker): Boolean {
        return oldItem.smallPic == newItem.smallPic
    }

    /**
     * Only these three fields are compared, not the model's equals.
     */
    override fun areContentsTheSame(oldItem: Sticker, newItem: Sticker): Boolean {
        return oldItem.smallPic == newItem.smallPic &&
                oldItem.fullPic == newItem.fullPic &&
                oldItem.name == newItem.name
    }
}
