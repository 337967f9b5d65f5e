/*
 * Renders a one-to-one chat row on top of the generic RecentHolder binding. It shows a favourite
 * marker, and it chooses the title from the saved contact before falling back to the user. It
 * blanks the message preview and date for chats with nothing to show, and loads the avatar from
 * the user.
 */
package com.r7.ucall.ui.home.recent.adapter

import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import com.r7.ucall.databinding.ItemRecentBinding
import com.r7.ucall.models.conference.ConferenceCallReceived
import com.r7.ucall.models.room_models.RecentModel
import com.r7.ucall.utils.call.CallActionClick
import com.r7.ucall.widget.avatar.UserAvatarState
import com.r7.ucall.widget.avatar.fromUser

class PrivateChatHolder(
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
            isSelect, onSwipeAction
        )
        binding.ivRoom.visibility = View.GONE
        // Only a value of exactly 1 shows the favourite marker; 0 or any other number hides it.
        binding.ivFavoriteContact.isVisible = data.user.isFavorite == 1
        // The lambda returns Unit, so the run branch executes only when contact is null. A contact
        // with a null displayName therefore leaves the name empty and does not fall back to the
        // user's name.
        data.contact?.let {
            binding.tvName.text = data.contact.displayName?.trim()
        } ?: run {
            binding.tvName.text = data.user?.name?.trim()
        }
        // When there is neither a last message nor a draft, both fields are cleared, which
        // overrides any text the base binding or a reused view left in them.
        if (data.lastMessage == null && data.draftMessage == null) {
            binding.tvLastMessage.text = ""
            binding.tvDate.text = ""
        }
        binding.ivAvatar.loadAvatarFrom(UserAvatarState.fromUser(data.user))
    }

    companion object {
        const val TAG = "[PrivateChatHolder]"
    }
}
