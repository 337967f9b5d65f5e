/*
 * Shows the photo editor's palette from a list the caller supplies. The adapter never changes
 * which swatch is selected, so the owner of the click listener must push a new list through
 * setData to move the ring.
 */
package com.r7.ucall.ui.photo_editor

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.databinding.ItemCircleColorBinding
import com.r7.ucall.models.photo_editor.CircleColor

/**
 * Palette of the photo editor: one round swatch per color, the selected one ringed. A tap passes
 * the color and its position to the click listener.
 */
class ColorAdapter : RecyclerView.Adapter<ColorAdapter.Holder>() {

    private var items: List<CircleColor> = emptyList()
    private var onItemClick: ((item: CircleColor, index: Int) -> Unit)? = null

    fun setOnItemClick(listener: (item: CircleColor, index: Int) -> Unit) {
        onItemClick = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(newItems: List<CircleColor>) {
        items = newItems
        // Replaces the whole list and redraws every row, with no item-by-item diff.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(ItemCircleColorBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.bind(item)
        holder.itemView.setOnClickListener {
            // The position is read when the row is tapped rather than captured at bind. A tap
            // after the list changed therefore reports the row's current index. NO_POSITION, for a
            // row being removed or not yet laid out, is ignored.
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) onItemClick?.invoke(items[index], index)
        }
    }

    class Holder(private val binding: ItemCircleColorBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: CircleColor) {
            binding.viewColor.backgroundTintList = ColorStateList.valueOf(item.color)
            binding.viewSelectedBorder.visibility = if (item.selected) View.VISIBLE else View.INVISIBLE
        }
    }
}
