/*
 * Holds a list of MoodStatusVariant that setData replaces as a whole, redrawing every row. The
 * click listener set through setOnItemClick is read at tap time, so it may be set before or after
 * the data. Binding tells each row whether it is the last one. The tap handler looks up the
 * variant by the holder's current position, not by the position it was bound at.
 */
package com.r7.ucall.ui.home.settings.mood_status

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.databinding.ItemStatusBinding
import com.r7.ucall.models.user_mood_status_models.MoodStatusVariant

/**
 * Status variants to choose from: each row shows the status's colour dot and name, the selected
 * one is ticked. A tap passes the variant and its position to the click listener.
 */
class StatusAdapter : RecyclerView.Adapter<StatusAdapter.Holder>() {

    private var items: List<MoodStatusVariant> = emptyList()
    /**
     * Null until setOnItemClick is called, so taps before that do nothing.
     */
    private var onItemClick: ((status: MoodStatusVariant, position: Int) -> Unit)? = null

    fun setOnItemClick(listener: (status: MoodStatusVariant, position: Int) -> Unit) {
        onItemClick = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(newItems: List<MoodStatusVariant>) {
        items = newItems
        // No diff is computed, so every row is rebound; moving the tick to another status means
        // passing a new list with the selected flags changed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(ItemStatusBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // With three items, only position 2 equals lastIndex and hides its divider.
        holder.bind(items[position], position == items.lastIndex)
        holder.itemView.setOnClickListener {
            // The position is read when the tap happens. NO_POSITION, for a row being removed or
            // not yet laid out, is ignored.
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) onItemClick?.invoke(items[index], index)
        }
    }

    class Holder(private val binding: ItemStatusBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(status: MoodStatusVariant, isLast: Boolean) {
            binding.textStatus.text = status.title
            binding.viewStatusIndicator.backgroundTintList = ColorStateList.valueOf(status.color)
            binding.imageSelect.visibility = if (status.selected) View.VISIBLE else View.INVISIBLE
            // The last row needs no divider under it.
            binding.bottomDivider.visibility = if (isLast) View.GONE else View.VISIBLE
        }
    }
}
