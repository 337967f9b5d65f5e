/*
 * Holds one room Message given to the constructor and exposes it through a getter, with no setter.
 */
package com.r7.ucall.models.events;

import com.r7.ucall.models.room_models.Message;

public class MessageRecievedEvent {
    private Message message;

    public MessageRecievedEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
