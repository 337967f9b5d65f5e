/*
 * Binds one link row: it resets the preview image and texts, fills a nested list with the
 * message's URLs, then, when the message carries link metadata, shows its title, description and a
 * preview image loaded through Glide.
 */
package com.r7.ucall.ui.detail.attachments.adapter.links

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemLinkBinding
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.ui.detail.attachments.adapter.links.urls.UrlAdapter
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.Utils

class LinksHolder(
    private val binding: ItemLinkBinding,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(message: Message, onLongClickListener: (Message) -> Unit) {
        itemView.setOnLongClickListener {
            onLongClickListener.invoke(message)
            true
        }

        // Cancels any Glide load still aimed at this recycled view and restores the default icon
        // and hidden texts, so a message without metadata shows nothing from the previous one.
        Glide.with(itemView.context).clear(binding.ivLinkPreview)
        binding.ivLinkPreview.setImageResource(R.drawable.ic_link_default)
        binding.tvLinkTitle.isVisible = false
        binding.tvLinkDescription.isVisible = false

        // bind urls
        val urlAdapter = UrlAdapter(message, onLongClickListener)
        // A new adapter and layout manager are set on each bind, so the nested list holds only
        // this message's URLs.
        binding.rvLinkLink.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = urlAdapter
        }


        message.linkMetaData?.let {

            LogCS.d("LinksHolder(): $it")

            // Each text shows only when its field is non-null; an empty but non-null title still
            // takes up its view.
            binding.tvLinkTitle.isVisible = it.ogTitle != null
            binding.tvLinkDescription.isVisible = it.ogDescription != null

            binding.tvLinkTitle.text = it.ogTitle ?: ""
            binding.tvLinkDescription.text = it.ogDescription ?: ""

            // fall back to the requested url when it points directly at an image
            var imageUrl = it.firstImage?.url
            if (imageUrl == null && Utils.isDirectImageLink(it.requestUrl)) {
                imageUrl = it.requestUrl
            }

            // With no image URL the default icon set above stays; a failed load also falls back to
            // that icon through error().
            imageUrl?.let { url ->
                Glide.with(itemView.context)
                    .load(url)
                    .error(R.drawable.ic_link_default)
                    .into(binding.ivLinkPreview)
            }

        }
    }


    companion object {
        fun create(parent: ViewGroup): LinksHolder {
            return LinksHolder(ItemLinkBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }
}
