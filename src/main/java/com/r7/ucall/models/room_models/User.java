/*
 * Describes one row of the Room table USERS, keyed by userID, with flat profile fields and a
 * nested UserModel.
 */
package com.r7.ucall.models.room_models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.r7.ucall.models.UserModel;

@Entity(tableName = "USERS")
public class User {
    /**
     * Must be non-null because it is the primary key; _id is a separate field and is not the key.
     */
    @NonNull
    @PrimaryKey
    public String userID;
    public String name;
    public String avatarURL;
    public String roomID;
    public String pushToken;
    public String _id;
    public long created;
    public Integer isFavorite;
    public UserModel userModel;

    /**
     * Leaves out userModel, so the logged output shows only the flat fields.
     */
    @Override
    public String toString() {
        return "User{" +
                "userID='" + userID + '\'' +
                ", name='" + name + '\'' +
                ", avatarURL='" + avatarURL + '\'' +
                ", roomID='" + roomID + '\'' +
                ", pushToken='" + pushToken + '\'' +
                ", _id='" + _id + '\'' +
                ", created=" + created +
                ", isFavorite=" + isFavorite +
                '}';
    }
}
