/*
 * Fills one search-result row for a call-history group. The subtitle comes either from the member
 * list or from the last conference's direction and start time. The row also shows the highlighted
 * name, a type icon with a guest tint, a call button that depends on channel state, call types and
 * admin role, and the avatar. Because the holder is reused for different groups, most views are
 * set again on every bind. Taps, long taps and call-button presses all hand the bound element back
 * through the callbacks passed in.
 */
package com.r7.ucall.ui.home.calls.calls_search.adapter.search_groups

import android.content.res.ColorStateList
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemCallsSearchVContentBinding
import com.r7.ucall.models.room_models.CallsHistoryGroupElement
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.extensions.getColorAttribute
import com.r7.ucall.utils.findQueryInString

class CallsGroupsHolder(private val binding: ItemCallsSearchVContentBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(
        data: CallsHistoryGroupElement,
        onClickListener: (CallsHistoryGroupElement) -> Unit,
        onLongClickListener: (CallsHistoryGroupElement) -> Unit,
        onCallListener: (CallsHistoryGroupElement) -> Unit,
    ) {
        binding.root.setOnClickListener {
            onClickListener(data)
        }
        binding.ivGroup.visibility = View.VISIBLE
        // Without call-history docs the row describes membership only. If findQueryInString
        // returns the name unchanged, the subtitle shows the users list passed through
        // findQueryInString. Otherwise it shows the member count.
        when (data.callhistory_docs != null) {
            false -> {
                binding.iconCallType.visibility = View.GONE
                binding.tvContent2.visibility = View.GONE

                // The users list is shown without its surrounding brackets
                if (findQueryInString(data.name!!) == data.name)
                    binding.tvContent.text = HtmlCompat.fromHtml(
                        findQueryInString(
                            data.users.toString()
                                .substring(1, data.users.toString().length - 1)
                        ), HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                else binding.tvContent.text =
                    "${data.usersCount} ${itemView.context.getString(R.string.person_s)}"

            }
            true -> {
                binding.iconCallType.visibility = View.VISIBLE

                // Order matters here. typeDirection 2 is checked before status, so an outgoing
                // call with status 4 reads as outgoing. An incoming call (typeDirection 1) with
                // status 6 reads as missed. A conference matching none of these gets an empty
                // label.
                val type = when {
                    data.callhistory_docs!!.lastConference?.typeDirection == 2 -> itemView.context.getString(R.string.outgoing)
                    data.callhistory_docs!!.lastConference?.status == 4 -> itemView.context.getString(
                        R.string.missed
                    )
                    data.callhistory_docs!!.lastConference?.status == 6 -> itemView.context.getString(
                        R.string.missed
                    )
                    data.callhistory_docs!!.lastConference?.typeDirection == 1 -> itemView.context.getString(
                        R.string.incoming
                    )
                    else -> ""
                }

                // This also holds when lastConference itself is null, because the safe call yields
                // null. The row then reads as a call in progress with no second line, while the
                // call-type icon stays visible.
                if (data.callhistory_docs!!.lastConference?.started == null) {
                    binding.tvContent.text = itemView.context.getString(R.string.call_is_on)
                    binding.tvContent2.visibility = View.GONE
                }

                data.callhistory_docs!!.lastConference?.started?.let { started ->
                    val date = Utils.getHistoryDateShort(started, itemView.resources)

                    // getHistoryDateShort returns a map keyed by Boolean. A value under true is
                    // joined after the pretext_at string, otherwise the value under false is used
                    // alone after the type label.
                    when (date[true] != null) {
                        false -> {
                            binding.tvContent.text =
                                "$type ${date.getValue(false)}"
                        }
                        true -> {
                            binding.tvContent.text =
                                "$type ${itemView.context.getString(R.string.pretext_at)} ${
                                    date.getValue(true)
                                }"
                        }
                    }
                    binding.tvContent2.visibility = View.VISIBLE
                    binding.tvContent2.text = HtmlCompat.fromHtml(
                        findQueryInString(
                            data.users.toString()
                                .substring(1, data.users.toString().length - 1)
                        ), HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                }
            }
        }
        // data.name must be non-null here and in the avatar call below, since both assert it with
        // !!.
        binding.tvName.text = HtmlCompat.fromHtml(
            findQueryInString(data.name!!),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        // Returning true consumes the long press, so releasing it does not also fire the root
        // click set above on the same view.
        itemView.setOnLongClickListener {
            onLongClickListener(data)
            true
        }

        // A missing user status counts as 0 for the admin check below.
        val userStatus = data.userStatus ?: 0

        when (data.readOnly == 1) {
            true -> {
                binding.callButton.visibility = View.INVISIBLE
            }
            false -> {
                // Example: for a non-admin, supportedCallTypes ["conference"] hides the button.
                // The same list for an admin shows it, as do a list without "conference" and no
                // list at all. INVISIBLE keeps the button's space in the layout.
                if (data.supportedCallTypes != null && !data.supportedCallTypes!!.contains("conference")
                    || Const.RoomUserStatus.isAdmin(userStatus) || data.supportedCallTypes == null
                ) {
                    binding.callButton.visibility = View.VISIBLE
                } else {
                    binding.callButton.visibility = View.INVISIBLE
                }
            }
        }
        when (data.readOnly == 1) {
            true -> {
                binding.ivGroup.setImageResource(R.drawable.ic_channel_chat)
            }
            false -> {
                // regular_call takes precedence, so a list holding both types gets the
                // regular-call icon. A null or empty list clears the image.
                when (data.supportedCallTypes?.any() == true && data.supportedCallTypes?.contains("regular_call")!!) {
                    true -> {
                        binding.ivGroup.setImageResource(R.drawable.ic_regular_call_chat)
                    }
                    false -> {
                        if (data.supportedCallTypes?.any() == true && data.supportedCallTypes?.contains(
                                "conference"
                            )!!
                        ) {
                            binding.ivGroup.setImageResource(R.drawable.ic_conference_chat)
                        } else {
                            binding.ivGroup.setImageDrawable(null)
                        }
                    }
                }
            }
        }
        // Guest rooms are tinted red only for users who are not external. Other known values get
        // colorOnSurfaceVariant. When getHasGuests returns null, the tint is not set in this bind.
        if (data.getHasGuests() != null) {
            if (data.getHasGuests() == true && !UserSingleton.getInstance().isExternalUser()) {
                binding.ivGroup.imageTintList = ColorStateList.valueOf(
                    itemView.context.getColorAttribute(R.attr.colorRed)
                )
            } else {
                binding.ivGroup.imageTintList =
                    ColorStateList.valueOf(
                        itemView.context.getColorAttribute(
                            com.google.android.material.R.attr.colorOnSurfaceVariant
                        )
                    )
            }
        }

        binding.callButton.setOnClickListener {
            onCallListener(data)
        }

        val avatar = Utils.getAvatarUrl(data.avatar)
        // The avatar is loaded only when the group has a colour stub. Channels (readOnly 1) are
        // flagged as such to the loader.
        data.color?.let {
            binding.ivAvatar.loadAvatarForRoom(
                avatar = avatar,
                name = data.name!!,
                colorStub = it,
                isChannel = data.readOnly == 1
            )
        }
    }
}
