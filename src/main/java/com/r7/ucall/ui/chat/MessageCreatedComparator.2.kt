package com.r7.ucall.ui.chat

import com.r7.ucall.models.room_models.Message

/**
 * Both arguments are cast to Message, so a null or any other type throws.
 */
internal class MessageCreatedComparator<T> : Comparator<Any?> {

    override fun compare(o: Any?, o1: Any?): Int {
        return compareValues((o as Message).created, (o1 as Message).created)
    }

}
