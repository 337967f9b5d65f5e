/*
 * Holds one chat room as parsed from JSON by Gson and passes it between Android components as a
 * Parcel. writeToParcel and the private Parcel constructor, reached through CREATOR, must handle
 * the same fields in the same order, including code and time inherited from BaseModel. The
 * permission helpers canCall and canPin combine the readOnly flag, supportedCallTypes and the
 * caller's status, which getMyStatus looks up in users. equals and hashCode use the same set of
 * room fields, so equal rooms get equal hashes in sets and maps.
 */
package com.r7.ucall.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.r7.ucall.models.call_models.CallToModel;
import com.r7.ucall.utils.Const;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RoomModel extends BaseModel implements CallToModel, Parcelable {
    public String _id;
    public String name;
    public String description;
    public LinkModel link;
    public String owner;
    public String color;
    public long created;
    public AvatarModel avatar;
    public List<RoomUserModel> users;
    public int usersCount;
    public int chatType;
    /**
     * Starts at -1 because Gson uses the no-arg constructor when one exists, so a room whose JSON
     * has no userStatus keeps -1 instead of an indistinguishable 0.
     */
    public int userStatus = -1;
    /**
     * Gson fills this from either the "readOnly" or the "isReadOnly" JSON key; isChannel treats
     * the value 1 as a channel.
     */
    @SerializedName(value = "readOnly", alternate = "isReadOnly")
    public int readOnly;
    public String extensionNumber;
    public List<String> supportedCallTypes;
    public int showHandRaisedUsersToAll;
    public int allowReactions;
    public int safeChat;
    public int mobileOnlyMessageAccess;
    public int guestMessageAccessForbidden;
    public int showCallStatisticsAdminsOnly;
    /**
     * A boolean here, but it goes into the parcel as int 1 or 0 and comes back true only for 1.
     */
    public boolean hasGuests;
    public int enableThreads;
    public int enableCallReactions;

    public RoomModel() {

    }

    /**
     * Returns a fixed 3 for every room, as getUserType does, so CallToModel callers get the same
     * value whatever the room's fields hold.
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
     * Leaves out link and chatType, and prints enableCallReactions under the label
     * enableReactionsInCall.
     */
    @Override
    public String toString() {
        return "RoomModel{"
                + "_id='" + _id + '\''
                + ", name='" + name + '\''
                + ", description='" + description + '\''
                + ", owner='" + owner + '\''
                + ", color='" + color + '\''
                + ", created=" + created
                + ", avatar=" + avatar
                + ", users=" + users
                + ", usersCount=" + usersCount
                + ", userStatus=" + userStatus
                + ", readOnly=" + readOnly
                + ", extensionNumber=" + extensionNumber
                + ", supportedCallTypes=" + supportedCallTypes
                + ", showHandRaisedUsersToAll=" + showHandRaisedUsersToAll
                + ", allowReactions=" + allowReactions
                + ", safeChat=" + safeChat
                + ", mobileOnlyMessageAccess=" + mobileOnlyMessageAccess
                + ", guestMessageAccessForbidden=" + guestMessageAccessForbidden
                + ", showCallStatisticsAdminsOnly=" + showCallStatisticsAdminsOnly
                + ", hasGuests=" + hasGuests
                + ", enableThreads=" + enableThreads
                + ", enableReactionsInCall=" + enableCallReactions
                + '}';
    }

    /**
     * Uses instanceof, so a subclass instance can compare equal to a plain RoomModel; the
     * inherited code and time are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RoomModel)) return false;
        RoomModel roomModel = (RoomModel) o;
        return created == roomModel.created
                && usersCount == roomModel.usersCount
                && userStatus == roomModel.userStatus
                && readOnly == roomModel.readOnly
                && chatType == roomModel.chatType
                && showHandRaisedUsersToAll == roomModel.showHandRaisedUsersToAll
                && allowReactions == roomModel.allowReactions
                && Objects.equals(_id, roomModel._id)
                && Objects.equals(name, roomModel.name)
                && Objects.equals(description, roomModel.description)
                && Objects.equals(link, roomModel.link)
                && Objects.equals(owner, roomModel.owner)
                && Objects.equals(color, roomModel.color)
                && Objects.equals(avatar, roomModel.avatar)
                && Objects.equals(users, roomModel.users)
                && Objects.equals(extensionNumber, roomModel.extensionNumber)
                && Objects.equals(supportedCallTypes, roomModel.supportedCallTypes)
                && safeChat == roomModel.safeChat
                && mobileOnlyMessageAccess == roomModel.mobileOnlyMessageAccess
                && guestMessageAccessForbidden == roomModel.guestMessageAccessForbidden
                && showCallStatisticsAdminsOnly == roomModel.showCallStatisticsAdminsOnly
                && hasGuests == roomModel.hasGuests
                && enableThreads == roomModel.enableThreads
                && enableCallReactions == roomModel.enableCallReactions;
    }

    /**
     * Hashes exactly the fields equals compares; since the fields and lists are public and
     * mutable, changing one after the room is put in a HashSet or HashMap key changes its hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(
                _id,
                name,
                description,
                link,
                owner,
                color,
                created,
                avatar,
                users,
                usersCount,
                userStatus,
                readOnly,
                chatType,
                extensionNumber,
                supportedCallTypes,
                showHandRaisedUsersToAll,
                allowReactions,
                safeChat,
                mobileOnlyMessageAccess,
                guestMessageAccessForbidden,
                showCallStatisticsAdminsOnly,
                hasGuests,
                enableThreads,
                enableCallReactions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the parcel format: the Parcel constructor reads the same sequence,
     * so a new field must be added at the same position in both or every later field is read
     * shifted. Nested parcelables are written with flags 0 and the incoming flags are not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeParcelable(this.link, 0);
        dest.writeString(this.owner);
        dest.writeString(this.color);
        dest.writeLong(this.created);
        dest.writeParcelable(this.avatar, 0);
        // A null list is written as flag byte 0 with no list after it, so the reader restores null
        // rather than an empty list.
        if (this.users == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.users);
        }
        dest.writeInt(this.usersCount);
        dest.writeInt(this.userStatus);
        dest.writeInt(this.readOnly);
        // The BaseModel code and time travel in the parcel even though equals ignores them.
        dest.writeInt(this.code);
        dest.writeLong(this.time);
        dest.writeString(this.extensionNumber);
        // Written without a null flag; the reader always allocates a fresh list before reading
        // into it.
        dest.writeList(this.supportedCallTypes);
        dest.writeInt(this.showHandRaisedUsersToAll);
        dest.writeInt(this.allowReactions);
        dest.writeInt(this.safeChat);
        dest.writeInt(this.mobileOnlyMessageAccess);
        dest.writeInt(this.guestMessageAccessForbidden);
        dest.writeInt(this.showCallStatisticsAdminsOnly);
        dest.writeInt(this.hasGuests ? 1 : 0);
        dest.writeInt(this.enableThreads);
        dest.writeInt(this.enableCallReactions);
        dest.writeInt(this.chatType);
    }

    /**
     * Reached only through CREATOR; each read must match the type and position of the matching
     * write in writeToParcel.
     */
    private RoomModel(Parcel in) {
        this._id = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.link = in.readParcelable(LinkModel.class.getClassLoader());
        this.owner = in.readString();
        this.color = in.readString();
        this.created = in.readLong();
        this.avatar = in.readParcelable(AvatarModel.class.getClassLoader());
        // Only flag 1 means a list follows; any other byte leaves users null.
        byte isUsersNotNull = in.readByte();
        if (isUsersNotNull == 1) {
            this.users = new ArrayList<>();
            in.readList(this.users, RoomUserModel.class.getClassLoader());
        } else {
            this.users = null;
        }
        this.usersCount = in.readInt();
        this.userStatus = in.readInt();
        this.readOnly = in.readInt();
        this.code = in.readInt();
        this.time = in.readLong();
        this.extensionNumber = in.readString();
        // Always allocated, so after unparceling supportedCallTypes is not null, while a
        // Gson-built room can have it null.
        this.supportedCallTypes = new ArrayList<String>();
        in.readList(this.supportedCallTypes, String.class.getClassLoader());
        this.showHandRaisedUsersToAll = in.readInt();
        this.allowReactions = in.readInt();
        this.safeChat = in.readInt();
        this.mobileOnlyMessageAccess = in.readInt();
        this.guestMessageAccessForbidden = in.readInt();
        this.showCallStatisticsAdminsOnly = in.readInt();
        // Any int other than 1 restores false.
        this.hasGuests = in.readInt() == 1;
        this.enableThreads = in.readInt();
        this.enableCallReactions = in.readInt();
        this.chatType = in.readInt();
    }

    /**
     * Only readOnly equal to 1 marks a channel; 0 and any other value count as a regular room.
     */
    public boolean isChannel() {
        return readOnly == 1;
    }

    /**
     * A channel can never be called. In other rooms the call is allowed when supportedCallTypes is
     * null or lacks "conference"; for example with ["audio", "conference"] only a user whose
     * status passes isAdmin gets true, while with null anyone gets true, even a userId absent from
     * users.
     */
    public boolean canCall(String userId) {
        var myStatus = getMyStatus(userId);
        // Conference rooms may only be called by admins
        return (!isChannel()
                && (supportedCallTypes == null || !supportedCallTypes.contains("conference")
                || Const.RoomUserStatus.isAdmin(myStatus)));
    }

    /**
     * In a channel only admins may pin; in any other room the result is true for every userId,
     * even though the status is looked up first.
     */
    public boolean canPin(String userId) {
        var myStatus = getMyStatus(userId);
        if (isChannel()) {
            return Const.RoomUserStatus.isAdmin(myStatus);
        }

        return true;
    }

    /**
     * Scans users in order and takes the first entry whose id equals userId; a null list or no
     * match yields 0, the same value as an explicit status 0.
     */
    private int getMyStatus(String userId) {
        if (users == null) {
            return 0;
        }

        return users.stream()
                .filter(user -> user.getId().equals(userId))
                .findFirst()
                .map(RoomUserModel::getStatus)
                .orElse(0);
    }

    /**
     * Threads count as enabled only when the value is exactly 1.
     */
    public boolean isEnableThreads() {
        return enableThreads == 1;
    }

    /**
     * CallToModel naming maps to the room name here and to _id in getCallId.
     */
    @Override
    public String getCallName() {
        return name;
    }

    @Override
    public String getCallId() {
        return _id;
    }

    /**
     * Android finds this static CREATOR by name to rebuild rooms from a Parcel; newArray backs
     * typed array creation.
     */
    public static final Creator<RoomModel> CREATOR = new Creator<RoomModel>() {
        @Override
        public RoomModel createFromParcel(Parcel source) {
            return new RoomModel(source);
        }

        @Override
        public RoomModel[] newArray(int size) {
            return new RoomModel[size];
        }
    };
}
