/*
 * Fills one call-history row from a LastHistoryDetailConference with a direction or missed label,
 * a colour and icon tint, a time, a duration or busy text, and an optional date separator set by
 * the adapter's isSameDate and isFirst flags. It then fills a CallEngine call summary, keyed by
 * the user or room id. When that summary reports an accept or cancel state, the row shows audio or
 * cancel buttons that call into ConferenceUtils.
 */
package com.r7.ucall.ui.detail.call.adapter

import android.graphics.Color
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemCallDetailBinding
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.calls_history_models.LastHistoryDetailConference
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.call.ConferenceUtils
import com.r7.ucall.utils.Utils

class CallsDetailViewHolder(private val binding : ItemCallDetailBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(
        data : LastHistoryDetailConference,
        isSameDate : Boolean,
        isFirst : Boolean,
        isMuted : Boolean,
        userModel : UserModel?,
        roomModel: RoomModel?
        ) {
        binding.apply {
            iconCallType.visibility = View.GONE
            callDate.text = data.started?.let { Utils.getDate(it,"HH:mm") } ?: ""
            callStatus.setTextColor(Color.parseColor("#767889"))
            // The branches are tried in order, so typeDirection 2 gives the outgoing label even
            // when status is 4 or 6. Statuses 4 and 6 both give the missed label in the missed
            // colour, and anything unmatched leaves the text empty.
            callStatus.text = when{
                data.typeDirection == 2 -> itemView.context.getString(R.string.outgoing)
                data.status == 4 -> {
                    callStatus.setTextColor(Color.parseColor("#ff1552"))
                    itemView.context.getString(R.string.missed)
                }
                data.status == 6 -> {
                    callStatus.setTextColor(Color.parseColor("#ff1552"))
                    itemView.context.getString(R.string.missed)
                }
                data.typeDirection == 1 -> {
                    itemView.context.getString(R.string.incoming)
                }
                else -> ""
            }

            iconCallType.visibility = View.VISIBLE
            Glide.with(iconCallType).run {
                load(R.drawable.icon_call_red)
            }.into(iconCallType)
            // The tint is chosen by comparing the label text, so only rows whose label came out as
            // the missed string get the missed colour.
            if(callStatus.text != itemView.context.getString(R.string.missed)){
               iconCallType.setColorFilter(Color.parseColor("#767889"),  android.graphics.PorterDuff.Mode.SRC_ATOP)
            }else{
                iconCallType.setColorFilter(Color.parseColor("#ff1552"),  android.graphics.PorterDuff.Mode.SRC_ATOP)
            }
            // For typeDirection 2 the busy text is only a fallback: it is replaced below when the
            // status is not 4 or 6, both timestamps exist and getHistoryDateDiff returns non-empty
            // text.
            callTime.text = ""
            if(data.typeDirection == 2){
                callTime.text = itemView.context.getString(R.string.busy)
            }
            if (data.status != 4 && data.status != 6 ){
                data.started?.let { started ->
                    data.ended?.let { ended ->
                        val callTimeString = Utils.getHistoryDateDiff(started, ended, itemView.resources)
                        if (!TextUtils.isEmpty(callTimeString)){
                            callTime.text = callTimeString
                        }
                    }
                }
            }

            // A row without data.started shows its separator with empty text.
            if (!isSameDate) {
                clCallSeparator.visibility = View.VISIBLE
                val started = data.started
                if (started == null) callSeparatorTV.text = ""
                else if (DateUtils.isToday(started+86400000)){
                    callSeparatorTV.text = itemView.context.getString(R.string.yesterday)
                }else{
                    callSeparatorTV.text = Utils.getDate(started, "dd.MM.yyyy")
                }
            }
            else clCallSeparator.visibility = View.GONE

            // Runs after the isSameDate block and overrides it. The adapter passes both flags as
            // true for position 0, so the first row gets a separator even though isSameDate alone
            // would hide it.
            if (isFirst) {
                clCallSeparator.visibility = View.VISIBLE
                val started = data.started
                if (started == null) callSeparatorTV.text = ""
                else if (DateUtils.isToday(started)) callSeparatorTV.text = itemView.context.getString(R.string.today)
                else if(DateUtils.isToday(started+86400000)){
                    callSeparatorTV.text = itemView.context.getString(R.string.yesterday)
                }else{
                    callSeparatorTV.text = Utils.getDate(started, "dd.MM.yyyy")
                }
            }

            // Restores the plain history state before the live-call checks, because a reused
            // holder may still show buttons or a hidden time from a previous row.
            callTime.visibility = View.VISIBLE
            ibAudioCall.visibility = View.GONE
            ibCancelCall.visibility = View.GONE

            val callSummary = CallEngine.CallSummaryData()
            // The user id takes precedence over the room id; with neither, an empty id is passed.
            var userId = ""
            if (userModel != null){
                userId = userModel._id ?: ""
            } else if (roomModel != null){
                userId = roomModel._id ?: ""
            }

            CallEngine.GetInstance().GetCallSummary(userId, callSummary)
            // Without an accept or cancel flag the row stays a plain history row. A row with an
            // ended time gets call controls only if its id matches the summary's conference id; a
            // row with no ended time skips that check.
            if (!callSummary.mfCallAccept && !callSummary.mfCallCancel) return
            if (data.ended != null){
                if (!callSummary.mszConferenceId.equals(data.id)) return
            }
            // INVISIBLE keeps the time's layout space while the buttons are shown.
            callTime.visibility = View.INVISIBLE

            // ------------- accept call
            if (callSummary.mfCallAccept) {
                ibAudioCall.visibility = View.VISIBLE
                if (callSummary.mszInitiatorId == UserSingleton.getInstance().user._id){
                    callStatus.text = itemView.context.getString(R.string.conference_call___)
                } else {
                    callStatus.text = itemView.context.getString(R.string.incoming_call___)
                }
                if (isMuted){
                    ibAudioCall.setImageResource(R.drawable.ic_audio_call_mute)
                } else {
                    ibAudioCall.setImageResource(R.drawable.ic_audio_call)
                }
            } else {
                ibAudioCall.visibility = View.GONE
            }

            // The cancel state resets the label and tint to the neutral colour, overriding any
            // missed colour set above. IsConference chooses between the conference and outgoing
            // labels.
            if (callSummary.mfCallCancel) {
                if (CallEngine.GetInstance().IsConference()) {
                    callStatus.text = itemView.context.getString(R.string.conference_call___)
                    callStatus.setTextColor(Color.parseColor("#767889"))
                    iconCallType.setColorFilter(Color.parseColor("#767889"),  android.graphics.PorterDuff.Mode.SRC_ATOP)
                }else{
                    callStatus.text = itemView.context.getString(R.string.outgoing_call___)
                    callStatus.setTextColor(Color.parseColor("#767889"))
                    iconCallType.setColorFilter(Color.parseColor("#767889"),  android.graphics.PorterDuff.Mode.SRC_ATOP)
                }
                ibCancelCall.visibility = View.VISIBLE
                if (isMuted){
                    ibCancelCall.setImageResource(R.drawable.ic_cancel_call_mute)
                } else {
                    ibCancelCall.setImageResource(R.drawable.ic_cancel_call)
                }
            } else {
                ibCancelCall.visibility = View.GONE
            }

            // The listeners capture this bind's callSummary and are set only on this path; after
            // an early return both buttons are GONE. With mfExistingCallAccept the click calls
            // makeCall with mfIsVideoCall false and the summary's conference id; otherwise it
            // calls acceptCall with that id.
            ibAudioCall.setOnClickListener {
                if (callSummary.mfExistingCallAccept) {
                    ConferenceUtils.getInstance(itemView.context).makeCall(itemView.context, userModel, roomModel, mfIsVideoCall = false, mfIsFromHistory = true,
                        mszConferenceId = callSummary.mszConferenceId)
                } else {
                    ConferenceUtils.getInstance(itemView.context).acceptCall(itemView.context, mszConferenceId = callSummary.mszConferenceId)
                }
            }

            ibCancelCall.setOnClickListener {
                ConferenceUtils.getInstance(itemView.context).sendCancelCall()
            }

        }
    }
}
