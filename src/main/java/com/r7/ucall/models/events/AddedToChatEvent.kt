/*
 * Event payload that pairs a room id with its full RoomModel.
 */
package com.r7.ucall.models.events

import com.r7.ucall.models.RoomModel

data class AddedToChatEvent(
    val roomID: String,
    val room: RoomModel,
)
