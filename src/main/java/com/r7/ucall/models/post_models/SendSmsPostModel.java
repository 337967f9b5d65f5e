/*
 * Holds an organization id and a phone number, which the constructor takes in that order.
 */
package com.r7.ucall.models.post_models;

public class SendSmsPostModel {
    public String organizationId;
    public String phoneNumber;

    public SendSmsPostModel(String organizationId, String phoneNumber) {
        this.phoneNumber = phoneNumber;
        this.organizationId = organizationId;
    }
}
