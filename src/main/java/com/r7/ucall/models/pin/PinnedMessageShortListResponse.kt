/*
 * Builds a Message from a short pinned entry by copying the matching fields onto a new instance.
 */
package com.r7.ucall.models.pin

import com.r7.ucall.models.room_models.Message
import com.r7.ucall.utils.extensions.toArrayList

fun PinnedMessageShortEntry.toMessage(): Message {
    return Message().apply {
        // this@toMessage names the entry, because inside apply plain names resolve to the Message.
        _id = this@toMessage.id
        type = this@toMessage.type
        message = this@toMessage.message
        // Copies the entities into an ArrayList, and the value stays null when the entry has none.
        entities = this@toMessage.entities?.toArrayList()
        created = this@toMessage.created
        file = this@toMessage.file
        // The serial, pinnedForAll and pinnedForSelf values are not carried over.
        r7Document = this@toMessage.r7Document
    }
}
