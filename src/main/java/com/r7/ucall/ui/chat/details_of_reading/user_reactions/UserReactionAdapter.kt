/*
 * Displays a paged list of who reacted to a message, one row per reaction with avatar, name, time
 * and the reaction itself. Incoming PagingData is filtered to supported reaction types before
 * submission, and the comparator diffs the pages. Each bound row hands its item to the view
 * holder, which fills the avatar, name and time, then shows either emoji text or a loaded custom
 * image.
 */
package com.r7.ucall.ui.chat.details_of_reading.user_reactions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.paging.filter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.r7.ucall.R
import com.r7.ucall.comparator.UserReactionDtoComparator
import com.r7.ucall.databinding.ItemUserReactionBinding
import com.r7.ucall.models.reactions.UserReactionDto
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.url.UrlUtils

class UserReactionAdapter : PagingDataAdapter<UserReactionDto, UserReactionAdapter.UserReactionViewHolder>(UserReactionDtoComparator()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserReactionViewHolder {
        val binding =
            ItemUserReactionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return UserReactionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: UserReactionViewHolder, position: Int) {
        // getItem returns null for a placeholder that has not loaded yet, so this assumes every
        // bound position already holds an item.
        val item = getItem(position)!!
        holder.bind(item)
    }

    fun updateData(lifecycle: Lifecycle, list: PagingData<UserReactionDto>) {
        // The filter is applied per page as it loads, so reactions whose type is not in
        // SUPPORTED_TYPES never reach bind.
        submitData(lifecycle, list.filter { item -> Const.Reactions.SUPPORTED_TYPES.contains(item.reaction.type) })
    }

    inner class UserReactionViewHolder(private val binding: ItemUserReactionBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: UserReactionDto) {
            Glide.with(itemView)
                .load(Utils.getAvatarUrl(item.user))
                .circleCrop()
                .into(binding.ivAvatar)

            // The signed-in user's own row wraps their name in the i_am_template string; everyone
            // else's row shows the plain name.
            val iAmStr = if (item.user._id == UserSingleton.getInstance().user._id) {
                itemView.resources.getString(R.string.i_am_template, item.user.name)
            } else {
                item.user.name
            }
            binding.tvUserName.text = iAmStr

            binding.tvTime.text = Utils.getHistoryDate(itemView.context, item.datetime)

            // For the two handled types, exactly one of the emoji text and the custom image view
            // is left visible.
            if (item.reaction.type == "emoji") {
                binding.tvEmoji.text = item.reaction.emoji
                binding.tvEmoji.visibility = View.VISIBLE
                binding.ivCustomReaction.visibility = View.GONE
            } else if (item.reaction.type == "custom") {
                binding.tvEmoji.visibility = View.GONE
                binding.ivCustomReaction.visibility = View.VISIBLE
                // Custom reaction images are cached on disk with DiskCacheStrategy.ALL and fade in
                // when they load.
                Glide.with(itemView)
                    .load(UrlUtils.getReactionPath(item.reaction.path))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(binding.ivCustomReaction)
            }
        }

    }

}
