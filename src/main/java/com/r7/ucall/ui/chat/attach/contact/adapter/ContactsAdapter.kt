/*
 * Shows a list of PhoneContactModel rows, where ListAdapter diffs each newly submitted list
 * against the current one using DiffCallback. Every holder gets the same onClick callback when it
 * is created.
 */
package com.r7.ucall.ui.chat.attach.contact.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.r7.ucall.databinding.ItemContactBinding
import com.r7.ucall.models.PhoneContactModel

/**
 * The phone's contacts on the pick-contact screen; a tap on a row hands its contact to onClick.
 */
class ContactsAdapter(
    private val onClick: (PhoneContactModel) -> Unit
) : ListAdapter<PhoneContactModel, ContactHolder>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactHolder {
        val binding =
            ItemContactBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The callback is handed over once per holder, so recycled holders keep it across rebinds.
        return ContactHolder(binding, onClick)
    }

    override fun onBindViewHolder(holder: ContactHolder, position: Int) {
        holder.bind(currentList[position])
    }

    class DiffCallback : DiffUtil.ItemCallback<PhoneContactModel>() {
        /**
         * Identity, not equality: a rebuilt list of equal but new objects counts as all-new items.
         */
        override fun areItemsTheSame(oldItem: PhoneContactModel, newItem: PhoneContactModel): Boolean =
            oldItem === newItem

        override fun areContentsTheSame(oldItem: PhoneContactModel, newItem: PhoneContactModel): Boolean =
            oldItem == newItem
    }
}
