/*
 * Declares a class with no members or state, so only its type carries meaning.
 */
package com.r7.ucall.models.room_history_action.events

class RoomsListClearEvent
