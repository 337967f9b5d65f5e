/*
 * Holds the list of room messages, with no constructor or methods.
 */
package com.r7.ucall.models.room_models;

import java.util.List;

public class GetMessagesData {
    public List<Message> messages;
}
