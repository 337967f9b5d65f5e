/*
 * Fills one raised-hand participant row with the avatar, the name, role badges, media icons and
 * status text. It also wires the icons and long-press to actions. Each media icon's tag holds
 * whether that medium is active. Its click listener reads the tag and sends a
 * ConferenceParticipantControlRequest over RxBus only when the tag is true. A long-press passes
 * the row view and the model to the showMenu callback given by the adapter.
 */
package com.r7.ucall.raised_hand

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemHandRaisedParticipantBinding
import com.r7.ucall.models.conference.ConferenceParticipantControlRequest
import com.r7.ucall.models.raised_hand.HandRaisingModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.home.settings.mood_status.GetStatusTextUseCase
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.RxBus
import com.r7.ucall.widget.avatar.UserAvatarState
import com.r7.ucall.widget.avatar.fromHandRaising

class RaisedHandHolder(
    private val binding: ItemHandRaisedParticipantBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(handRaising: HandRaisingModel, showMenu: (view: View, handRaising: HandRaisingModel) -> Unit) {
        binding.ivAvatar.loadAvatarFrom(UserAvatarState.fromHandRaising(handRaising))

        // The signed-in user's own row is labelled through the i_am_template string and set
        // non-clickable.
        if (handRaising._id == UserSingleton.getInstance().user._id) {
            binding.tvName.text = itemView.context.getString(R.string.i_am_template, handRaising.name)
            itemView.isClickable = false
        } else {
            binding.tvName.text = handRaising.name
        }
        // Both badges are hidden first so a recycled holder keeps no badge from its previous item.
        binding.ivSpeakerRights.visibility = View.GONE
        binding.ivAdminRights.visibility = View.GONE
        // Admin wins over speaker. The speaker badge appears only for a speaker whose call type is
        // "conference", so speakers in other call types get no badge.
        if (Const.RoomUserStatus.isAdmin(handRaising.userStatus)) {
            binding.ivAdminRights.visibility = View.VISIBLE
            binding.ivSpeakerRights.visibility = View.GONE
        } else if (Const.RoomUserStatus.isSpeaker(handRaising.userStatus) &&
            CallEngine.GetInstance().GetConferenceCallType() == "conference"
        ) {
            binding.ivSpeakerRights.visibility = View.VISIBLE
            binding.ivAdminRights.visibility = View.GONE
        }
        // The temporary-speaker badge depends only on isTempSpeaker == 1 and can show alongside
        // either role badge.
        if (handRaising.isTempSpeaker == 1) {
            binding.ivTemporarySpeakerRights.visibility = View.VISIBLE
        } else {
            binding.ivTemporarySpeakerRights.visibility = View.GONE
        }
        binding.ivMicrophone.tag = false
        binding.ivCamera.tag = false
        // The screen-share icon is shown only when the secondary media reports video == 1. Its tag
        // mirrors that for the click guard below.
        if (handRaising.secondaryMedia != null && handRaising.secondaryMedia?.video == 1) {
            binding.ivScreen.visibility = View.VISIBLE
            binding.ivScreen.tag = true
        }else{
            binding.ivScreen.visibility = View.GONE
            binding.ivScreen.tag = false
        }
        // Audio == 1 selects the active microphone image and arms its click. Any other value, or
        // null media, shows the inactive image.
        if (handRaising.media != null && handRaising.media?.audio == 1) {
            binding.ivMicrophone.setImageResource(R.drawable.ic_microphone_active)
            binding.ivMicrophone.tag = true
        } else {
            binding.ivMicrophone.setImageResource(R.drawable.ic_microphone_not_active)
            binding.ivMicrophone.tag = false
        }
        if (handRaising.media != null && handRaising.media?.video == 1) {
            binding.ivCamera.setImageResource(R.drawable.ic_camera_active)
            binding.ivCamera.tag = true
        } else {
            binding.ivCamera.setImageResource(R.drawable.ic_camera_not_active)
            binding.ivCamera.tag = false
        }
        // Listeners are replaced on every bind, so each one captures the current handRaising and
        // not an item the holder showed before.
        binding.ivScreen.setOnClickListener {
            // An inactive icon ignores the click, so no control request is sent for a medium that
            // is off.
            if(binding.ivScreen.tag == false){
                return@setOnClickListener
            }
            // 11: screen share control request
            RxBus.getInstance().send(
                ConferenceParticipantControlRequest(
                    11,
                    handRaising._id.toString(),
                    handRaising.mindUserId.toString()
            ))
        }
        binding.ivMicrophone.setOnClickListener {
            if(binding.ivMicrophone.tag == false){
                return@setOnClickListener
            }
            // 13: microphone control request
            RxBus.getInstance().send(
                ConferenceParticipantControlRequest(
                    13,
                    handRaising._id.toString(),
                    handRaising.mindUserId.toString()
                ))
        }
        binding.ivCamera.setOnClickListener {
            if(binding.ivCamera.tag == false){
                return@setOnClickListener
            }
            // 12: camera control request
            RxBus.getInstance().send(
                ConferenceParticipantControlRequest(
                    12,
                    handRaising._id.toString(),
                    handRaising.mindUserId.toString()
                ))
        }

        // The status line comes from the model converted with toUserModel.
        binding.tvLastSeen.text =
            GetStatusTextUseCase(itemView.context).execute(handRaising.toUserModel())
        // Returning true consumes the long-press, so it is not also handled as a plain click.
        binding.root.setOnLongClickListener {
            showMenu(it, handRaising)
            true
        }
    }
}
