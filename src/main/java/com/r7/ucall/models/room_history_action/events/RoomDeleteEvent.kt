/*
 * Immutable value holding the id of a deleted room; equality compares that id.
 */
package com.r7.ucall.models.room_history_action.events

data class RoomDeleteEvent(val roomId:String)
