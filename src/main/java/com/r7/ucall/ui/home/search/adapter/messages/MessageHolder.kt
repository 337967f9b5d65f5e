/*
 * Binds one search-result message into the item layout. It resets the click handlers first, then
 * picks the title and avatar. The source is chosen in this order: the group, then the room, then
 * favorites or a direct-chat user. After that it fills the author line and the room-type icon, and
 * finally the content text and attachment icon. The two search adapters create this holder and
 * call bind each time a row is shown.
 */
package com.r7.ucall.ui.home.search.adapter.messages

import android.content.res.ColorStateList
import android.text.Html
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemSearchWContentBinding
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.findQueryInString
import com.r7.ucall.utils.extensions.getColorAttribute
import com.r7.ucall.utils.extensions.models.generateLastMessageText
import com.r7.ucall.widget.avatar.UserAvatarState
import com.r7.ucall.widget.avatar.fromUser

class MessageHolder(private val binding: ItemSearchWContentBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Both callbacks receive this same message instance, so the caller decides what a row tap or
     * call tap does.
     */
    fun bind(
        data: Message,
        onClickListener: (Message) -> Unit,
        onCallListener: (Message) -> Unit
    ) {

        binding.apply {
            // Listeners are reassigned on every bind, so a recycled view reports the message it
            // currently shows rather than an earlier one.
            root.setOnClickListener { onClickListener.invoke(data) }
            callButton.setOnClickListener { onCallListener.invoke(data) }
            // The call button is hidden on every bind even though its listener is still attached.
            callButton.visibility = View.GONE
        }

        val group = data.group
        val room = data.room

        // Only the first matching branch runs. A message with both a group and a room takes its
        // title and avatar from the group and skips the room icon setup here.
        when {
            group != null -> {
                binding.tvName.text = group.name?.trim()

                val avatar = Utils.getAvatarUrl(group.avatar)
                val color = group.color

                // The integer readOnly flag becomes a Boolean by comparing it with 1.
                binding.ivAvatar.loadAvatarForRoom(
                    avatar,
                    group.name,
                    color,
                    room.readOnly == 1
                )
            }

            room != null -> {
                binding.ivGroup.visibility = View.VISIBLE
                val avatar = Utils.getAvatarUrl(room.avatar)
                val color = room.color
                binding.ivAvatar.loadAvatarForRoom(
                    avatar,
                    room.name,
                    color,
                    room.readOnly == 1
                )
                binding.tvName.text = room.name?.trim()

                // The first matching check wins, so a room listing both "regular_call" and
                // "conference" gets the regular call icon. A room with neither has the icon
                // cleared.
                if (room.isChannel()) binding.ivGroup.setImageResource(R.drawable.ic_channel_chat)
                else if (room.supportedCallTypes.contains("regular_call")) binding.ivGroup.setImageResource(R.drawable.ic_regular_call_chat)
                else if (room.supportedCallTypes.contains("conference")) binding.ivGroup.setImageResource(R.drawable.ic_conference_chat)
                else binding.ivGroup.setImageDrawable(null)

                // The icon is tinted red only when the room has guests and the current user is not
                // external. Otherwise it uses the theme's surface-variant color.
                if (room.hasGuests && !UserSingleton.getInstance().isExternalUser())
                    binding.ivGroup.imageTintList =
                        ColorStateList.valueOf(itemView.context.getColorAttribute(R.attr.colorRed))
                else binding.ivGroup.imageTintList =
                    ColorStateList.valueOf(itemView.context.getColorAttribute(com.google.android.material.R.attr.colorOnSurfaceVariant))
            }

            else -> {
                // Sender type 4 or a "4-" room id is shown as the favorites chat
                if (data.senderType == 4 || data.roomID.startsWith("4-")) {
                    binding.tvName.text = data.lastUpdateUser?.name?.trim()
                    binding.ivAvatar.loadAvatarForFavorites()
                } else if (data.user != null && data.user.name != null) {
                    binding.tvName.text = data.user.name.trim()
                    binding.ivAvatar.loadAvatarFrom(UserAvatarState.fromUser(data.user))
                }
            }

        }

        // Own messages are checked first, so they show the "i_am" string inside the author format.
        // In that case the room icon is not set up again below.
        if (data.userID == UserSingleton.getInstance().user._id) {
            binding.tvAuthor.visibility = View.VISIBLE
            binding.tvAuthor.text =
                itemView.context.getString(
                    R.string.message_author,
                    itemView.context.getString(R.string.i_am)
                )
        } else if (room != null) {
            // The room icon and tint are applied again here. That covers rows whose title came
            // from the group branch, which never touches the icon.
            binding.ivGroup.visibility = View.VISIBLE
            binding.tvAuthor.visibility = View.VISIBLE
            // The lastUpdateUser name is used as the author, and it may be null.
            binding.tvAuthor.text = itemView.context.getString(
                R.string.message_author,
                data.lastUpdateUser?.name
            )

            if (room.isChannel()) binding.ivGroup.setImageResource(R.drawable.ic_channel_chat)
            else if (room.supportedCallTypes.contains("regular_call")) binding.ivGroup.setImageResource(
                R.drawable.ic_regular_call_chat
            )
            else if (room.supportedCallTypes.contains("conference")) binding.ivGroup.setImageResource(
                R.drawable.ic_conference_chat
            )
            else binding.ivGroup.setImageDrawable(null)

            if (room.hasGuests && !UserSingleton.getInstance().isExternalUser())
                binding.ivGroup.imageTintList =
                    ColorStateList.valueOf(itemView.context.getColorAttribute(R.attr.colorRed))
            else binding.ivGroup.imageTintList =
                ColorStateList.valueOf(itemView.context.getColorAttribute(com.google.android.material.R.attr.colorOnSurfaceVariant))
        } else {
            binding.tvAuthor.visibility = View.GONE
        }

        // Content is chosen in this order: non-empty decrypted text (only when message is also
        // non-null), then the file's original name, then the document name.
        if (data.getDecryptedMessage() != null && data.getDecryptedMessage() != "" && data.message != null) {
            binding.tvContent.text =
                Html.fromHtml(findQueryInString(data.getDecryptedMessage()!!))
            binding.llAttachements.visibility = View.GONE
        } else if (data.file != null) {
            binding.tvContent.text =
                Html.fromHtml(findQueryInString(data.file.file.originalName))

            // The second element of the pair is used as a drawable resource id. When it is null,
            // the attachment row is hidden.
            val emoji = data.generateLastMessageText(binding.tvContent.context).second

            if (emoji != null) {
                binding.llAttachements.visibility = View.VISIBLE
                binding.ivAttachement.setImageResource(emoji)
            } else binding.llAttachements.visibility = View.GONE
        } else if (data.r7Document != null) {
            binding.tvContent.text =
                Html.fromHtml(findQueryInString(data.r7Document.name), 0)

            val emoji = data.generateLastMessageText(binding.tvContent.context).second

            if (emoji != null) {
                binding.llAttachements.visibility = View.VISIBLE
                binding.ivAttachement.setImageResource(emoji)
            } else binding.llAttachements.visibility = View.GONE
        }
    }
}
