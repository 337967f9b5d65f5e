/*
 * Immutable value for the reply, edit and forward state, where an empty id means none and equality
 * with EMPTY marks a blank state.
 */
package com.r7.ucall.ui.chat.chat_managers

import com.r7.ucall.models.MessageToForwardVO

data class MessageActionState(
    val replyMessageId: String = "",
    val editMessageId: String = "",
    val forwardMessages: ArrayList<MessageToForwardVO> = ArrayList(),
    val canRestore: Boolean = false
) {
    fun isEmpty(): Boolean = this == EMPTY

    companion object {
        val EMPTY = MessageActionState()
    }
}
