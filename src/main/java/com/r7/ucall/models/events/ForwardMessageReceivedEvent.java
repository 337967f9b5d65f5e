/*
 * Holds one ForwardMessage given to the constructor and hands it back through the getter, with no
 * setter to replace it.
 */
package com.r7.ucall.models.events;

import com.r7.ucall.models.ForwardMessage;

public class ForwardMessageReceivedEvent {
    private ForwardMessage forwardMessage;

    public ForwardMessageReceivedEvent(ForwardMessage forwardMessage) {
        this.forwardMessage = forwardMessage;
    }

    public ForwardMessage getForwardMessage() {
        return forwardMessage;
    }
}
