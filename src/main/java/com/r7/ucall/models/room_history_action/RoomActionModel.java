/*
 * Holds a room's id, room id, user and unread counts, chat type and a list of UserActionModel
 * entries, and converts them to and from an Android Parcel. writeToParcel and the private Parcel
 * constructor must handle the fields in the same order, and CREATOR is how the platform rebuilds
 * instances from a parcel.
 */
package com.r7.ucall.models.room_history_action;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RoomActionModel implements Parcelable {

    public String _id;
    public String roomId;
    public int userCount;
    public int unreadCount;
    public int chatType;
    public ArrayList<UserActionModel> users;

    /**
     * The users list starts empty rather than null, so callers can add entries at once; only a
     * parcel that recorded a null list yields null here.
     */
    public RoomActionModel(String _id, String roomId, int userCount, int unreadCount, int chatType) {
        this._id = _id;
        this.roomId = roomId;
        this.userCount = userCount;
        this.unreadCount = unreadCount;
        this.chatType = chatType;
        this.users = new ArrayList<>();
    }

    @Override
    public String toString() {
        return "RoomActionModel{" +
                "_id='" + _id + '\'' +
                ", roomId='" + roomId + '\'' +
                ", userCount='" + userCount + '\'' +
                ", unreadCount='" + unreadCount + '\'' +
                ", chatType='" + chatType + '\'' +
                ", users=" + users +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(roomId);
        dest.writeInt(userCount);
        dest.writeInt(unreadCount);
        dest.writeInt(chatType);
        // A marker byte comes before the list: 0 means users was null and nothing more is written,
        // and 1 means the list follows.
        if (users == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(users);
        }
    }

    /**
     * Reads two strings, three ints, the marker byte, then the list, exactly as they were written;
     * any change in order shifts every later read.
     */
    private RoomActionModel(Parcel in) {
        _id = in.readString();
        roomId = in.readString();
        userCount = in.readInt();
        unreadCount = in.readInt();
        chatType = in.readInt();
        if (in.readByte() == 0x01) {
            users = new ArrayList<>();
            // Passing UserActionModel's class loader lets the parcel find that class's CREATOR for
            // each element.
            in.readList(users, UserActionModel.class.getClassLoader());
        } else {
            users = null;
        }
    }

    public static final Parcelable.Creator<RoomActionModel> CREATOR = new Parcelable.Creator<RoomActionModel>() {
        @Override
        public RoomActionModel createFromParcel(Parcel in) {
            return new RoomActionModel(in);
        }

        @Override
        public RoomActionModel[] newArray(int size) {
            return new RoomActionModel[size];
        }
    };
}
