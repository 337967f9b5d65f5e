/*
 * Renders a message's reactions as clickable chips in a RecyclerView. Callers pass reactions to
 * updateData, which orders them by count, largest first, before ListAdapter diffs them with
 * MessageReactionComparator. Each holder then paints one chip with either emoji text or a
 * Glide-loaded custom image, plus a count, and tints it by whether the current user reacted. Taps
 * go to the shared onItemClick callback, which may be null.
 */
package com.r7.ucall.ui.chat.reactions

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.r7.ucall.R
import com.r7.ucall.comparator.MessageReactionComparator
import com.r7.ucall.databinding.ItemReactionBinding
import com.r7.ucall.models.reactions.MessageReactionDto
import com.r7.ucall.ui.home.settings.mood_status.GetReactionCountTextUseCase
import com.r7.ucall.utils.extensions.getColorAttribute
import com.r7.ucall.utils.url.UrlUtils

class ReactionsAdapter :
  ListAdapter<MessageReactionDto, ReactionsAdapter.ReactionViewModel>(
    MessageReactionComparator()
  ) {
  /**
   * Read when a chip is clicked, not when it is bound, so a callback set after items are bound
   * still takes effect.
   */
  var onItemClick: ((MessageReactionDto) -> Unit)? = null

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReactionViewModel {
    val binding = ItemReactionBinding.inflate(
      LayoutInflater.from(parent.context),
      parent,
      false
    )
    return ReactionViewModel(binding)
  }

  override fun onBindViewHolder(holder: ReactionViewModel, position: Int) {
    holder.bind(currentList[position])
  }

  fun updateData(it: List<MessageReactionDto>) {
    // Sorting happens before submission, so the diff sees the final order; counts 2, 5, 1 are
    // shown as 5, 2, 1.
    submitList(it.sortedByDescending { it.count })
  }

  inner class ReactionViewModel(private val binding: ItemReactionBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(item: MessageReactionDto) {
      binding.root.setOnClickListener {
        onItemClick?.invoke(item)
      }
      binding.root.backgroundTintList =
        ColorStateList.valueOf(
          if (item.myReaction) {
            itemView.context.getColorAttribute(R.attr.colorPrimaryReaction)
          } else {
            itemView.context.getColorAttribute(R.attr.colorSecondaryReaction)
          }
        )
      // Views are hidden with INVISIBLE rather than GONE, so the chip keeps the same size
      // whichever kind is shown.
      if (item.type == "emoji") {
        binding.ivCustomReaction.visibility = View.INVISIBLE
        binding.tvEmoji.visibility = View.VISIBLE
        binding.tvEmoji.text = item.emoji
      } else if (item.type == "custom") {
        binding.ivCustomReaction.visibility = View.VISIBLE
        binding.tvEmoji.visibility = View.INVISIBLE
        Glide.with(itemView)
          .load(UrlUtils.getReactionPath(item.path))
          .transition(DrawableTransitionOptions.withCrossFade())
          .diskCacheStrategy(DiskCacheStrategy.ALL)
          .into(binding.ivCustomReaction)
      }
      binding.tvCount.text = GetReactionCountTextUseCase(item.count)
      // The text colour pairs with the background tint chosen above, and both switch on
      // myReaction.
      binding.tvCount.setTextColor(
        if (item.myReaction) {
          itemView.context.getColorAttribute(R.attr.colorOnPrimaryReaction)
        } else {
          itemView.context.getColorAttribute(R.attr.colorOnSecondaryReaction)
        }
      )
    }
  }
}
