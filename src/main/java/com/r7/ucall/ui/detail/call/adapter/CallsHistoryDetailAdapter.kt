/*
 * Feeds a list of LastHistoryDetailConference items to CallsDetailViewHolder rows, working out for
 * each position whether it is the first row and whether it shares a date with the row above.
 * updateData diffs the held list against a replacement using CallsHistoryDetailDiffUtilCallback,
 * dispatches the changes and then keeps the new list.
 */
package com.r7.ucall.ui.detail.call.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.databinding.ItemCallDetailBinding
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.calls_history_models.LastHistoryDetailConference
import com.r7.ucall.models.conference.ConferenceCallReceived
import com.r7.ucall.utils.Utils

class CallsHistoryDetailAdapter(
    var list: MutableList<LastHistoryDetailConference>,
    var userModel: UserModel?,
    var roomModel: RoomModel?,
    val isMuted: Boolean
) : RecyclerView.Adapter<CallsDetailViewHolder>() {

    /**
     * When this differs from prevCurrentConference, the diff callback reports every matched item
     * as changed, so all of those rows are rebound.
     */
    var currentConference: ConferenceCallReceived? = null
    private var prevCurrentConference: ConferenceCallReceived? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CallsDetailViewHolder {
        val binding = ItemCallDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CallsDetailViewHolder(binding)
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: CallsDetailViewHolder, position: Int) {
        list.reversed()
        holder.bind(
            data = list[position],
            isSameDate = if (position == 0) {
                true
            } else {
                isMessageInSameDate(list[position], list[position-1])
            },
            isFirst = if (position == 0) {
                true
            } else {
                false
            },
            isMuted = isMuted,
            userModel,
            roomModel
        )

        list[position].started
    }

    fun updateData(list: MutableList<LastHistoryDetailConference>) {
        val callsDiffUtilCallback = CallsHistoryDetailDiffUtilCallback(this.list, list, currentConference, prevCurrentConference)
        val diffResult = DiffUtil.calculateDiff(callsDiffUtilCallback)
        diffResult.dispatchUpdatesTo(this)
        this.list = list
    }

    /**
     * Compares the Utils.getDate strings of both started times. Both must be non-null, since the
     * !! operator throws otherwise.
     */
    private fun isMessageInSameDate(
        firstCall: LastHistoryDetailConference,
        secondCall: LastHistoryDetailConference
    ): Boolean {
        return Utils.getDate(firstCall.started!!) == Utils.getDate(secondCall.started!!)
    }
}
