/*
 * Data class with two string identifiers, giving value-based equality and copy.
 */
package com.r7.ucall.models.events

data class RoomDeletedEvent(
    val _id: String, val roomID: String
)
