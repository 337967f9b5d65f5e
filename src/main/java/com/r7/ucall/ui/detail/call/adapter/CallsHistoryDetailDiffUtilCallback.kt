/*
 * Tells DiffUtil how two call-history lists differ. Items are matched by id, and a matched item
 * counts as unchanged only when its started, ended, status and typeDirection all match and the
 * current and previous conference are equal.
 */
package com.r7.ucall.ui.detail.call.adapter

import androidx.recyclerview.widget.DiffUtil
import com.r7.ucall.models.calls_history_models.LastHistoryDetailConference
import com.r7.ucall.models.conference.ConferenceCallReceived

class CallsHistoryDetailDiffUtilCallback(
    private val oldList : List<LastHistoryDetailConference>,
    private val newList : List<LastHistoryDetailConference>,
    private val currentConference: ConferenceCallReceived?,
    private val prevCurrentConference: ConferenceCallReceived?
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val insideData = oldList[oldItemPosition]
        val outsideData = newList[newItemPosition]
        return insideData.id == outsideData.id
    }

    /**
     * For example, an item whose ended goes from null to a time keeps its id. It is therefore
     * reported as a change rather than a removal and insertion, and its row is rebound.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val insideData = oldList[oldItemPosition]
        val outsideData = newList[newItemPosition]
        val isSameMessageStatus = insideData.started == outsideData.started
        return currentConference == prevCurrentConference &&
                isSameMessageStatus &&
                insideData.ended == outsideData.ended &&
                insideData.status == outsideData.status &&
                insideData.typeDirection == outsideData.typeDirection
    }
}
