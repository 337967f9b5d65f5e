/*
 * Lists stickers, and each row loads its sticker's small picture through Glide from the URL that
 * Utils.getUrlForStickers builds. New lists go through submitList and are diffed by
 * StickerComparator.
 */
package com.r7.ucall.ui.chat.attach.sticker.sheet

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.r7.ucall.comparator.StickerComparator
import com.r7.ucall.databinding.ItemStickerBinding
import com.r7.ucall.models.Sticker
import com.r7.ucall.utils.Utils

class StickersAdapter :
    ListAdapter<Sticker,
            StickersAdapter.StickerViewHolder>(StickerComparator()) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): StickerViewHolder {
        val itemBinding = ItemStickerBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return StickerViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: StickerViewHolder, position: Int) {
        holder.bind(currentList[position])
    }

    fun replaceData(newStickersList: List<Sticker>) {
        submitList(newStickersList)
    }

    /**
     * Made public with a bounds check, so a caller that asks for a position past the end of the
     * list gets null instead of an exception.
     */
    public override fun getItem(position: Int): Sticker? {
        return if (position < currentList.size)
            currentList[position]
        else
            null
    }

    class StickerViewHolder(
        private val binding: ItemStickerBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Glide's into cancels any earlier load on the same ImageView, so a recycled row does not
         * end up showing the previous sticker.
         */
        fun bind(item: Sticker) {
            Glide.with(itemView.context).load(Utils.getUrlForStickers(item.smallPic))
                .into(binding.ivSticker)
        }
    }
}
