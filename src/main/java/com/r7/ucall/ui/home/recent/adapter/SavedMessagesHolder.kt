/*
 * Renders the saved-messages row: after the shared recent binding, it replaces the title with a
 * fixed localized string, hides the room-type icon and loads the favorites avatar.
 */
package com.r7.ucall.ui.home.recent.adapter

import android.view.View
import androidx.fragment.app.FragmentManager
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemRecentBinding
import com.r7.ucall.models.conference.ConferenceCallReceived
import com.r7.ucall.models.room_models.RecentModel
import com.r7.ucall.utils.call.CallActionClick

class SavedMessagesHolder(private val binding: ItemRecentBinding) : RecentHolder(binding) {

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
        // Runs first so that the fixed title, icon visibility and avatar set below override the
        // base values.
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

        // The title ignores any room or user name in the model.
        binding.tvName.text = itemView.resources.getString(R.string.saved_messages)
        binding.ivRoom.visibility = View.GONE
        binding.ivAvatar.loadAvatarForFavorites()
    }

}
