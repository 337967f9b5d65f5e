/*
 * Binds one row of the mention suggestion list: the user's name, the avatar and a divider. create
 * inflates the row without attaching it to the parent, as RecyclerView expects, and bind fills the
 * row for a given position.
 */
package com.r7.ucall.ui.chat.mention

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemUserForMentionBinding
import com.r7.ucall.models.UserModel
import com.r7.ucall.utils.Utils

class UserForMentionHolder(
    private val binding: ItemUserForMentionBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {

        fun create(parent: ViewGroup): UserForMentionHolder =
            UserForMentionHolder(
                ItemUserForMentionBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
    }

    fun bind(
        item: UserModel,
        position: Int
    ) {
        binding.tvName.text = item.name

        // The entry whose _id is "all" gets the mention icon's resource id, turned into a string,
        // in place of an avatar URL.
        val avatar = if (item._id == "all") {
            R.drawable.ic_mention.toString()
        } else Utils.getAvatarUrl(item.avatar)

        binding.ivAvatar.loadAvatarForUserWithOutStatus(avatar, item.name, item.color)

        // Only the row at position 0 shows its divider.
        binding.vDivider.isVisible = position == 0
    }
}
