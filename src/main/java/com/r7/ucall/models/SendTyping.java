/*
 * Carries a typing event, with its user, type, room and user name, through a Parcel in the order
 * userID, type, roomID, userName. Equality and hashing use only userID and roomID, so events from
 * one user in one room are equal whatever their type.
 */
package com.r7.ucall.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SendTyping implements Parcelable {
    public String userID;
    public int type;
    public String roomID;
    public String userName;

    /**
     * Reads in the same order writeToParcel writes; the int type sits between two strings, so a
     * shift would misread it.
     */
    protected SendTyping(Parcel in) {
        userID = in.readString();
        type = in.readInt();
        roomID = in.readString();
        userName = in.readString();
    }

    @Override
    public String toString() {
        return "SendTyping{" +
                "userID='" + userID + '\'' +
                ", type=" + type +
                ", roomID='" + roomID + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }

    /**
     * Ignores type and userName: two events from user "u1" in room "r1" with types 1 and 2 compare
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SendTyping sendTyping = (SendTyping) o;

        if (userID != null ? !userID.equals(sendTyping.userID) : sendTyping.userID != null)
            return false;
        return roomID != null ? roomID.equals(sendTyping.roomID) : sendTyping.roomID == null;
    }

    /**
     * Uses the same two fields as equals, null counting as 0, so equal events hash alike.
     */
    @Override
    public int hashCode() {
        int result = userID != null ? userID.hashCode() : 0;
        result = 31 * result + (roomID != null ? roomID.hashCode() : 0);
        return result;
    }

    public static final Creator<SendTyping> CREATOR = new Creator<SendTyping>() {
        @Override
        public SendTyping createFromParcel(Parcel in) {
            return new SendTyping(in);
        }

        @Override
        public SendTyping[] newArray(int size) {
            return new SendTyping[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor: userID, type, roomID, userName.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userID);
        dest.writeInt(this.type);
        dest.writeString(this.roomID);
        dest.writeString(this.userName);
    }
}
