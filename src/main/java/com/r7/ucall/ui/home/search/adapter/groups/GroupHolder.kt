/*
 * Binds one room search result into a search row: it wires the click and call callbacks, fills the
 * name and a participant list, then picks the type icon, its tint and whether the call button
 * shows. Because RecyclerView reuses holders, each of these views is given a value on every bind,
 * so nothing carries over from the room bound before.
 */
package com.r7.ucall.ui.home.search.adapter.groups

import android.content.res.ColorStateList
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemSearchWContentBinding
import com.r7.ucall.models.QueryData
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.conference.ConferenceRateModel
import com.r7.ucall.models.conference.ConferenceRateType
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.extensions.getColorAttribute
import com.r7.ucall.utils.findQueryInString

class GroupHolder(
    private val binding: ItemSearchWContentBinding,
    private val conferenceRate: ConferenceRateModel,
    private val hideCallBtn: Boolean = false
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(data: RoomModel, onClickListener: (RoomModel) -> Unit, onCallListener: (RoomModel) -> Unit) {
        binding.root.setOnClickListener {
            onClickListener.invoke(data)
        }
        binding.callButton.setOnClickListener {
            onCallListener.invoke(data)
        }

        binding.tvName.text = HtmlCompat.fromHtml(findQueryInString(data.name), HtmlCompat.FROM_HTML_MODE_LEGACY)
        // Keeps only the users whose id contains the query as literal text, so regex characters in
        // the query match themselves; for query "an" and users "ann" and "bob" only "ann" remains,
        // and if nothing matches the whole list is shown.
        val users = data.users.filter { it.id.contains(Regex.fromLiteral(QueryData.query)) }.ifEmpty {
            data.users
        }
        val participants = users.joinToString(", ") { it.id }
        with (binding) {
            // Reset here because the saved-messages branch hides this icon on a reused holder.
            ivGroup.isVisible = true
            tvContent.text = HtmlCompat.fromHtml(findQueryInString(participants), HtmlCompat.FROM_HTML_MODE_LEGACY)
            // Chat type 4 is the "saved messages" chat
            if (data.chatType != 4) {
                ivAvatar.loadAvatarForRoom(Utils.getAvatarUrl(data.avatar), data.name, data.color, data.readOnly == 1)
            } else {
                ivGroup.isVisible = false
                callButton.isVisible = false
                // Replaces the name set above with the localized saved-messages label.
                tvName.text = HtmlCompat.fromHtml(itemView.resources.getString(R.string.saved_messages), HtmlCompat.FROM_HTML_MODE_LEGACY)
                ivAvatar.loadAvatarForFavorites()
            }
            when {
                data.isChannel() -> {
                    ivGroup.setImageResource(R.drawable.ic_channel_chat)
                }
                data.supportedCallTypes.contains("regular_call") -> {
                    ivGroup.setImageResource(R.drawable.ic_regular_call_chat)
                }
                data.supportedCallTypes.contains("conference") -> {
                    ivGroup.setImageResource(R.drawable.ic_conference_chat)
                }
                else -> {
                    ivGroup.setImageDrawable(null)
                }
            }
            when {
                // Guest rooms are tinted red only for users who are not external themselves.
                data.hasGuests && !UserSingleton.getInstance().isExternalUser() -> {
                    ivGroup.imageTintList = ColorStateList.valueOf(itemView.context.getColorAttribute(R.attr.colorRed))
                }
                else -> {
                    ivGroup.imageTintList = ColorStateList.valueOf(itemView.context.getColorAttribute(com.google.android.material.R.attr.colorOnSurfaceVariant))
                }
            }
            when {
                // The saved-messages branch above already hid the button, but this check is still
                // needed because every later branch sets the button's visibility again.
                data.isChannel() || hideCallBtn || data.chatType == 4 -> {
                    callButton.isVisible = false
                }
                // A cap of 0 means no limit; with a cap of 10 on a duration-limited rate, a room
                // of 12 users gets no call button.
                conferenceRate.type == ConferenceRateType.CONF_DURATION_LIMITED && conferenceRate.maxConferenceParticipants < data.usersCount && conferenceRate.maxConferenceParticipants != 0 -> {
                    callButton.isVisible = false
                }
                // In conference rooms only users whose status is admin can start a call from here.
                data.supportedCallTypes?.contains("conference") == true && !Const.RoomUserStatus.isAdmin(data.userStatus) -> {
                    callButton.isVisible = false
                }
                else -> {
                    callButton.isVisible = true
                }
            }
        }
    }
}
