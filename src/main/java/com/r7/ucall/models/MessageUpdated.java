/*
 * Update notice carrying a type code, a room id, a user id and a User.
 */
package com.r7.ucall.models;

public class MessageUpdated {

    public int type;
    public  String roomID;
    public String userID;
    public User user;
}
