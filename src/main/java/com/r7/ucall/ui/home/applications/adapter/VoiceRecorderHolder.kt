/*
 * Binds the dictaphone entry with a fixed string title and drawable icon, using none of the item's
 * data for display, and reports clicks on the whole row to the listener with that entry.
 */
package com.r7.ucall.ui.home.applications.adapter

import androidx.recyclerview.widget.RecyclerView

import com.r7.ucall.R
import com.r7.ucall.databinding.ItemApplicationBinding
import com.r7.ucall.ui.home.applications.MiniApplication

class VoiceRecorderHolder(
    private val binding: ItemApplicationBinding,
    private val onClickListener: (MiniApplication) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(input: MiniApplication.AiDictaphone) {

        binding.apply {
            tvTitle.text = itemView.context.getString(R.string.dictaphone_app_title)
            ivApplication.setImageResource(R.drawable.ic_dictaphone)
            itemView.setOnClickListener {
                onClickListener(input)
            }
        }
    }
}
