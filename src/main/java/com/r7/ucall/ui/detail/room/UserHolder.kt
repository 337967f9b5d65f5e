/*
 * Renders one room member row: name, favorite star, role icon, a second text line and avatar, and
 * hands row and "more" button taps to lambdas supplied by the caller. bind first picks a branch by
 * comparing the user's id with the signed-in user's id from UserSingleton. It then applies the
 * type 3 and isMoreAllow rules, then the role icon, then the second line. Later steps override
 * visibility and clickability set by earlier ones, so their order matters.
 */
package com.r7.ucall.ui.detail.room

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemUserBinding
import com.r7.ucall.models.UserModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.home.settings.mood_status.GetStatusTextUseCase
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.Utils
import com.r7.ucall.widget.avatar.UserAvatarState
import com.r7.ucall.widget.avatar.fromUser

class UserHolder(private val binding: ItemUserBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        private const val TAG = "[UserHolder]"
    }

    fun bind(
        data: UserModel,
        callType: String,
        onClickListener: (UserModel) -> Unit,
        onMoreClickListener: (UserModel) -> Unit,
        isMoreAllow: Boolean = true,
        isMeClickable: Boolean = false,
        readOnly: Int,
    ) {
        // The signed-in user's own row gets a prefixed name and no more button or favorite star,
        // and its clickability depends on isMeClickable.
        if (data._id == UserSingleton.getInstance().user._id) {
            binding.ibMore.isGone = true
            binding.ivFavoriteContact.isGone = true
            binding.tvName.text = "(${itemView.context.getString(R.string.i_am)}) ${data.name}"
            if (isMeClickable) itemView.apply { isClickable = true; setOnClickListener { onClickListener(data) } }
            else itemView.isClickable = false
        } else {
            binding.tvName.text = data.name
            // isFavorite is an Int flag, and only the value 1 shows the star.
            binding.ivFavoriteContact.isGone = data.isFavorite != 1
            binding.ibMore.isGone = false
            // setOnClickListener also makes the view clickable again, which undoes a false left by
            // an earlier binding of this recycled holder.
            itemView.setOnClickListener {
                onClickListener(data)
            }

        }
        // Users of type 3 cannot be opened
        if (data.type == 3) itemView.isClickable = false
        // When more is not allowed, the button is hidden for every user, overriding the visibility
        // set by the branches above.
        if (isMoreAllow) binding.ibMore.setOnClickListener {
            onMoreClickListener(data)
        } else {
            binding.ibMore.isGone = true
            binding.ibMore.isClickable = false
        }
        when {
            // Admin is checked first, so an admin who is also a speaker in a conference shows the
            // crown. For example, a non-admin speaker with callType "conference" and readOnly 0
            // shows the speaker icon, but with readOnly 1 the icon is hidden.
            Const.RoomUserStatus.isAdmin(data.status) -> {
                binding.ivRoomUserStatus.setImageResource(R.drawable.ic_crown_admin)
                binding.ivRoomUserStatus.isVisible = true
            }
            callType == "conference" && readOnly != 1 -> {
                when {
                    Const.RoomUserStatus.isSpeaker(data.status) -> {
                        binding.ivRoomUserStatus.isVisible = true
                        binding.ivRoomUserStatus.setImageResource(R.drawable.ic_speaker_active)
                    }
                    else -> {
                        binding.ivRoomUserStatus.isGone = true
                    }
                }
            }
            else -> {
                binding.ivRoomUserStatus.isGone = true
            }
        }
        // Second line: status text, first phone number or user id depending on user type
        when (data.type) {
            1 -> {
                binding.tvLastSeen.text =
                    GetStatusTextUseCase(itemView.context).execute(data)
            }
            // Types 2 and 3 show the first SIP entry's short phone as formatted by
            // Utils.updatePhone, and a null or empty sip list passes null. A type outside 1 to 4
            // leaves tvLastSeen holding text from the holder's previous binding.
            2 -> binding.tvLastSeen.text =
                Utils.updatePhone(data.sip?.getOrNull(0)?.shortPhone)
            3 -> binding.tvLastSeen.text =
                Utils.updatePhone(data.sip?.getOrNull(0)?.shortPhone)
            4 -> binding.tvLastSeen.text =
                data.userid
        }

        binding.ivAvatar.loadAvatarFrom(UserAvatarState.fromUser(data))
    }

}
