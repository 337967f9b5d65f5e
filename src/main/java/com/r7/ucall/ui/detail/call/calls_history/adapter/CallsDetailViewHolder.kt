/*
 * Binds one row of a call-history detail list. The first user of the data element drives the time,
 * the direction or missed label with its colour and icon tint, the duration and the date
 * separator. The adapter's isSameDate and isFirst flags decide whether that separator shows. When
 * CallEngine reports a live call for this user or room, the status is overridden and accept and
 * cancel buttons appear. Taps go back through tapListener with a long-press flag, and the call
 * buttons go through onCallAction or ConferenceUtils.
 */
package com.r7.ucall.ui.detail.call.calls_history.adapter

import android.graphics.PorterDuff
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemCallDetailBinding
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.room_models.CallsHistoryDetailDataElement
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.call.ConferenceUtils
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.call.CallActionClick
import com.r7.ucall.utils.extensions.getColorAttribute

/**
 * Keeps no row data of its own; everything comes from the arguments of each bind call.
 */
class CallsDetailViewHolder(private val binding: ItemCallDetailBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Replaced on every bind. The click listeners read it when tapped, so a recycled holder always
     * calls the latest callback.
     */
    private var onTapListener: ((CallsHistoryDetailDataElement, Boolean) -> Unit)? = null

    fun bind(
        data: CallsHistoryDetailDataElement,
        isSameDate: Boolean,
        isFirst: Boolean,
        isMuted: Boolean,
        userModel: UserModel?,
        roomModel: RoomModel?,
        tapListener: ((CallsHistoryDetailDataElement, Boolean) -> Unit)?,
        onCallAction: (action: CallActionClick) -> Unit
    ) {
        // Hidden up front and shown again only inside the users branch, so a row whose users list
        // is null shows no call-type icon.
        binding.iconCallType.visibility = View.GONE
        onTapListener = tapListener
        // A short tap passes false and a long press passes true. The long-click handler returns
        // true to consume the event, so no click follows it.
        binding.callInfoContainer.setOnClickListener {
            onTapListener?.invoke(data, false)
        }
        binding.callInfoContainer.setOnLongClickListener {
            onTapListener?.invoke(data, true)
            true
        }
        // Both branches set a colour so a recycled row never keeps a previous selection
        // background.
        if (data.isSelected) {
            binding.callInfoContainer.setBackgroundColor(
                itemView.resources.getColor(R.color.selected_call_item, null)
            )
        } else {
            binding.callInfoContainer.setBackgroundColor(
                itemView.resources.getColor(R.color.trans, null)
            )
        }
        // Only the first user in the list drives the row. If users is null, none of the code below
        // runs.
        data.users?.get(0)?.let { user ->
            val time = user.started?.let { Utils.getDate(it, "HH:mm") } ?: ""
            binding.callDate.text = time
            // Reset to grey first because only the missed branch switches it to red.
            binding.callStatus.setTextColor(itemView.context.getColor(R.color.grey))
            // Branch order matters. A typeDirection of 2 is checked before status, so an outgoing
            // call with status 4 or 6 still reads as outgoing. Otherwise status 4 or 6 means
            // missed in red, typeDirection 1 means incoming, and anything else gives an empty
            // label.
            val status = when {
                user.typeDirection == 2 -> {
                    itemView.context.getString(R.string.outgoing)
                }
                user.status == 4 || user.status == 6 -> {
                    binding.callStatus.setTextColor(itemView.context.getColorAttribute(R.attr.colorRed))
                    itemView.context.getString(R.string.missed)
                }
                user.typeDirection == 1 -> {
                    itemView.context.getString(R.string.incoming)
                }
                else -> ""
            }
            binding.callStatus.text = status
            binding.iconCallType.visibility = View.VISIBLE
            Glide.with(binding.iconCallType)
                .load(if (user.status == 4) R.drawable.icon_call_red else R.drawable.icon_call_red)
                .into(binding.iconCallType)
            // The tint is chosen by comparing the resolved label with the missed string, so it
            // follows the same precedence as the when above.
            if (status != itemView.context.getString(R.string.missed)) {
                binding.iconCallType.setColorFilter(
                    itemView.context.getColor(R.color.grey),
                    PorterDuff.Mode.SRC_ATOP
                )
            } else {
                binding.iconCallType.setColorFilter(
                    itemView.context.getColorAttribute(R.attr.colorRed),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
            // Cleared first. An outgoing row then shows the busy string, which the duration below
            // replaces whenever one is computed.
            binding.callTime.text = ""
            if (user.typeDirection == 2) {
                binding.callTime.text = itemView.context.getString(R.string.busy)
            }
            // Duration is computed only for calls that are not missed and have both created and
            // ended set. It uses the data element's times, not the user's, and an empty result
            // leaves the earlier text in place.
            if (user.status != 4 && user.status != 6) {
                if (data.created != null && data.ended != null) {
                    val callTime = data.created?.let { data.ended?.let { it1 ->
                        Utils.getHistoryDateDiff(
                            it,
                            it1, itemView.resources
                        )
                    } }
                    if (!TextUtils.isEmpty(callTime)) {
                        binding.callTime.text = callTime
                    }
                }
            }

            // When isSameDate is false, the separator shows either yesterday or the start date as
            // dd.MM.yyyy. Otherwise it is hidden.
            if (!isSameDate) {
                binding.clCallSeparator.visibility = View.VISIBLE
                // Adding 24 hours and testing isToday detects yesterday. A call at 23:30 yesterday
                // lands at 23:30 today. A null start time leaves the separator text empty.
                if (user.started?.let { DateUtils.isToday(it + 24 * 60 * 60 * 1000L) } == true) {
                    binding.callSeparatorTV.text =
                        itemView.context.getString(R.string.yesterday)
                } else {
                    binding.callSeparatorTV.text =
                        user.started?.let { Utils.getDate(it, "dd.MM.yyyy") }
                }
            } else {
                binding.clCallSeparator.visibility = View.GONE
            }

            // Runs after the block above, so it overrides it for the first row. The separator is
            // always shown and reads today, yesterday or the date. A null start time makes it read
            // today.
            if (isFirst) {
                binding.clCallSeparator.visibility = View.VISIBLE
                if (user.started != null) {
                    if (user.started?.let { DateUtils.isToday(it) } == true) {
                        binding.callSeparatorTV.text =
                            itemView.context.getString(R.string.today)
                    } else {
                        // The same one-day shift of 86,400,000 ms as above, tested only after the
                        // today check has failed.
                        if (user.started?.let { DateUtils.isToday(it.plus(24 * 60 * 60 * 1000)) } == true
                        ) {
                            binding.callSeparatorTV.text =
                                itemView.context.getString(R.string.yesterday)
                        } else {
                            binding.callSeparatorTV.text = user.started?.let { Utils.getDate(it, "dd.MM.yyyy") }
                        }
                    }
                } else {
                    binding.callSeparatorTV.text =
                        itemView.context.getString(R.string.today)
                }
            }

            // звонок

            binding.callTime.visibility = View.VISIBLE
            // Both call buttons start hidden; they appear only when the summary below reports a
            // live call for this row.
            binding.ibAudioCall.visibility = View.GONE
            binding.ibCancelCall.visibility = View.GONE

            // GetCallSummary fills this object for the destination id. That id is the user's when
            // a user model is given, otherwise the room's, and empty when neither has one.
            val callSummaryData = CallEngine.CallSummaryData()
            val destId =
                if (userModel != null) userModel._id ?: "" else roomModel?._id ?: ""
            CallEngine.GetInstance().GetCallSummary(destId, callSummaryData)
            // The live-call controls apply only when the engine reports an accept or cancel state
            // and this entry either has no end time or has an id equal to the engine's conference
            // id. Otherwise the row stays a plain history entry.
            if ((callSummaryData.mfCallAccept || callSummaryData.mfCallCancel)
                && (user.ended == null || callSummaryData.mszConferenceId.equals(user.id))
            ) {
                // INVISIBLE keeps the duration's layout space while the buttons are shown.
                binding.callTime.visibility = View.INVISIBLE

                if (callSummaryData.mfCallAccept) {
                    binding.ibAudioCall.visibility = View.VISIBLE
                    // The label depends on whether the current user started the call.
                    if (callSummaryData.mszInitiatorId == UserSingleton.getInstance().user._id) {
                        binding.callStatus.text =
                            itemView.context.getString(R.string.conference_call___)
                    } else {
                        binding.callStatus.text =
                            itemView.context.getString(R.string.incoming_call___)
                    }
                    // isMuted only selects the icon variant; the button's behaviour is unchanged.
                    if (isMuted) {
                        binding.ibAudioCall.setImageResource(R.drawable.ic_audio_call_mute)
                    } else {
                        binding.ibAudioCall.setImageResource(R.drawable.ic_audio_call)
                    }
                } else {
                    binding.ibAudioCall.visibility = View.GONE
                }

                if (callSummaryData.mfCallCancel) {
                    // In the cancel state, the label reads conference or outgoing depending on the
                    // engine's conference flag. Text and icon tint turn grey, overriding any red
                    // missed styling set above.
                    if (CallEngine.GetInstance().IsConference()) {
                        binding.callStatus.text =
                            itemView.context.getString(R.string.conference_call___)
                        binding.callStatus.setTextColor(itemView.context.getColor(R.color.grey))
                        binding.iconCallType.setColorFilter(
                            itemView.context.getColor(R.color.grey),
                            PorterDuff.Mode.SRC_ATOP
                        )
                    } else {
                        binding.callStatus.text =
                            itemView.context.getString(R.string.outgoing_call___)
                        binding.callStatus.setTextColor(itemView.context.getColor(R.color.grey))
                        binding.iconCallType.setColorFilter(
                            itemView.context.getColor(R.color.grey),
                            PorterDuff.Mode.SRC_ATOP
                        )
                    }
                    binding.ibCancelCall.visibility = View.VISIBLE
                    if (isMuted) {
                        binding.ibCancelCall.setImageResource(R.drawable.ic_cancel_call_mute)
                    } else {
                        binding.ibCancelCall.setImageResource(R.drawable.ic_cancel_call)
                    }
                } else {
                    binding.ibCancelCall.visibility = View.GONE
                }
                binding.ibAudioCall.setOnClickListener {
                    // mfExistingCallAccept chooses between joining the existing conference as an
                    // audio call through MakeCall and accepting the incoming call by conference
                    // id. Both go out through onCallAction.
                    if (callSummaryData.mfExistingCallAccept) {
                        onCallAction.invoke(
                            CallActionClick.MakeCall(
                                user = userModel,
                                room = roomModel,
                                isVideo = false,
                                isExist = true,
                                existConfId = callSummaryData.mszConferenceId
                            )
                        )
                    } else {
                        onCallAction.invoke(
                            CallActionClick.AcceptCall(
                                confId = callSummaryData.mszConferenceId
                            )
                        )
                    }
                }

                binding.ibCancelCall.setOnClickListener {
                    // Cancel goes out directly through a fresh ConferenceUtils instead of through
                    // onCallAction.
                    val mConferenceUtils =
                        ConferenceUtils(itemView.context)
                    mConferenceUtils.sendCancelCall()
                }
            }

        }
    }
}
