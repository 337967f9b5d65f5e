/*
 * Lists the photo editor's filters from a list the caller supplies. Selection is only read from
 * each ImageFilter, so the listener's owner must send an updated list through setData for the
 * frame to move.
 */
package com.r7.ucall.ui.photo_editor

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.r7.ucall.databinding.ItemImageFilterBinding
import com.r7.ucall.models.photo_editor.ImageFilter

/**
 * Filters of the photo editor, each an example picture from the assets with the filter's name;
 * the selected one is framed. A tap passes the filter and its position to the click listener.
 */
class ImageFilterAdapter : RecyclerView.Adapter<ImageFilterAdapter.Holder>() {

    private var items: List<ImageFilter> = emptyList()
    private var onItemClick: ((model: ImageFilter, index: Int) -> Unit)? = null

    fun setOnItemClick(listener: (model: ImageFilter, index: Int) -> Unit) {
        onItemClick = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(newItems: List<ImageFilter>) {
        items = newItems
        // Replaces the whole list and redraws every row, with no diff.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(ItemImageFilterBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(items[position])
        holder.itemView.setOnClickListener {
            // The index is taken when the row is tapped, so it matches the current list. Taps on a
            // row at NO_POSITION are dropped.
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) onItemClick?.invoke(items[index], index)
        }
    }

    class Holder(private val binding: ItemImageFilterBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ImageFilter) {
            binding.tvFilter.text = item.filterName
            // INVISIBLE rather than GONE keeps the frame's place in the layout.
            binding.viewBorder.visibility = if (item.selected) View.VISIBLE else View.INVISIBLE
            Glide.with(binding.imgFilter)
                .load(ASSET_URI_PREFIX + item.filterExampleAsset)
                .into(binding.imgFilter)
        }
    }

    companion object {
        private const val ASSET_URI_PREFIX = "file:///android_asset/"
    }
}
