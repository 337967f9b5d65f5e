/*
 * Pairs an activation code with a push token, both stored as given to the constructor.
 */
package com.r7.ucall.models.post_models;

public class SendCodePostModel {
    public String activationCode;
    public String pushToken;

    public SendCodePostModel(String activationCode, String pushToken) {
        this.activationCode = activationCode;
        this.pushToken = pushToken;
    }
}
