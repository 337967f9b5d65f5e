/*
 * Holds one request to join a room, with its status and the embedded user and room models.
 */
package com.r7.ucall.models.request_to_join_room

import com.google.gson.annotations.SerializedName
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.UserModel

data class RequestToJoinRoom(
    @SerializedName("_id")
    val id: String,
    val status: String,
    val userId: String,
    @SerializedName("roomID")
    val roomId: String,
    val user: UserModel,
    val room: RoomModel
)
