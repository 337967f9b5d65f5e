/*
 * Renders a room row on top of the shared recent-row binding: the base bind runs first, then this
 * holder overrides the name, avatar and room-type icon, and in some cases the metadata and date.
 * For external users, rooms that forbid guest message access have their message details hidden.
 * When a room has no last message, the date is taken from lastUpdate.
 */
package com.r7.ucall.ui.home.recent.adapter

import android.content.res.ColorStateList
import android.text.format.DateUtils
import android.view.View
import androidx.fragment.app.FragmentManager
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemRecentBinding
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.conference.ConferenceCallReceived
import com.r7.ucall.models.room_models.RecentModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.call.CallActionClick
import com.r7.ucall.utils.extensions.getColorAttribute
import java.text.SimpleDateFormat
import java.util.Locale

class RoomHolder(private val binding: ItemRecentBinding) : RecentHolder(binding) {

    override fun bind(
        data: RecentModel,
        onClickListener: ((RecentModel) -> Unit),
        onLongClickListener: ((RecentModel) -> Unit),
        onCallAction: (CallActionClick) -> Unit,
        currentConference: ConferenceCallReceived?,
        supportFragmentManager: FragmentManager,
        isSelect: Boolean,
        onSwipeAction: (((Boolean) -> Unit) -> Unit)?
    ) {
        // Must run first, because the fields set below overwrite what the base binding sets.
        super.bind(data, onClickListener, onLongClickListener, onCallAction, currentConference, supportFragmentManager, isSelect, onSwipeAction)

        val roomData = data.room
        if (roomData != null) {
            binding.tvName.text = roomData.name.trim()

            val url = Utils.getRoomUrl(roomData)
            val color = roomData.color
            // The avatar loads only when getRoomUrl returns a non-empty value, although the image
            // itself comes from the room's avatar field.
            if(url.isNotEmpty()) {
                binding.ivAvatar.loadAvatarForRoom(
                    Utils.getAvatarUrl(roomData.avatar),
                    roomData.name,
                    roomData.color,
                    isChannel(roomData)
                )
            }

            // Applies only when the room forbids guest message access and the current user is
            // external; every message metadata view is hidden.
            if (roomData.guestMessageAccessForbidden == 1 && UserSingleton.getInstance().isExternalUser()) {
                binding.tvAuthor.visibility = View.GONE
                binding.tvDate.visibility = View.GONE
                binding.tvUnreadCount.visibility = View.GONE
                binding.ivMention.visibility = View.GONE
                binding.ivAttachement.visibility = View.GONE
                binding.vMessageStatusSelector.visibility = View.GONE

                // A null waitingForJoinApprove counts as not waiting; only a value of 1 keeps the
                // existing last-message text.
                if(data.waitingForJoinApprove == null || data.waitingForJoinApprove != 1) {
                    binding.tvLastMessage.setText(R.string.content_is_unavailable)
                    binding.tvLastMessage.setTextColor(itemView.context.getColorAttribute(R.attr.colorSecondaryText))
                }


            }

            // The first matching check wins, so a channel that also supports calls shows the
            // channel icon; with no match the icon is cleared so a recycled view keeps no stale
            // image.
            if(roomData.isChannel()) {
                binding.ivRoom.setImageResource(R.drawable.ic_channel_chat)
            } else if (roomData.supportedCallTypes.contains("regular_call")) {
                binding.ivRoom.setImageResource(R.drawable.ic_regular_call_chat)
            } else if (roomData.supportedCallTypes.contains("conference")) {
                binding.ivRoom.setImageResource(R.drawable.ic_conference_chat)
            } else {
                binding.ivRoom.setImageDrawable(null)
            }
            // The red tint marks rooms with guests and is shown only to non-external users.
            if (roomData.hasGuests && !UserSingleton.getInstance().isExternalUser()) {
                binding.ivRoom.imageTintList = ColorStateList.valueOf(itemView.context.getColorAttribute(R.attr.colorRed))
            } else {
                binding.ivRoom.imageTintList = ColorStateList.valueOf(itemView.context.getColorAttribute(
                    com.google.android.material.R.attr.colorOnSurfaceVariant))
            }
        }

        if(data.lastMessage == null) {
            val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
            val dateFormat = SimpleDateFormat("dd.MM.yy", Locale.getDefault())
            // lastUpdate is read as epoch milliseconds: a room updated today shows hours and
            // minutes such as 14:05, while an older one shows a two-digit day, month and year.
            val result = if(DateUtils.isToday(data.lastUpdate)) {
                timeFormat.format(data.lastUpdate)
            } else {
                dateFormat.format(data.lastUpdate)
            }
            binding.tvDate.text = result
        }

    }

    /**
     * The avatar's channel flag comes from readOnly equal to 1, separately from
     * RoomModel.isChannel, which chooses the icon.
     */
    private fun isChannel(room: RoomModel): Boolean {
        return room.readOnly == 1
    }

}
