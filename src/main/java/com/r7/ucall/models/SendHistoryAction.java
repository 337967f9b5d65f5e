/*
 * Carries one action event for a user in a room, with its action, command and user name, and
 * passes it through a Parcel. Equality and hashing use only userId and roomID, so two different
 * actions by the same user in the same room are equal. The parcel order is action, roomID,
 * command, userId, userName, which differs from the field declaration order.
 */
package com.r7.ucall.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SendHistoryAction implements Parcelable {
    public String userId;
    public String action;
    public String roomID;
    public String command;
    public String userName;

    /**
     * Reads in the write order of writeToParcel, not the declaration order; reordering either side
     * swaps values between fields.
     */
    protected SendHistoryAction(Parcel in) {
        action = in.readString();
        roomID = in.readString();
        command = in.readString();
        userId = in.readString();
        userName = in.readString();
    }

    @Override
    public String toString() {
        return "SendHistoryAction{" +
                "userID='" + userId + '\'' +
                ", action" + action + '\'' +
                ", roomID" + roomID + '\'' +
                ", command" + command + '\'' +
                ", userName" + userName + '\'' +
                '}';
    }

    /**
     * Ignores action, command and userName: actions "a" and "b" with userId "u1" and roomID "r1"
     * compare equal, and either may replace the other in a set.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SendHistoryAction that = (SendHistoryAction) o;

        if (userId != null ? !userId.equals(that.userId) : that.userId != null) return false;
        return roomID != null ? roomID.equals(that.roomID) : that.roomID == null;
    }

    /**
     * Combines the same two fields as equals, with null counted as 0: two null ids give 31 * 0 + 0
     * = 0.
     */
    @Override
    public int hashCode() {
        int result = userId != null ? userId.hashCode() : 0;
        result = 31 * result + (roomID != null ? roomID.hashCode() : 0);
        return result;
    }

    public static final Creator<SendHistoryAction> CREATOR = new Creator<SendHistoryAction>() {
        @Override
        public SendHistoryAction createFromParcel(Parcel in) {
            return new SendHistoryAction(in);
        }

        @Override
        public SendHistoryAction[] newArray(int size) {
            return new SendHistoryAction[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in the order the Parcel constructor reads: action, roomID, command, userId,
     * userName.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        dest.writeString(this.roomID);
        dest.writeString(this.command);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
    }
}
