package com.r7.ucall.models.room_models

import com.google.gson.annotations.SerializedName

/**
 * A member's place in a room: the user id and the member's role (status) there.
 */
data class RoomUserInfoModel(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("role")
    val role: Int? = null
)
