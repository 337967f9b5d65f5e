package com.r7.ucall.models

/**
 * Body of the older room members request: new roles of members, ids of members to remove, and
 * members (users or phone numbers) to add. Only what is set is sent.
 */
data class ChangeRoomMembersModel(
    val users: List<RoomUserModel>? = null,
    val deleteUsers: List<String>? = null,
    val newUsers: List<RoomNewUserModel>? = null
)
