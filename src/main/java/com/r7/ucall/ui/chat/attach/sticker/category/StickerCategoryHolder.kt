/*
 * Binds one regular category tab: the selected flag sets the button's state, and Glide loads the
 * category picture from the server URL followed by mainTitlePic, with a cross-fade and full disk
 * caching.
 */
package com.r7.ucall.ui.chat.attach.sticker.category

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.r7.ucall.databinding.ItemStickerCategoryBinding
import com.r7.ucall.models.StickerCategory
import com.r7.ucall.ui.login.LoginSettings

class StickerCategoryHolder(
    private val binding: ItemStickerCategoryBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(data: StickerCategory, isSelected: Boolean) {
        binding.ibCategory.isSelected = isSelected
        data.mainTitlePic?.let {
            Glide.with(itemView)
                .load(LoginSettings.GetServerUrl() + it)
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(binding.ibCategory)
        } ?: run {
            // Without a picture, any load still running on this recycled view is cancelled and its
            // image cleared, so the previous category's icon does not stay.
            Glide.with(itemView).clear(binding.ibCategory)
            binding.ibCategory.setImageDrawable(null)
        }
    }
}
