/*
 * Binds one call-history entry to a list row. It first picks the avatar and room badge from the
 * chat type, then builds the secondary line from the last conference's direction, status, start
 * time and the missed count, and colours the row. Next it asks CallEngine for this room's
 * live-call summary; when a call is being accepted or cancelled, accept and cancel buttons replace
 * the call button. The steps run in order and later ones overwrite earlier text, colours and
 * visibility, so moving a block changes what the row finally shows.
 */
package com.r7.ucall.ui.home.calls.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemCallBinding
import com.r7.ucall.models.room_models.CallsHistoryDataElement
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.call.ConferenceUtils
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.call.CallActionClick
import com.r7.ucall.utils.extensions.getColorAttribute
import com.r7.ucall.widget.avatar.UserAvatarState
import com.r7.ucall.widget.avatar.fromUser
import com.r7.ucall.widget.dialogs.EndActionDialog

/**
 * Row holder for the calls list that keeps only the view binding; everything it shows comes from
 * bind's arguments and the shared UserSingleton and CallEngine instances.
 */
class CallsViewHolder(private val binding: ItemCallBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        private const val TAG = "[CallsViewHolder]"
    }

    /**
     * Called again on each rebind of a recycled row, so every click listener is reassigned here to
     * capture the current element rather than one bound earlier.
     */
    fun bind(
        data: CallsHistoryDataElement,
        onClickListener: (CallsHistoryDataElement) -> Unit,
        onCallAction: (CallActionClick) -> Unit,
        onLongClickListener: (CallsHistoryDataElement) -> Unit
    ) {
        LogCS.d(TAG, "bind() name = ${data.room?.name}")
        // Recycled rows may still show the badge or star from a previous item; both are hidden
        // first and only shown again by the matching chat-type branch below.
        binding.ivRoom.visibility = View.GONE
        binding.ivFavoriteContact.visibility = View.GONE

        // Type 1 with a user gets the user avatar and favourite star, and type 3 with a room gets
        // the room avatar and badge. Any other combination leaves the avatar view as it was.
        if (data.chatType == 1 &&
            data.user != null) {
            binding.avatar.loadAvatarFrom(UserAvatarState.fromUser(data.user!!))
            binding.ivFavoriteContact.visibility = if(data.user?.isFavorite == 1) View.VISIBLE else View.GONE
        } else if (data.chatType == 3 &&
            data.room != null) {
            binding.avatar.loadAvatarForRoom(
                Utils.getAvatarUrl(data.room!!.avatar),
                data.room!!.name,
                data.room!!.color,
                data.room!!.readOnly == 1
            )
            binding.ivRoom.visibility = View.VISIBLE
            data.room?.let {
                // The badge is chosen in this order: channel, then regular_call, then conference.
                // A room listing both call types therefore gets the regular-call icon, and a null
                // or non-matching list clears the image.
                if (it.isChannel()) {
                    binding.ivRoom.setImageResource(R.drawable.ic_channel_chat)
                } else if (it.supportedCallTypes != null) {
                    if (it.supportedCallTypes?.contains("regular_call") == true) {
                        binding.ivRoom.setImageResource(R.drawable.ic_regular_call_chat)
                    } else if (it.supportedCallTypes?.contains("conference") == true) {
                        binding.ivRoom.setImageResource(R.drawable.ic_conference_chat)
                    } else {
                        binding.ivRoom.setImageDrawable(null)
                    }
                } else {
                    binding.ivRoom.setImageDrawable(null)
                }

                // The badge is tinted red only when the room has guests and the current user is
                // not external; otherwise it uses the theme's on-surface-variant colour.
                if (it.hasGuests && !UserSingleton.getInstance().isExternalUser) {
                    binding.ivRoom.imageTintList = ColorStateList.valueOf(
                        itemView.context.getColorAttribute(R.attr.colorRed)
                    )
                } else {
                    binding.ivRoom.imageTintList = ColorStateList.valueOf(
                        itemView.context.getColorAttribute(com.google.android.material.R.attr.colorOnSurfaceVariant)
                    )
                }
            }
        }
        // The user's name takes precedence over the room's name, and each is trimmed.
        binding.userName.text = (data.user?.name?.trim() ?: data.room?.name?.trim())
        binding.iconCallType.visibility = View.GONE
        // The date colour is reset on every bind because the missed branches below turn it red and
        // muted rows turn it grey.
        binding.callDate.setTextColor(Color.parseColor("#767889"))

        // Direction 2 always reads "outgoing" whatever the status. Otherwise statuses 4 and 6 read
        // "missed" and turn the date red, direction 1 reads "incoming", and anything else is
        // empty. For example, direction 1 with status 6 gives "missed".
        var peerName = if (data.lastConference?.typeDirection == 2) {
            itemView.context.getString(R.string.outgoing)
        } else {
            // statuses 4 and 6 are both shown as missed calls
            if (data.lastConference?.status == 4) {
                binding.callDate.setTextColor(itemView.context.getColorAttribute(R.attr.colorRed))
                itemView.context.getString(R.string.missed)
            } else {
                if (data.lastConference?.status == 6) {
                    binding.callDate.setTextColor(itemView.context.getColorAttribute(R.attr.colorRed))
                    itemView.context.getString(R.string.missed)
                } else {
                    if (data.lastConference?.typeDirection == 1) {
                        itemView.context.getString(R.string.incoming)
                    } else {
                        ""
                    }
                }
            }
        }

        // This placeholder stays when lastConference or its start time is null, because the safe
        // call also yields null when lastConference is absent.
        var editTextDate = if(data.lastConference?.started == null) {
            itemView.context.getString(R.string.outgoing_call___)
        } else {
            ""
        }

        // getHistoryDateShort returns a map keyed by Boolean. A true entry is shown as "peerName -
        // <at> value" and a false entry as "peerName - value", with the same result whichever
        // direction or status applies. getValue(false) throws when the map has neither key.
        data.lastConference?.let { lastConference ->
            lastConference.started?.let { startedLocalTimeDate ->
                val date = Utils.getHistoryDateShort(startedLocalTimeDate, itemView.resources)
                date[true]?.let {
                    editTextDate = if (data.lastConference?.typeDirection == 1
                        || data.lastConference?.status == 4
                    ) {
                        "$peerName - ${itemView.context.getString(R.string.pretext_at)} ${date.getValue(true)}"
                    } else {
                        "$peerName - ${itemView.context.getString(R.string.pretext_at)} ${date.getValue(true)}"
                    }
                } ?: peerName.also {
                    editTextDate = if (data.lastConference?.typeDirection == 1
                        || data.lastConference?.status == 4
                    ) {
                        "$peerName - ${date.getValue(false)}"
                    } else {
                        "$peerName - ${date.getValue(false)}"
                    }
                }
            }
        }

        // missedCount must be non-null or bind throws here. The count prefixes the text and is
        // capped: 150 gives "(99+) …", 3 gives "(3) …", and 0 or a negative number leaves the text
        // unchanged.
        data.missedCount!!.let { missedCount ->
            editTextDate = if (missedCount > 99) {
                "(99+) $editTextDate"
            } else {
                if (missedCount > 0) {
                    "(${data.missedCount}) $editTextDate"
                } else {
                    editTextDate
                }
            }
        }
        binding.callDate.text = editTextDate

        with(binding.iconCallType) {
            visibility = View.VISIBLE
            // The icon is loaded through Glide and then tinted. Red is picked by comparing
            // peerName with the localized "missed" string, so it matches exactly the statuses 4
            // and 6 handled above.
            Glide.with(this).load(R.drawable.ic_call_red).into(this)
            if (peerName != itemView.context.getString(R.string.missed)) {
                setColorFilter(
                    itemView.context.getColorAttribute(com.google.android.material.R.attr.colorOnSurfaceVariant),
                    PorterDuff.Mode.SRC_ATOP
                )
            } else {
                setColorFilter(
                    itemView.context.getColorAttribute(R.attr.colorRed),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
        }

        // Muting overrides the name, date and icon colours with the mute colour, including any red
        // from a missed call. An unmuted row resets only the name colour, so the date keeps the
        // colour chosen earlier.
        if (data.chatIsMuted == 1) {
            binding.userName.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.mute_text_color1
                )
            )
            binding.callDate.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.mute_text_color1
                )
            )

            binding.iconCallType.setColorFilter(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.mute_text_color1
                ),
                PorterDuff.Mode.SRC_ATOP
            )
        } else {
            binding.userName.setTextColor(
                itemView.context.getColorAttribute(com.google.android.material.R.attr.colorOnSurface)
            )
        }

        // This visibility is not final: in the no-live-call branch below, a row with a room gets
        // its call button visibility set again from canCall.
        if (UserSingleton.getInstance().licenseExpired) {
            binding.callButton.visibility = View.GONE
        } else {
            binding.callButton.visibility = View.VISIBLE
        }
        binding.callButton.setOnClickListener {
            onCallAction.invoke(CallActionClick.StartCall(data))
        }

        itemView.setOnClickListener {
            onClickListener.invoke(data)
        }

        itemView.setOnLongClickListener {
            onLongClickListener.invoke(data)
            // Returning true consumes the long press.
            true
        }

        // This is the live-call state for this room; its accept and cancel flags decide whether
        // the action buttons replace the call button.
        val vSummaryData = CallEngine.GetInstance().GetCallSummary(data.roomID)
        if (vSummaryData.mfCallAccept || vSummaryData.mfCallCancel) {
            binding.callButton.visibility = View.GONE

            if (vSummaryData.mfCallAccept) {
                // The text shows a conference call when the current user started the call and an
                // incoming call otherwise.
                if (vSummaryData.mszInitiatorId == UserSingleton.getInstance().user._id) {
                    binding.callDate.setText(R.string.conference_call___)
                } else {
                    binding.callDate.setText(R.string.incoming_call___)
                }

                if (data.chatIsMuted == 1) {
                    binding.ibAudioCall.setImageResource(R.drawable.ic_audio_call_mute)
                } else {
                    binding.ibAudioCall.setImageResource(R.drawable.ic_audio_call)
                }
                binding.ibAudioCall.visibility = View.VISIBLE
                binding.ibAudioCall.setOnClickListener {
                    // If the call can be joined as an existing call, the tap makes a call with the
                    // summary's conference id; otherwise it accepts that conference directly.
                    if (vSummaryData.mfExistingCallAccept) {
                        onCallAction.invoke(CallActionClick.MakeCall(
                            data.user,
                            data.room,
                            false,
                            true,
                            vSummaryData.mszConferenceId))
                    } else {
                        onCallAction.invoke(CallActionClick.AcceptCall(
                            vSummaryData.mszConferenceId
                        ))
                    }
                }
            } else {
                binding.ibAudioCall.visibility = View.GONE
            }

            if (vSummaryData.mfCallCancel) {
                // The choice between conference and outgoing text uses CallEngine's global
                // IsConference rather than anything on this row. Both branches reset the date and
                // icon to the same fixed colour.
                if (CallEngine.GetInstance().IsConference()) {
                    binding.callDate.setText(R.string.conference_call___)
                    binding.callDate.setTextColor(Color.parseColor("#767889"))

                    binding.iconCallType.setColorFilter(
                        Color.parseColor("#767889"),
                        PorterDuff.Mode.SRC_ATOP
                    )
                } else {
                    binding.callDate.setText(R.string.outgoing_call___)
                    binding.callDate.setTextColor(Color.parseColor("#767889"))

                    binding.iconCallType.setColorFilter(
                        Color.parseColor("#767889"),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
                if (data.room != null) {
                    // The current user's status is searched for in the room's users. If no entry
                    // matches it stays 0, and if several match, the last one wins.
                    var roomUserStatus = 0
                    for (user in data.room!!.users) {
                        if (user.id == UserSingleton.getInstance().user._id)
                            roomUserStatus = user.status
                    }
                    // A non-admin's cancel button calls sendCancelCall directly, and an admin gets
                    // the expand icon and a dialog instead.
                    if (!Const.RoomUserStatus.isAdmin(roomUserStatus)) {
                        if (data.chatIsMuted == 1) {
                            binding.ibCancelCall.setImageResource(R.drawable.ic_cancel_call_mute)
                        } else {
                            binding.ibCancelCall.setImageResource(R.drawable.ic_cancel_call)
                        }
                        binding.ibCancelCall.setOnClickListener {
                            ConferenceUtils(itemView.context).sendCancelCall()
                        }
                    } else {
                        if (data.chatIsMuted == 1) {
                            binding.ibCancelCall.setImageResource(R.drawable.ic_cancel_call_expand_mute)
                        } else {
                            binding.ibCancelCall.setImageResource(R.drawable.ic_cancel_call_expand)
                        }

                        binding.ibCancelCall.setOnClickListener {
                            EndActionDialog.newInstance(null) { type ->
                                when (type) {
                                    1 -> {
                                        ConferenceUtils(itemView.context).sendCancelCall()
                                    }
                                    2 -> {
                                        CallEngine.SendMessageConferenceCancel(vSummaryData.mszConferenceId)
                                    }
                                }
                            }.show()
                        }
                    }
                } else {
                    // With no room, the cancel button behaves as it does for a non-admin.
                    if (data.chatIsMuted == 1) {
                        binding.ibCancelCall.setImageResource(R.drawable.ic_cancel_call_mute)
                    } else {
                        binding.ibCancelCall.setImageResource(R.drawable.ic_cancel_call)
                    }
                    binding.ibCancelCall.setOnClickListener {
                        ConferenceUtils(itemView.context).sendCancelCall()
                    }
                }
                binding.ibCancelCall.visibility = View.VISIBLE
            } else {
                binding.ibCancelCall.visibility = View.GONE
            }

        } else {
            // With no live call, both action buttons are hidden. A row with a room then gets its
            // call button visibility from canCall, which replaces the license-based choice; a row
            // without a room keeps that choice.
            LogCS.d(TAG, "bind() name = ${data.room?.name} vSummaryData.mfCallAccept || vSummaryData.mfCallCancel = false")
            binding.ibAudioCall.visibility = View.GONE
            binding.ibCancelCall.visibility = View.GONE

            data.room?.let {
                binding.callButton.visibility = if (it.canCall(UserSingleton.getInstance().user._id)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
    }
}
