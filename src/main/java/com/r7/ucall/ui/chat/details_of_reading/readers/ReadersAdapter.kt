/*
 * Shows paged entries of users who have read a message as list rows, each with an avatar, a name
 * and a read time. Paged data passed to updateData goes through PagingDataAdapter, which diffs
 * items with SeenByMessageEntryComparator and calls onCreateViewHolder and onBindViewHolder to
 * build rows. Each UserReactionViewHolder fills its row's views from one entry.
 */
package com.r7.ucall.ui.chat.details_of_reading.readers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.r7.ucall.comparator.SeenByMessageEntryComparator
import com.r7.ucall.databinding.ItemUserReactionBinding
import com.r7.ucall.models.SeenByMessageEntry
import com.r7.ucall.utils.Utils

class ReadersAdapter : PagingDataAdapter<SeenByMessageEntry, ReadersAdapter.UserReactionViewHolder>(
    SeenByMessageEntryComparator()
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserReactionViewHolder {
        val binding = ItemUserReactionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return UserReactionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: UserReactionViewHolder, position: Int) {
        // Assumes the entry at this position is already loaded, because getItem returns null for a
        // placeholder position.
        val reaction = getItem(position)!!
        holder.bind(reaction)
    }

    /**
     * submitData ties the paged stream to the given lifecycle, so collection stops when that
     * lifecycle is destroyed.
     */
    fun updateData(lifecycle: Lifecycle,  list: PagingData<SeenByMessageEntry>) {
        submitData(lifecycle, list)
    }

    /**
     * ViewHolder for displaying a user reaction.
     */
    inner class UserReactionViewHolder(
        private val binding: ItemUserReactionBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Binds data to the UI views of the list item.
         *
         * @param item User reaction data.
         */
        fun bind(item: SeenByMessageEntry) {
            Glide.with(itemView).load(Utils.getAvatarUrl(item.avatar)).circleCrop().into(binding.ivAvatar)
            binding.tvUserName.text = item.name
            binding.tvTime.text =  Utils.getHistoryDate(itemView.context, item.messageReadAt)
            // The shared row layout has an emoji view that read entries never fill, so it is
            // hidden on every bind.
            binding.tvEmoji.visibility = View.GONE

        }
    }
}
