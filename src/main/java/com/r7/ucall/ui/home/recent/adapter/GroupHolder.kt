/*
 * Renders a group conversation row. RecentHolder first fills the shared recent-item layout, and
 * then this class overrides the room icon, the title and the avatar with the group's own data. A
 * row whose RecentModel has no group keeps what the base binding set.
 */
package com.r7.ucall.ui.home.recent.adapter

import android.view.View
import androidx.fragment.app.FragmentManager
import com.r7.ucall.databinding.ItemRecentBinding
import com.r7.ucall.models.conference.ConferenceCallReceived
import com.r7.ucall.models.room_models.RecentModel
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.call.CallActionClick

class GroupHolder(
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
        // This runs after super.bind, so hiding the room icon here takes precedence over whatever
        // the base class did with ivRoom.
        binding.ivRoom.visibility = View.GONE
        data.group?.let { group ->
            binding.tvName.text = group.name
            // The non-null assertion throws if getAvatarUrl returns null for this group's avatar.
            val url = Utils.getAvatarUrl(group.avatar)!!
            // With an empty URL the avatar is not loaded, so the avatar view keeps whatever it
            // held before this call.
            if (url.isNotEmpty()) {
                binding.ivAvatar.loadAvatarForRoom(url, group.name, group.color, false)
            }
        }
    }
}
