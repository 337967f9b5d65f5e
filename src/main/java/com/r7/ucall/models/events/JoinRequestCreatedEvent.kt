/*
 * Carries one new join request's id, with its room and user given both as objects and as ids.
 */
package com.r7.ucall.models.events

import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.UserModel

data class JoinRequestCreatedEvent(
    val countInRoom: Int,
    val joinRequestId: String,
    val room: RoomModel,
    val roomID: String,
    val user: UserModel,
    val userId: String
)
