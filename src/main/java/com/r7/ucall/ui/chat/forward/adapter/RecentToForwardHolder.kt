/*
 * Binds one forward-target row, which shows a user, a room or saved messages. In selection mode
 * the row toggles its checkbox and reports changes through onCheckedListener; otherwise a tap
 * calls onClickListener directly.
 */
package com.r7.ucall.ui.chat.forward.adapter

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.RecyclerView

import com.r7.ucall.R
import com.r7.ucall.databinding.ItemSearchWContentBinding
import com.r7.ucall.models.UserRoomModel
import com.r7.ucall.ui.home.settings.mood_status.GetStatusTextUseCase
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.getStringWithNumber
import com.r7.ucall.widget.avatar.UserAvatarState
import com.r7.ucall.widget.avatar.fromUser

class RecentToForwardHolder(
    private val binding: ItemSearchWContentBinding,
) : RecyclerView.ViewHolder(binding.root) {
    @SuppressLint("SetTextI18n")
    fun bind(
        data: UserRoomModel,
        isOnSelection: Boolean,
        onClickListener: (UserRoomModel) -> Unit,
        onCheckedListener: (data: UserRoomModel, isChecked: Boolean) -> Unit
    ) {
        binding.separator.visibility = View.GONE
        binding.callButton.visibility = View.GONE
        if (isOnSelection) {
            binding.checkbox.visibility = View.VISIBLE
            // The listener is cleared before isChecked is set, so restoring data.isSelected on a
            // recycled row does not fire the previous item's callback.
            binding.checkbox.setOnCheckedChangeListener { _, _ -> }
            binding.checkbox.isChecked = data.isSelected
            binding.checkbox.setOnCheckedChangeListener { _, isChecked ->
                onCheckedListener.invoke(data, isChecked)
            }
            // A tap on the row flips the checkbox, which then reports the change through the
            // listener set above.
            itemView.setOnClickListener {
                binding.checkbox.isChecked = !binding.checkbox.isChecked
            }
        } else {
            itemView.setOnClickListener {
                onClickListener.invoke(data)
            }
            binding.checkbox.visibility = View.GONE
        }

        // Only the first non-null of userModel, roomModel and savedMessagesModel is shown; if all
        // three are null, the text, avatar and favorite icon keep the values from the last item
        // bound to this holder.
        data.userModel?.let { user ->
            binding.tvName.text = user.name?.trim()
            binding.tvContent.text = GetStatusTextUseCase(itemView.context).execute(user)
            binding.ivAvatar.loadAvatarFrom(UserAvatarState.fromUser(user))
            // The favorite star shows only when isFavorite equals 1; any other value hides it.
            binding.ivFavoriteContact.visibility = if (user.isFavorite == 1) View.VISIBLE else View.GONE
        } ?: data.roomModel?.let { room ->
            binding.tvName.text = room.name?.trim()
            binding.tvContent.text = itemView.context.getStringWithNumber(R.plurals.members_count, room.usersCount)
            binding.ivAvatar.loadAvatarForRoom(
                Utils.getAvatarUrl(room.avatar),
                room.name,
                room.color,
                (data.roomModel.readOnly == 1)
            )
            binding.ivFavoriteContact.visibility = View.GONE
        } ?: data.savedMessagesModel?.let {
            binding.tvName.text = itemView.resources.getString(R.string.saved_messages)
            // The subtitle is cleared explicitly because the holder may be recycled from a row
            // that had one.
            binding.tvContent.text = ""
            binding.ivAvatar.loadAvatarForFavorites()
            binding.ivFavoriteContact.visibility = View.GONE
        }
    }
}
