/*
 * Holds one room as returned by search, similar to RoomModel but with users as a list of id
 * strings and both readOnly and isReadOnly kept as separate ints. writeToParcel and the private
 * Parcel constructor must read and write in the same order; roomID, color and chatType are not in
 * the parcel, so an unparceled instance has their default values. It offers name and _id as
 * CallToModel call name and id, and has no equals or hashCode, so instances compare by identity.
 */
package com.r7.ucall.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.r7.ucall.models.call_models.CallToModel;

import java.util.ArrayList;
import java.util.List;

public class SearchRoomModel extends BaseModel implements CallToModel, Parcelable {
    public String _id;
    public String roomID;
    public String name;
    public String description;
    public String owner;
    public String color;
    public long created;
    public AvatarModel avatar;
    public List<String> users;
    public int usersCount;
    public int chatType;
    /**
     * Starts at -1 so that, when Gson builds the object through the no-arg constructor and the
     * JSON lacks userStatus, the value stays distinct from 0.
     */
    public int userStatus = -1;
    /**
     * readOnly and isReadOnly are both kept; within this class they are only printed and
     * parcelled, never combined.
     */
    public int readOnly;
    public int isReadOnly;
    public List<String> supportedCallTypes;
    public int safeChat;
    public int mobileOnlyMessageAccess;
    public int guestMessageAccessForbidden;
    public boolean hasGuests;

    public SearchRoomModel() {

    }

    /**
     * Returns a fixed 3, as getUserType does, whatever the search result holds.
     */
    @Override
    public int getRoomType() {
        return 3;
    }

    @Override
    public int getUserType() {
        return 3;
    }

    /**
     * The output begins with the RoomModel label, so its log lines look like those of RoomModel.
     */
    @Override
    public String toString() {
        return "RoomModel{" +
                "_id='" + _id + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", owner='" + owner + '\'' +
                ", created=" + created +
                ", avatar=" + avatar +
                ", users=" + users +
                ", usersCount=" + usersCount +
                ", userStatus=" + userStatus +
                ", isReadOnly=" + isReadOnly +
                ", readOnly=" + readOnly +
                ", supportedCallTypes=" + supportedCallTypes +
                ", safeChat=" + safeChat +
                ", mobileOnlyMessageAccess=" + mobileOnlyMessageAccess +
                ", guestMessageAccessForbidden=" + guestMessageAccessForbidden +
                ", hasGuests=" + hasGuests +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is the parcel format: isReadOnly goes before readOnly, and the constructor reads them
     * in that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.owner);
        dest.writeLong(this.created);
        dest.writeParcelable(this.avatar, 0);
        // A null users list is written as flag byte 0 with no list after it, so it comes back
        // null.
        if (this.users == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.users);
        }
        dest.writeInt(this.usersCount);
        dest.writeInt(this.userStatus);
        dest.writeInt(this.isReadOnly);
        dest.writeInt(this.readOnly);
        dest.writeInt(this.code);
        dest.writeLong(this.time);
        // Written without a null flag; the reader always allocates a new list before reading into
        // it.
        dest.writeList(this.supportedCallTypes);
        dest.writeInt(this.safeChat);
        dest.writeInt(this.mobileOnlyMessageAccess);
        dest.writeInt(this.guestMessageAccessForbidden);
        dest.writeInt(this.hasGuests ? 1 : 0);
    }

    /**
     * Reached only through CREATOR; every read mirrors the position and type of a write in
     * writeToParcel.
     */
    private SearchRoomModel(Parcel in) {
        this._id = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.owner = in.readString();
        this.created = in.readLong();
        this.avatar = in.readParcelable(AvatarModel.class.getClassLoader());
        byte isUsersNotNull = in.readByte();
        if (isUsersNotNull == 1) {
            // Ids come back as Strings, read with the String class loader.
            this.users = new ArrayList<String>();
            in.readList(this.users, String.class.getClassLoader());
        } else {
            this.users = null;
        }
        this.usersCount = in.readInt();
        this.userStatus = in.readInt();
        this.isReadOnly = in.readInt();
        this.readOnly = in.readInt();
        this.code = in.readInt();
        this.time = in.readLong();
        this.supportedCallTypes = new ArrayList<String>();
        in.readList(this.supportedCallTypes, String.class.getClassLoader());
        this.safeChat = in.readInt();
        this.mobileOnlyMessageAccess = in.readInt();
        this.guestMessageAccessForbidden = in.readInt();
        // Any int other than 1 restores false.
        this.hasGuests = in.readInt() == 1;
    }

    /**
     * getCallName and getCallId map CallToModel to name and _id.
     */
    @Override
    public String getCallName() {
        return name;
    }

    @Override
    public String getCallId() {
        return _id;
    }

    public static final Creator<SearchRoomModel> CREATOR = new Creator<SearchRoomModel>() {
        @Override
        public SearchRoomModel createFromParcel(Parcel source) {
            return new SearchRoomModel(source);
        }

        @Override
        public SearchRoomModel[] newArray(int size) {
            return new SearchRoomModel[size];
        }
    };
}
