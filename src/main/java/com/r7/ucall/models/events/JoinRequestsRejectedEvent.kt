/*
 * Has the same shape as the accepted event: request ids, room id and count.
 */
package com.r7.ucall.models.events

data class JoinRequestsRejectedEvent(
    val countInRoom: Int,
    val joinRequestIds: List<String>,
    val roomID: String
)
