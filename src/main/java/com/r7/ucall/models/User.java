package com.r7.ucall.models;

/**
 * A user as the server names one in lists and socket events (for example the user who left).
 */
public class User {
    public String _id;
    public String userID;
    public String name;
    public String avatarURL;
    public String roomID;
    public long created;

    @Override
    public String toString() {
        return "User{" +
                "_id='" + _id + '\'' +
                ", userID='" + userID + '\'' +
                ", name='" + name + '\'' +
                ", avatarURL='" + avatarURL + '\'' +
                ", roomID='" + roomID + '\'' +
                ", created=" + created +
                '}';
    }
}
