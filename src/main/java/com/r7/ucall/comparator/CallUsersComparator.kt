package com.r7.ucall.comparator

import androidx.recyclerview.widget.DiffUtil
import com.r7.ucall.models.calls_history_models.call_statistic.ConferenceStatisticUser

/**
 * Participants of a call's statistics; the row also redraws when it is opened or closed.
 */
class CallUsersComparator : DiffUtil.ItemCallback<ConferenceStatisticUser>() {
    override fun areItemsTheSame(oldItem: ConferenceStatisticUser, newItem: ConferenceStatisticUser): Boolean {
        return oldItem._id == newItem._id
    }

    override fun areContentsTheSame(oldItem: ConferenceStatisticUser, newItem: ConferenceStatisticUser): Boolean {
        return oldItem == newItem
    }
}
