/*
 * Holds updated messages with an enum source, and the secondary constructor turns a source string
 * into that enum.
 */
package com.r7.ucall.models.events

import com.r7.ucall.models.room_models.Message

/// Событие об обновлении сообщений

data class MessagesUpdatedEvent(val source: ESource, val messageList: List<Message>) {
    constructor(szSource: String, messages: List<Message>): this(ESource.decodeSource(szSource), messages)

    enum class ESource{
        Unknown,
        Edit,
        Read;

        companion object{
            fun decodeSource(source: String): ESource{
                // Names match ignoring case, so "read" gives Read, while an unmatched string such
                // as "delete" gives Unknown.
                return entries.firstOrNull { it.name.equals(source, true) } ?: Unknown
            }
        }
    }
}
