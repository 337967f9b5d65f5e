/*
 * Carries the Message list to delete plus a deleteForAll flag, compared by reference.
 */
package com.r7.ucall.models.events

import com.r7.ucall.models.room_models.Message

class DeleteMessagesEvent(val selectedData: List<Message>, val deleteForAll: Boolean) {
}
