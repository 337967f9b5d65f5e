/*
 * Binds a web module row: the title comes from the module, Glide loads the icon, and row clicks
 * pass the entry back.
 */
package com.r7.ucall.ui.home.applications.adapter

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemApplicationBinding
import com.r7.ucall.ui.home.applications.MiniApplication

class WebAppHolder(
    private val binding: ItemApplicationBinding,
    private val onClickListener: (MiniApplication) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(input: MiniApplication.WebApp) {
        val item = input.moduleUrl

        binding.apply {
            tvTitle.text = item.title
            // The icon address is the module url and icon strings joined with no separator, so url
            // "A/" and icon "b.png" give "A/b.png"; the placeholder shows while loading and on
            // failure.
            Glide.with(itemView).load("${item.url}${item.icon}")
                .placeholder(R.drawable.ic_placeholder_application_item)
                .error(R.drawable.ic_placeholder_application_item)
                .into(ivApplication)
            itemView.setOnClickListener {
                onClickListener(input)
            }
        }
    }
}
