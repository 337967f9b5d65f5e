/*
 * Orders messages by ascending created value; explicit comparisons instead of subtraction avoid
 * overflow on large values.
 */
package com.r7.ucall.utils;

import com.r7.ucall.models.room_models.Message;

import java.util.Comparator;

public class MessageSortByCreated implements Comparator<Message> {

    @Override
    public int compare(Message lhs, Message rhs) {
        return lhs.created > rhs.created ? 1 : lhs.created < rhs.created ? -1 : 0;
    }
}
