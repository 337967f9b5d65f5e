/*
 * Shows a row of sticker category tabs, with the recent tab always at position 0 and a regular
 * category tab at every other position, and keeps one tab selected. A tap passes its position to
 * the caller's callback and then moves the selection, so only the old row and the new row are
 * rebound. New category lists go through submitList and are diffed by StickerCategoryComparator.
 */
package com.r7.ucall.ui.chat.attach.sticker.category

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.R
import com.r7.ucall.comparator.StickerCategoryComparator
import com.r7.ucall.databinding.ItemStickerCategoryBinding
import com.r7.ucall.databinding.ItemStickerCategoryRecentBinding
import com.r7.ucall.models.StickerCategory

class StickerCategoryAdapter(
    val onClickListener: (Int) -> Unit
) : ListAdapter<StickerCategory,
        RecyclerView.ViewHolder>(StickerCategoryComparator()) {

    /**
     * Starts at 0, so the recent tab is highlighted first; it is a plain index and stays the same
     * when a new list is submitted.
     */
    private var selectedIndex = 0

    /**
     * Selecting the current position again does nothing; otherwise both rows are refreshed, e.g.
     * moving from 0 to 3 rebinds only rows 0 and 3.
     */
    fun updateSelected(position: Int) {
        if (selectedIndex == position)
            return
        val lastSelectedIndex = selectedIndex
        selectedIndex = position
        notifyItemChanged(lastSelectedIndex)
        notifyItemChanged(selectedIndex)
    }

    /**
     * The view type is the layout id itself, which onCreateViewHolder compares against.
     */
    override fun getItemViewType(position: Int) =
        if (position == 0) R.layout.item_sticker_category_recent
        else R.layout.item_sticker_category

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == R.layout.item_sticker_category_recent) {
            val itemBinding = ItemStickerCategoryRecentBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return StickerCategoryRecentHolder(itemBinding)
        } else {
            val itemBinding = ItemStickerCategoryBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return StickerCategoryHolder(itemBinding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position)
        holder.itemView.setOnClickListener {
            onClickListener.invoke(position)
            updateSelected(position)
        }
        if (holder is StickerCategoryHolder) {
            holder.bind(data, selectedIndex == position)
        } else if (holder is StickerCategoryRecentHolder) {
            holder.bind(selectedIndex == position)
        }
    }

    fun updateData(newStickersList: List<StickerCategory>) {
        submitList(newStickersList)
    }
}
