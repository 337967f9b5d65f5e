/*
 * Groups several join request ids under one room id and a count.
 */
package com.r7.ucall.models.events

data class JoinRequestsAcceptedEvent(
    val countInRoom: Int,
    val joinRequestIds: List<String>,
    val roomID: String
)
