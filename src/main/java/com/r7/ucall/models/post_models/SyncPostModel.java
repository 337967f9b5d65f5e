/*
 * Carries an organization and phone numbers, with the numbers held as one string, not a list.
 */
package com.r7.ucall.models.post_models;

public class SyncPostModel {
    public String organization;
    public String phoneNumbers;

    public SyncPostModel(String organization, String phoneNumbers) {
        this.organization = organization;
        this.phoneNumbers = phoneNumbers;
    }
}
