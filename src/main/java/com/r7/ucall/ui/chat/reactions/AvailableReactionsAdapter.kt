/*
 * Shows paged reaction-picker entries, using one of two view holders depending on whether an item
 * is a reaction or the expand-list cell. getItemViewType and onCreateViewHolder agree on the type
 * constants, and onBindViewHolder matches each item to its holder. Clicks are forwarded through
 * the two callback properties that the owner sets. The reaction whose id equals selectedReactionId
 * is drawn with a highlighted background.
 */
package com.r7.ucall.ui.chat.reactions

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.r7.ucall.R
import com.r7.ucall.comparator.AvailableReactionComparator
import com.r7.ucall.databinding.ItemAvailableReactionBinding
import com.r7.ucall.databinding.ItemExpandReactionsBinding
import com.r7.ucall.models.reactions.ReactionDto
import com.r7.ucall.utils.url.UrlUtils

class AvailableReactionsAdapter(
    private val selectedReactionId: String?
): PagingDataAdapter<AvailableReaction, RecyclerView.ViewHolder>(AvailableReactionComparator()) {

    companion object {
        private const val TYPE_REACTION = 1
        private const val TYPE_EXPAND_LIST = 2
    }

    /**
     * Set by the owner after construction; while they are null, clicks do nothing.
     */
    var onItemClick: ((ReactionDto) -> Unit)? = null
    var onExpandClick: (() -> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Any view type other than TYPE_EXPAND_LIST gets a reaction holder.
        return if (viewType == TYPE_EXPAND_LIST) {
            val binding = ItemExpandReactionsBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

            ExpandReactionViewHolder(binding)
        } else {
            val binding = ItemAvailableReactionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

            AvailableReactionViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)!!
        // The casts are nullable, so a holder of the wrong kind is left unbound instead of
        // throwing.
        when (item) {
            is AvailableReaction.Reaction -> (holder as? AvailableReactionViewHolder)?.bind(item.data)
            AvailableReaction.ExpandList -> (holder as? ExpandReactionViewHolder)?.bind()
        }
    }

    /**
     * Passes the lifecycle to submitData so paging collection follows the owner's lifecycle.
     */
    fun updateData(
        lifecycle: Lifecycle,
        it: PagingData<AvailableReaction>
    ) {
        submitData(lifecycle, it)
    }

    override fun getItemViewType(position: Int): Int {
        // getItem returns null for a placeholder, and null is not ExpandList, so placeholders get
        // the reaction type.
        return if (getItem(position) is AvailableReaction.ExpandList) {
            TYPE_EXPAND_LIST
        } else {
            TYPE_REACTION
        }
    }

    inner class AvailableReactionViewHolder(
        private val binding: ItemAvailableReactionBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(
            item: ReactionDto
        ) {
            binding.apply {
                root.setOnClickListener {
                    onItemClick?.invoke(item)
                }

                // The tint is set on every bind, transparent included, because holders are
                // recycled; skipping it would carry over a previous item's highlight.
                viewSelectedBg.backgroundTintList = ColorStateList.valueOf(
                    if (item.id == selectedReactionId) {
                        ContextCompat.getColor(itemView.context, R.color.selected_reaction)
                    } else {
                        Color.TRANSPARENT
                    }
                )

                // Only "emoji" and "custom" change the views, so any other type keeps whatever
                // visibility and content the recycled holder had.
                if (item.type == "emoji") {
                    tvEmoji.text = item.emoji
                    tvEmoji.isVisible = true
                    ivCustomReaction.isVisible = false
                } else if (item.type == "custom") {
                    tvEmoji.isVisible = false
                    ivCustomReaction.isVisible = true
                    // Custom reactions load an image from a URL built by UrlUtils from the item's
                    // path, with a cross-fade and disk caching of both source and resized images.
                    Glide.with(itemView)
                        .load(UrlUtils.getReactionPath(item.path))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivCustomReaction)
                }
            }
        }
    }

    inner class ExpandReactionViewHolder(
        private val binding: ItemExpandReactionsBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            binding.apply {
                root.setOnClickListener {
                    onExpandClick?.invoke()
                }
            }
        }
    }
}
