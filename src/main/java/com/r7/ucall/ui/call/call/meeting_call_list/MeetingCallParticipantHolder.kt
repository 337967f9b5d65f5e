/*
 * Fills one participant row from a UserModel: name, selection indicator and background, role
 * badges, a secondary line chosen by user type, and the avatar. The signed-in user's row gets a
 * prefixed name and is made non-clickable. Other rows report a click as the user plus the opposite
 * of its present selection. Which badge shows depends on both the member status and the call type
 * the adapter passes in.
 */
package com.r7.ucall.ui.call.call.meeting_call_list

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemCallParticipantCheckBinding
import com.r7.ucall.models.UserModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.home.settings.mood_status.GetStatusTextUseCase
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.extensions.getColorAttribute

class MeetingCallParticipantHolder(private val binding: ItemCallParticipantCheckBinding) :
    RecyclerView.ViewHolder(binding.root) {

    private companion object {
        private const val TAG = "[MeetingCallParticipantHolder]"
    }

    fun bind(
        data: UserModel,
        callType: String,
        onClickListener: (UserModel, Boolean) -> Unit
    ) = with(binding) {
        // Compared against the signed-in user, so only the own row gets the prefix and never the
        // favorite star.
        if (data._id == UserSingleton.getInstance().user._id) {
            tvUserName.text = "(${itemView.context.getString(R.string.i_am)}) ${data.name}"
            selectionIndicator.isVisible = true
            itemView.isClickable = false
            ivFavoriteContact.isGone = true
        } else {
            tvUserName.text = data.name
            itemView.setOnClickListener {
                // Passes the desired new state rather than toggling here, so a selected row
                // reports false and the caller decides.
                onClickListener.invoke(data, !data.isSelected)
            }
            // The star shows only when isFavorite equals exactly 1.
            ivFavoriteContact.isGone = data.isFavorite != 1
        }
        selectionIndicator.isGone = !data.isSelected

        clUser.setBackgroundColor(
            itemView.context.getColorAttribute(
                if (data.isSelected) R.attr.itemHolderSelectedBackgroundColor else com.google.android.material.R.attr.backgroundColor
            )
        )

        // Admin status takes precedence, so the crown is shown and the speaker icon hidden
        // whatever the call type.
        if (Const.RoomUserStatus.isAdmin(data.status)) {
            ivCrown.isVisible = true
            ivCrown.setImageResource(R.drawable.ic_crown_admin)
            ivSpeaker.isVisible = false
        } else {
            ivCrown.isGone = true
            // Speaker icons appear only in calls of type "conference" and only for members whose
            // status counts as speaker.
            if (callType == "conference") {
                if (Const.RoomUserStatus.isSpeaker(data.status)) {
                    ivSpeaker.isVisible = true
                    ivSpeaker.setImageResource(R.drawable.ic_speaker_active)
                } else {
                    ivSpeaker.isVisible = false
                }
            } else {
                ivSpeaker.isVisible = false
            }
        }

        // Type 1 shows status text, types 2 and 3 show the first SIP short phone, and type 4 shows
        // userid. Any other type leaves tvLastSeen empty.
        tvLastSeen.text = ""
        // The text is cleared before the switch so a recycled row never keeps the previous user's
        // text.
        when (data.type) {
            1 -> {
                tvLastSeen.text =
                    GetStatusTextUseCase(context = itemView.context).execute(userModel = data)
            }
            2 -> {
                // Stays empty when sip is null or empty, or when its first entry has no short
                // phone.
                data.sip?.takeIf { it.isNotEmpty() && it[0].shortPhone != null }
                    ?.let { list ->
                        tvLastSeen.text = Utils.updatePhone(list[0].shortPhone)
                    }
            }
            3 -> {
                data.sip?.takeIf { it.isNotEmpty() && it[0].shortPhone != null }
                    ?.let { list ->
                        tvLastSeen.text = Utils.updatePhone(list[0].shortPhone)
                    }
            }
            4 -> {
                tvLastSeen.text = data.userid
            }
            else -> {}
        }

        ivAvatar.loadAvatarForUserWithOutStatus(Utils.getAvatarUrl(data.avatar), data.name, data.color)
    }

}
