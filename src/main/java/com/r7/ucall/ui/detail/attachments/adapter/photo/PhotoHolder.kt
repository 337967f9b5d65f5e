/*
 * Shows one photo message as a square thumbnail tile in a recycler list. The companion create
 * inflates the binding, and bind wires click and long click to hand the message back to the
 * adapter's callbacks. It then loads the thumbnail by name through StorageManager and Glide, or
 * shows a fallback image when there is no thumbnail name.
 */
package com.r7.ucall.ui.detail.attachments.adapter.photo

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemPhotoBinding
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.utils.storage.StorageManager

class PhotoHolder(private val binding: ItemPhotoBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(parent: ViewGroup): PhotoHolder {
            val v: ItemPhotoBinding =
                ItemPhotoBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            return PhotoHolder(v)
        }
    }

    /**
     * Suppresses the lint check on ignored return values from the Glide builder chain.
     */
    @SuppressLint("CheckResult")
    fun bind(
        data: Message,
        onClickListener: (Message) -> Unit,
        onLongClickListener: (Message) -> Unit
    ) {
        binding.root.setOnClickListener {
            onClickListener.invoke(data)
        }

        binding.root.setOnLongClickListener {
            onLongClickListener.invoke(data)
            return@setOnLongClickListener true
        }

        if (data.file?.thumb?.name != null) {

            // The override sizes the decoded image to the item's current width on both sides,
            // which gives a square. A failed load shows the not-found drawable, and ALL keeps both
            // the original and the resized result in the disk cache.
            Glide.with(itemView.context)
                .load(
                    StorageManager.getUrlFromName(
                        data.file.thumb.name
                    )
                )
                .apply(RequestOptions.overrideOf(itemView.width, itemView.width))
                .error(R.drawable.ic_image_not_found)
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(binding.ivAvatar)
        } else {
            // Clearing first cancels any load still running for this recycled holder, so an older
            // thumbnail cannot land on top of the fallback image.
            Glide.with(itemView.context).clear(binding.ivAvatar)
            binding.ivAvatar.setImageResource(R.drawable.ic_image_not_found)
        }
    }
}
