/*
 * Groups selectable join requests with two separate counts, a total and a search count.
 */
package com.r7.ucall.models.request_to_join_room

data class SelectableRequestsToJoinRoom(
    val requests: List<SelectableRequestToJoinRoom>,
    val totalCount: Int,
    val searchCount: Int
)
