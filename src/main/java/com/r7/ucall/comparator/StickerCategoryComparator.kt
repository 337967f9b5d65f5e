package com.r7.ucall.comparator

import androidx.recyclerview.widget.DiffUtil
import com.r7.ucall.models.StickerCategory

/**
 * Categories are told apart by name; a new title picture or sticker list redraws the tab.
 */
class StickerCategoryComparator : DiffUtil.ItemCallback<StickerCategory>() {
    override fun areItemsTheSame(oldItem: StickerCategory, newItem: StickerCategory): Boolean {
        return oldItem.name == newItem.name
    }

    override fun areContentsTheSame(oldItem: StickerCategory, newItem: StickerCategory): Boolean {
        return oldItem.name == newItem.name &&
                oldItem.mainTitlePic == newItem.mainTitlePic &&
                oldItem.list?.size == newItem.list?.size
    }
}
