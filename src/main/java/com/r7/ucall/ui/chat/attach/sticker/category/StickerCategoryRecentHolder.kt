/*
 * Binds the recent tab, which takes no category data: selection sets the button's state and tints
 * its icon with the theme's colorPrimary when selected, or colorOnSurfaceVariant otherwise.
 */
package com.r7.ucall.ui.chat.attach.sticker.category

import android.graphics.PorterDuff
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.databinding.ItemStickerCategoryRecentBinding
import com.r7.ucall.utils.extensions.getColorAttribute

class StickerCategoryRecentHolder(
    private val binding: ItemStickerCategoryRecentBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(isSelected: Boolean) {
        binding.ibCategory.isSelected = isSelected
        // SRC_IN keeps the icon's shape but draws it in the tint colour.
        binding.ibCategory.setColorFilter(
            itemView.context.getColorAttribute(
                if (isSelected)
                    androidx.appcompat.R.attr.colorPrimary
                else
                    com.google.android.material.R.attr.colorOnSurfaceVariant
            ),
            PorterDuff.Mode.SRC_IN
        )
    }
}
