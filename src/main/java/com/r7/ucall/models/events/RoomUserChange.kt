/*
 * Pairs a user id with an integer status; unlike RoomUpdatedUserInfo, both fields are required.
 */
package com.r7.ucall.models.events

data class RoomUserChange(
    val id: String,
    val status: Int
)
