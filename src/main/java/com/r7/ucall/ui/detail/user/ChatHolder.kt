/*
 * Fills one search-list row for a group chat from a ChatModel: trimmed name, avatar, plural member
 * count and a type icon whose tint depends on guests. It also wires the row and its ibMore button
 * to the two lambdas the caller passes in.
 */
package com.r7.ucall.ui.detail.user

import android.content.res.ColorStateList
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemSearchBinding
import com.r7.ucall.models.ChatModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.extensions.getColorAttribute
import com.r7.ucall.utils.getStringWithNumber

/**
 * Сustom group chat element
 */

class ChatHolder(private val binding: ItemSearchBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(
        data: ChatModel,
        onClickListener: (ChatModel) -> Unit,
        onAudioCallClickListener: (ChatModel) -> Unit
    ) = with(binding) {
        tvName.text = data.name.trim()
        // A tap on the whole row calls the first lambda, and a tap on ibMore calls the second,
        // which ChatsAdapter fills with its onLongClickListener.
        binding.root.setOnClickListener { onClickListener.invoke(data) }
        binding.ibMore.setOnClickListener {
            onAudioCallClickListener.invoke(data)
        }
        binding.ivAvatar.loadAvatarForRoom(
            Utils.getAvatarUrl(data.avatar),
            data.name,
            data.color,
            data.isReadOnly == 1
        )

        // The plurals resource picks the word form from usersCount, so 1 and 5 members get
        // different wording.
        tvLastSeen.text = getStringWithNumber(itemView.context, R.plurals.members_count, data.usersCount)

        // Branches are checked in order, so a read-only chat shows the channel icon whatever its
        // call types. A chat listing both regular_call and conference shows the regular-call icon.
        // Otherwise the image is cleared, so a recycled row keeps no stale icon.
        when {
            data.isReadOnly == 1 -> ivGroup.setImageResource(R.drawable.ic_channel_chat)
            data.supportedCallTypes.contains("regular_call") -> ivGroup.setImageResource(R.drawable.ic_regular_call_chat)
            data.supportedCallTypes.contains("conference") -> ivGroup.setImageResource(R.drawable.ic_conference_chat)
            else -> ivGroup.setImageDrawable(null)
        }

        // Red applies only when the chat has guests and the current user is not external. The else
        // branch resets the tint, so a reused holder does not stay red.
        if (data.hasGuests && !UserSingleton.getInstance().isExternalUser) {
            ivGroup.imageTintList = ColorStateList.valueOf(
                itemView.context.getColorAttribute(R.attr.colorRed)
            )
        } else {
            ivGroup.imageTintList = ColorStateList.valueOf(
                itemView.context.getColorAttribute(com.google.android.material.R.attr.colorOnSurfaceVariant)
            )
        }
    }
}
