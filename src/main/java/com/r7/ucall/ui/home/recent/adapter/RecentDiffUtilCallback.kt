package com.r7.ucall.ui.home.recent.adapter

import androidx.recyclerview.widget.DiffUtil
import com.r7.ucall.models.conference.ConferenceCallReceived
import com.r7.ucall.models.room_models.RecentModel

/**
 * Tells DiffUtil how the recent list changed. Rows are matched by _id, and their contents count as
 * unchanged only when the models are equal and the current conference has not changed.
 */
class RecentDiffUtilCallback(
    private val oldList: List<RecentModel>,
    private val newList: List<RecentModel>,
    private val currentConference: ConferenceCallReceived?,
    private val prevCurrentConference: ConferenceCallReceived?
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition]._id == newList[newItemPosition]._id
    }

    /**
     * Any change to the conference, for example from null to an active call, marks every matched
     * pair as changed, so all rows rebind even when their models are equal.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return newList[newItemPosition] == oldList[oldItemPosition] &&
            currentConference == prevCurrentConference
    }
}
