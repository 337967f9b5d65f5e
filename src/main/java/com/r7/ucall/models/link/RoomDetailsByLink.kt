/*
 * Room details with its users and avatar; Gson reads the JSON key roomID into roomId, the only
 * field declared nullable.
 */
package com.r7.ucall.models.link

import com.google.gson.annotations.SerializedName
import com.r7.ucall.models.AvatarModel
import com.r7.ucall.models.UserModel

data class RoomDetailsByLink(
    val link: String,
    val roomName: String,
    val usersCount: Int,
    val roomAvatar: AvatarModel,
    val readOnly: Int,
    val users: List<UserModel>,
    val byApproveAccess: Boolean,
    @SerializedName("roomID")
    val roomId: String?
)
