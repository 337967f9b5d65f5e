/*
 * Declares the request-list actions a host can trigger: selection mode, search, select all, and
 * bulk accept or reject.
 */
package com.r7.ucall.request_to_join_room

import androidx.annotation.StringRes

interface RequestsToJoinRoomManager {
    fun changeSelectionMode(selectionMode: Boolean)
    fun setQuery(query: String)
    fun selectAllRequests(selected: Boolean)
    fun acceptAllRequests()
    fun rejectAllRequests()
    fun rejectAllRequestsExpiredLink(@StringRes dialogDescResId: Int)
}
