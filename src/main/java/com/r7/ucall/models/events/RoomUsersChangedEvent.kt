/*
 * Carries a room's user count together with nullable lists of added and changed user entries and
 * of deleted user IDs.
 */
package com.r7.ucall.models.events

data class RoomUsersChangedEvent(
    val _id: String,
    val roomID: String,
    val usersCount: Int,
    val newUsers: List<RoomUserChange>?,
    val changedUsers: List<RoomUserChange>?,
    val deletedUserIds: List<String>?
)
