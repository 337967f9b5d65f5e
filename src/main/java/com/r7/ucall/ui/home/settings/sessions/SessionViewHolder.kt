/*
 * Fills one session row: a device icon picked from the OS, the device name and client version from
 * the user agent parser, and an address-and-time line. The current session's row carries the
 * section header, plus the terminate-all button and other-devices header when other sessions
 * exist; every other row shows only its own terminate button.
 */
package com.r7.ucall.ui.home.settings.sessions

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemSessionBinding
import com.r7.ucall.models.session.UserSession
import com.r7.ucall.utils.formatIsoDate

class SessionViewHolder(
    private val binding: ItemSessionBinding,
    private val userAgentParser: UserAgentParser
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(
        item: UserSession,
        onTerminate: (UserSession) -> Unit,
        onTerminateAll: () -> Unit,
        totalCount: Int
    ) {

        binding.ivDeviceIcon.setImageResource(
            when (item.os) {
                UserSession.OsType.ANDROID -> R.drawable.ic_session_android
                UserSession.OsType.IOS -> R.drawable.ic_session_ios
                else -> R.drawable.ic_session_desktop
            }
        )

        val details = userAgentParser.parse(itemView.context, item)

        binding.tvDevice.text = details.deviceName
        binding.tvAppVersion.text = details.clientVersion

        // For example, a session that is not current gives "address • formatted date", using
        // updatedAt unless it is blank and createdAt otherwise; the current session shows the
        // online label instead of a date.
        binding.tvLocation.text = listOf(
            item.ipAddress,
            if (item.currentSession) itemView.context.getString(R.string.sessions_online)
            else formatIsoDate(item.updatedAt.ifBlank { item.createdAt })
        ).joinToString(" • ")

        // Both branches set every visibility and listener they touch because a holder can be
        // reused between the current row and other rows.
        if (item.currentSession) {
            binding.tvSectionHeader.visibility = View.VISIBLE
            binding.ibTerminate.visibility = View.GONE

            // With only one session in the list, the button and the other-devices header stay
            // hidden.
            binding.btnTerminateAll.visibility =
                if (totalCount > 1) View.VISIBLE else View.GONE

            binding.tvOtherDevicesHeader.visibility =
                if (totalCount > 1) View.VISIBLE else View.GONE

            binding.btnTerminateAll.setOnClickListener { onTerminateAll() }
        } else {
            binding.tvSectionHeader.visibility = View.GONE
            binding.ibTerminate.visibility = View.VISIBLE

            binding.btnTerminateAll.visibility = View.GONE
            binding.tvOtherDevicesHeader.visibility = View.GONE

            binding.ibTerminate.setOnClickListener {
                onTerminate(item)
            }
        }
    }
}
