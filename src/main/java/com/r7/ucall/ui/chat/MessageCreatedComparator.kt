/*
 * Orders messages by created, ascending, using compareValues, which puts nulls first.
 */
package com.r7.ucall.ui.chat

import com.r7.ucall.models.room_models.Message

class MessageCreatedComparator : Comparator<Message> {
    override fun compare(a: Message, b: Message): Int {
        return compareValues(a.created, b.created)
    }
}
