/*
 * Identifies a canceled join request by its id and room, along with the countInRoom integer.
 */
package com.r7.ucall.models.events

data class JoinRequestCanceledEvent(val countInRoom: Int, val joinRequestId: String, val roomID: String)
