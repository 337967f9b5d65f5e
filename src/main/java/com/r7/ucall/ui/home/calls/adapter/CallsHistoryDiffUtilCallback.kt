/*
 * Tells DiffUtil how two call-history lists differ. Rows are the same item when their _id matches.
 * A matched row keeps its content only when name, avatar, in-call flag, mute flag and the last
 * conference's start, end, status and direction all agree, and the adapter's conference has not
 * changed.
 */
package com.r7.ucall.ui.home.calls.adapter

import androidx.recyclerview.widget.DiffUtil
import com.r7.ucall.models.conference.ConferenceCallReceived
import com.r7.ucall.models.room_models.CallsHistoryDataElement

class CallsHistoryDiffUtilCallback(
    private val oldList: List<CallsHistoryDataElement>,
    private val newList: List<CallsHistoryDataElement>,
    private val currentConference: ConferenceCallReceived?,
    private val prevCurrentConference: ConferenceCallReceived?,
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldCall = oldList[oldItemPosition]
        val newCall = newList[newItemPosition]
        return oldCall._id == newCall._id
    }

    /**
     * Returns false as soon as any shown value differs; otherwise true, so DiffUtil skips
     * rebinding that row.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldCall = oldList[oldItemPosition]
        val newCall = newList[newItemPosition]

        // The user's name comes first and the room's name is the fallback; when both are missing
        // the value is null, and two nulls compare equal.
        val oldName = oldCall.user?.name ?: oldCall.room?.name
        val newName = newCall.user?.name ?: newCall.room?.name

        // The in-call flag is taken only from user, so two rows without a user both give null and
        // never differ here.
        val oldIsInCall = oldCall.user?.inCall
        val newIsInCall = newCall.user?.inCall

        val oldAvatar = oldCall.user?.avatar ?: oldCall.room?.avatar
        val newAvatar = newCall.user?.avatar ?: newCall.room?.avatar

        // The conference check is the same for every row: if the previous conference was null and
        // one is now set, every row matched by _id counts as changed.
        if (oldName != newName ||
            oldAvatar != newAvatar ||
            oldIsInCall != newIsInCall ||
            oldCall.chatIsMuted != newCall.chatIsMuted ||
            currentConference != prevCurrentConference ||
            oldCall.lastConference?.started != newCall.lastConference?.started ||
            oldCall.lastConference?.ended != newCall.lastConference?.ended ||
            oldCall.lastConference?.status != newCall.lastConference?.status ||
            oldCall.lastConference?.typeDirection != newCall.lastConference?.typeDirection
        ) return false


        return true
    }
}
