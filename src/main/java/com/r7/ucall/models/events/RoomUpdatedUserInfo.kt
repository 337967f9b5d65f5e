/*
 * Pairs a user id with an integer status; both fields have defaults, so it can be built with no
 * arguments.
 */
package com.r7.ucall.models.events

data class RoomUpdatedUserInfo(
    val id: String = "",
    val status: Int = 0
)
