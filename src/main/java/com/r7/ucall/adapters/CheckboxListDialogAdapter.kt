package com.r7.ucall.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.databinding.ItemListDialogBinding
import com.r7.ucall.models.ContactItem

/**
 * Rows of a list dialog, each a text with a checkbox. Ticking a box (or tapping its row) passes the
 * item and its new state to onCheckboxchecked; the item itself is updated by that callback.
 */
class CheckboxListDialogAdapter(
    private val onCheckboxchecked: (item: ContactItem, checked: Boolean) -> Unit
) : ListAdapter<ContactItem, CheckboxListDialogAdapter.Holder>(DiffCallback()) {

    /**
     * The items last given to submitList, in order.
     */
    var list: List<ContactItem> = emptyList()
        private set

    override fun submitList(list: List<ContactItem>?) {
        this.list = list ?: emptyList()
        super.submitList(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val binding = ItemListDialogBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return Holder(binding)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(getItem(position), onCheckboxchecked)
    }

    class Holder(private val binding: ItemListDialogBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ContactItem, onCheckboxchecked: (item: ContactItem, checked: Boolean) -> Unit) {
            binding.tvItemText.text = item.text
            // The listener is dropped before the state is set, so a recycled row does not report
            // the previous item's state.
            binding.cb.setOnCheckedChangeListener(null)
            binding.cb.isChecked = item.checked
            binding.cb.setOnCheckedChangeListener { _, isChecked ->
                onCheckboxchecked(item, isChecked)
            }
            binding.root.setOnClickListener {
                binding.cb.isChecked = !binding.cb.isChecked
            }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<ContactItem>() {
        override fun areItemsTheSame(oldItem: ContactItem, newItem: ContactItem): Boolean =
            oldItem === newItem

        override fun areContentsTheSame(oldItem: ContactItem, newItem: ContactItem): Boolean =
            oldItem == newItem
    }
}
