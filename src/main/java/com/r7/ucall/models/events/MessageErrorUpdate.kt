package com.r7.ucall.models.events

import com.r7.ucall.models.room_models.Message

/**
 * A message could not be sent; lists showing it redraw it as failed.
 */
class MessageErrorUpdate(val message: Message) {
    override fun toString(): String = "MessageErrorUpdate(localId=${message.localID})"
}
