/*
 * Data class for one chat; id, owner, creation time, room ID and users list are fixed, while name,
 * avatar, counts and access flags can change in place.
 */
package com.r7.ucall.models

data class ChatModel(
    val _id: String,
    var name: String,
    val created: Long,
    var avatar: AvatarModel,
    var color: String,
    val owner: String,
    var usersCount: Int,
    val users: List<RoomUserModel>,
    val roomID: String,
    var supportedCallTypes: List<String>,
    var isReadOnly: Int,
    var safeChat: Int,
    var mobileOnlyMessageAccess: Int,
    var guestMessageAccessForbidden: Int,
    var hasGuests: Boolean
)
