/*
 * Binds a gallery tile: it loads the model's image into the tile and reports the model to a
 * callback when the tile is tapped.
 */
package com.r7.ucall.ui.home.settings.avatar.adapter

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.r7.ucall.databinding.ItemGalleryImageBinding

class GalleryImageHolder(private val binding: ItemGalleryImageBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(data: GalleryImagesAdapter.ImageHolderModel, onClickListener: (GalleryImagesAdapter.ImageHolderModel) -> Unit) {

        // The image is center-cropped and sized to 140 by 140 pixels, so a large photo is not
        // shown at full size.
        Glide.with(itemView.context).load(data.path)
            .apply(RequestOptions.centerCropTransform())
            .apply(RequestOptions.overrideOf(140, 140))
            .into(binding.ivImage)

        binding.root.setOnClickListener { onClickListener(data) }
    }
}
