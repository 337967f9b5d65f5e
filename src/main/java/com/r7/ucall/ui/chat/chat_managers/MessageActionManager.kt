/*
 * Tracks the reply, edit and forward state of the message being composed, plus one saved slot that
 * can park that state and bring it back later. saveAndClear fills the slot and resets the current
 * state. restore moves the slot back. hasCanRestore reads the slot's restore flag once.
 */
package com.r7.ucall.ui.chat.chat_managers

import android.text.Editable
import com.r7.ucall.models.MessageToForwardVO

class MessageActionManager {

    var current: MessageActionState = MessageActionState()
    var messageBeforeEditing: Editable? = null
    private var saved: MessageActionState = MessageActionState()

    fun setForwardMessages(messages: List<MessageToForwardVO>) {
        current = current.copy(forwardMessages = messages as ArrayList<MessageToForwardVO>)
    }

    fun clearEditId() {
        current = current.copy(editMessageId = "")
        messageBeforeEditing = null
    }

    fun hasReplyId(): Boolean = current.replyMessageId.isNotEmpty()

    fun hasEditId(): Boolean = current.editMessageId.isNotEmpty()

    fun saveAndClear(
        canRestore: Boolean,
        forwardMessages: ArrayList<MessageToForwardVO>
    ) {
        // The snapshot is taken from current before current is reset. Swapping these two steps
        // would save an empty state.
        saved = current.copy(
            canRestore = canRestore,
            forwardMessages = forwardMessages
        )
        current = MessageActionState()
    }

    fun restore(): MessageActionState {
        // isEmpty uses data-class equality, so a slot holding only defaults and an empty list
        // counts as empty, and current is returned untouched.
        if (saved.isEmpty()) return current
        current = saved
        saved = MessageActionState()
        return current
    }

    fun replaceSaved(
        replyMessageId: String,
        forwardMessages: ArrayList<MessageToForwardVO>
    ) {
        saved = MessageActionState(
            replyMessageId = replyMessageId,
            forwardMessages = forwardMessages
        )
    }

    fun hasCanRestore(): Boolean {
        val can = saved.canRestore
        // The flag is cleared after it is read, so a second call returns false until saveAndClear
        // sets it again.
        saved = saved.copy(canRestore = false)
        return can
    }

    fun clearReplyId() {
        current = current.copy(replyMessageId = "")
    }
}
