/*
 * Immutable value holding the id of a created room; equality compares that id.
 */
package com.r7.ucall.models.room_history_action.events

data class RoomCreatedEvent(val roomID: String)
