/*
 * Wraps a list of CallsHistoryGroupElement entries in a single immutable holder.
 */
package com.r7.ucall.models.response_models

import com.r7.ucall.models.room_models.CallsHistoryGroupElement

data class SearchCallsGroupsList(
    val list: List<CallsHistoryGroupElement>
)
