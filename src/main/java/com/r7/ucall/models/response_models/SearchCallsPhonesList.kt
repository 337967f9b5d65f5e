/*
 * Wraps a list of CallsHistoryUserElement entries and has the same shape as SearchCallsUsersList.
 */
package com.r7.ucall.models.response_models

import com.r7.ucall.models.room_models.CallsHistoryUserElement

data class SearchCallsPhonesList(
    val list: List<CallsHistoryUserElement>
)
