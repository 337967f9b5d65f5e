/*
 * Value holder with a creation flag and two string identifiers, _id and roomID.
 */
package com.r7.ucall.models.events

data class RoomCreatedEvent(
    val isCreated: Boolean, val _id: String, val roomID: String
)
