/*
 * One page of join requests, together with the total count, page number and page size.
 */
package com.r7.ucall.models

import com.r7.ucall.models.request_to_join_room.RequestToJoinRoom

data class RequestsToJoinRoom(
    val list: List<RequestToJoinRoom>,
    val totalCount: Int,
    val page: Int,
    val size: Int
)
