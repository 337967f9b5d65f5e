/*
 * Binds one participant row. It fills in the name, the favorite star, the role icon, a second text
 * line and the avatar. The current user gets a non-clickable row without a menu. Other users get a
 * row click and a more-button callback.
 */
package com.r7.ucall.ui.create.room.info.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemUserBinding
import com.r7.ucall.models.ui.RoomParticipantModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.home.settings.mood_status.GetStatusTextUseCase
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.Utils
import com.r7.ucall.widget.avatar.UserAvatarState
import com.r7.ucall.widget.avatar.fromUser

class ParticipantsHolder(private val binding: ItemUserBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: RoomParticipantModel,
             callType: String,
             onClickListener: (RoomParticipantModel) -> Unit,
             onMoreClickListener: (position: Int, user: RoomParticipantModel) -> Unit) {
        with(item.userModel) {
            // Rows are recycled, so each branch sets visibility, the click listener and the name
            // explicitly to clear values from a previous item.
            if (_id == UserSingleton.getInstance().user._id) {
                binding.ibMore.visibility = View.GONE
                binding.root.setOnClickListener(null)
                binding.tvName.text = itemView.context.getString(R.string.i_am_template, name)
                binding.ivFavoriteContact.visibility = View.GONE
            } else {
                binding.tvName.text = name
                binding.ibMore.visibility = View.VISIBLE
                binding.root.setOnClickListener { onClickListener.invoke(item) }
                binding.ivFavoriteContact.visibility = if (item.userModel.isFavorite == 1) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            // Attached even for the current user, whose button is hidden. layoutPosition is read
            // at click time, so it reflects the row's position then.
            binding.ibMore.setOnClickListener {
                onMoreClickListener.invoke(layoutPosition, item)
            }

            // The admin check takes precedence. The speaker icon appears only when callType is
            // exactly "conference".
            if (Const.RoomUserStatus.isAdmin(status)) {
                binding.ivRoomUserStatus.setImageResource(R.drawable.ic_crown_admin)
                binding.ivRoomUserStatus.visibility = View.VISIBLE
            } else if (Const.RoomUserStatus.isSpeaker(status) && callType == "conference") {
                binding.ivRoomUserStatus.setImageResource(R.drawable.ic_speaker_active)
                binding.ivRoomUserStatus.visibility = View.VISIBLE
            } else {
                binding.ivRoomUserStatus.visibility = View.GONE
            }

            // Other types keep this text: online status 1 shows the online label, anything else
            // shows a formatted last-seen date.
            if (onlineStatus == 1) {
                binding.tvLastSeen.text = itemView.context.getString(R.string.moment_online)
            } else {
                binding.tvLastSeen.text = Utils.getDateForLastSeen(lastSeen, itemView.resources)
            }
            // The user type decides what the second line shows instead of the last-seen text
            if (type == 1) {
                binding.tvLastSeen.text = GetStatusTextUseCase(itemView.context).execute(this)
            } else if (type == 2 || type == 3) {
                binding.tvLastSeen.text = Utils.updatePhone(phoneNumber)
            } else if (type == 4) {
                binding.tvLastSeen.text = userid
            }

            binding.ivAvatar.loadAvatarFrom(UserAvatarState.fromUser(this))

            // Runs last, so it overrides whatever the type branches wrote for the current user's
            // row.
            if (_id == UserSingleton.getInstance().user._id) {
                binding.tvLastSeen.text = itemView.context.getString(R.string.room_user_status_admin)
                binding.ivRoomUserStatus.setImageResource(R.drawable.ic_crown_admin)
            }
        }
    }
}
