package com.r7.ucall.models.link

import com.r7.ucall.models.AvatarModel
import com.r7.ucall.models.UserModel

/**
 * DTO для получения деталей комнаты по ссылке приглашения.
 */
data class RoomDetailsByLinkDataDto(
        val _id: String,
        val name: String,
        val avatar: AvatarModel,
        val usersCount: Int,
        val users: List<UserModel>,
        val readOnly: Int,
        val userStatusInRoom: Int?,
        val roomID: String,
        val joinRequest: LinkJoinRequest?
)
