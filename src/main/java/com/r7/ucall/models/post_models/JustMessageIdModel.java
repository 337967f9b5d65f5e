/*
 * Carries only a message id string, set once through the constructor.
 */
package com.r7.ucall.models.post_models;

public class JustMessageIdModel {
    public String messageId;

    public JustMessageIdModel(String messageId) {
        this.messageId = messageId;
    }
}
