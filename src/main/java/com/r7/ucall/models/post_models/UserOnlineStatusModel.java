/*
 * Wraps an int status; the constants give 1 for online and 0 for offline.
 */
package com.r7.ucall.models.post_models;

public class UserOnlineStatusModel {
    public static final int STATUS_ONLINE = 1;
    public static final int STATUS_OFFLINE = 0;
    public int status;

    public UserOnlineStatusModel(int status) {
        this.status = status;
    }
}
