/*
 * Renders the special notifications chat row. The generic binding from RecentHolder runs first,
 * and then the row's identity is replaced with fixed resources. The title and avatar are not taken
 * from the RecentModel, and the room icon and both call buttons are removed.
 */
package com.r7.ucall.ui.home.recent.adapter

import android.view.View
import androidx.fragment.app.FragmentManager
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemRecentBinding
import com.r7.ucall.models.conference.ConferenceCallReceived
import com.r7.ucall.models.room_models.RecentModel
import com.r7.ucall.utils.call.CallActionClick

class NotificationsChatHolder(
    private val binding: ItemRecentBinding
) : RecentHolder(binding) {

    override fun bind(
        data: RecentModel,
        onClickListener: (RecentModel) -> Unit,
        onLongClickListener: (RecentModel) -> Unit,
        onCallAction: (CallActionClick) -> Unit,
        currentConference: ConferenceCallReceived?,
        supportFragmentManager: FragmentManager,
        isSelect: Boolean,
        onSwipeAction: ((delete: (Boolean) -> Unit) -> Unit)?
    ) {
        super.bind(
            data,
            onClickListener,
            onLongClickListener,
            onCallAction,
            currentConference,
            supportFragmentManager,
            isSelect,
            onSwipeAction
        )
        // The title always comes from a string resource, whatever name the data carries.
        binding.tvName.text = itemView.resources.getString(R.string.notifications_chat_title)
        binding.ivRoom.visibility = View.GONE
        // Both call buttons are hidden after super.bind, so this row never offers starting or
        // cancelling a call, even if the base binding showed them.
        binding.ibAudioCall.visibility = View.GONE
        binding.ibCancelCall.visibility = View.GONE
        binding.ivAvatar.loadAvatarForNotifications()
    }
}
