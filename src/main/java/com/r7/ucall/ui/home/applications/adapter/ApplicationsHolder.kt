/*
 * Binds one application tile: its title, an icon that Glide loads from url joined with icon, and a
 * click that hands the bound R7ModuleUrl to the callback.
 */
package com.r7.ucall.ui.home.applications.adapter

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemApplicationBinding
import com.r7.ucall.models.response_models.R7ModuleUrl

class ApplicationsHolder(
    private val binding: ItemApplicationBinding,
    private val onClickListener: (R7ModuleUrl) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(data: R7ModuleUrl) {
        binding.tvTitle.text = data.title
        Glide.with(itemView)
            .load(data.url + data.icon)
            .placeholder(R.drawable.ic_placeholder_application_item)
            .error(R.drawable.ic_placeholder_application_item)
            .into(binding.ivApplication)

        itemView.setOnClickListener {
            onClickListener(data)
        }
    }

}
