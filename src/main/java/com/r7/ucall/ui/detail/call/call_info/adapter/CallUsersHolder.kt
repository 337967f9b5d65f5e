/*
 * Fills one row of the conference participant list from a ConferenceStatisticUser: name, avatar,
 * connection type, connect and disconnect times, duration and whether the details section is
 * expanded. A click on the row hands that same item back to the caller's listener.
 */
package com.r7.ucall.ui.detail.call.call_info.adapter

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemCallInfoStatisticBinding
import com.r7.ucall.models.calls_history_models.call_statistic.ConferenceStatisticUser
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.formatDurationFull

@SuppressLint("SetTextI18n")
class CallUsersHolder(private val binding: ItemCallInfoStatisticBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(data: ConferenceStatisticUser, onClickListener: (ConferenceStatisticUser) -> Unit) {

        // The listener is set again on each bind, so a recycled holder reports the item it
        // currently shows.
        binding.root.setOnClickListener {
            onClickListener(data)
        }

        binding.tvName.text = data.name

        val avatar = data.avatar
        if (avatar != null) {
            binding.ivAvatar.loadAvatarForUserWithOutStatus(
                Utils.getAvatarUrl(avatar),
                data.name,
                data.color
            )
        } else {
            binding.ivAvatar.loadAvatarForUserWithOutStatus(
                "",
                data.name,
                data.color
            )
        }

        // Both phone values show the same label, and a type that fromInt maps to null shows a
        // dash.
        when (ConferenceStatisticUser.ConnectionType.fromInt(data.type)) {
            ConferenceStatisticUser.ConnectionType.INTERNAL_USER -> binding.tvConnectionType.text =
                itemView.context.getString(R.string.call_connection_type_internal)
            ConferenceStatisticUser.ConnectionType.PHONE_1, ConferenceStatisticUser.ConnectionType.PHONE_2 -> binding.tvConnectionType.text =
                itemView.context.getString(R.string.call_connection_type_phone)
            ConferenceStatisticUser.ConnectionType.GUEST -> binding.tvConnectionType.text =
                itemView.context.getString(R.string.call_connection_type_guest)
            null -> binding.tvConnectionType.text = "-"
        }
        // A zero timestamp means no value, so a startedAt of 0L shows "-" instead of a date
        // formatted as dd.MM.yyyy, HH:mm:ss.
        binding.tvTimeDateConnect.text = if (data.startedAt == 0L) "-" else
            Utils.getDate(data.startedAt, "dd.MM.yyyy, HH:mm:ss")
        binding.tvTimeDateDisconnect.text = if (data.endedAt == 0L) "-" else
            Utils.getDate(data.endedAt, "dd.MM.yyyy, HH:mm:ss")
        binding.tvDurationCall.text = if (data.duration == 0L) "-" else data.duration.formatDurationFull()

        // Both branches set the visibility and the arrow, so a recycled view never keeps the
        // expanded state of an earlier row.
        if (data.isOpen) {
            binding.llAdvancedInfo.visibility = View.VISIBLE
            binding.ivArrow.setImageResource(R.drawable.arrow_white_up)
        } else {
            binding.llAdvancedInfo.visibility = View.GONE
            binding.ivArrow.setImageResource(R.drawable.arrow_white_down)
        }
    }
}
