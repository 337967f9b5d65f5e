/*
 * Wraps one SendTyping value that is set once in the constructor and returned by the getter.
 */
package com.r7.ucall.models.events;

import com.r7.ucall.models.SendTyping;

public class TypingEvent {
    private SendTyping sendTyping;

    public TypingEvent(SendTyping sendTyping) {
        this.sendTyping = sendTyping;
    }

    public SendTyping getSendTyping() {
        return sendTyping;
    }
}
