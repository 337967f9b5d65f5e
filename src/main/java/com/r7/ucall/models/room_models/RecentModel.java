/*
 * Holds one entry of the recent-chats list, stored as a row of the Room table "recent" keyed by
 * _id and also mapped by Gson, where two fields carry explicit JSON names. Besides plain state it
 * offers two in-place merges: updateByEvent copies changed room settings from a RoomUpdatedEvent
 * into the nested room, and updateByDiff copies counters, last-message data and the set profile
 * fields of another RecentModel into this one. equals and hashCode compare field by field, so a
 * merge that changes a compared field makes the entry unequal to its earlier copy.
 */
package com.r7.ucall.models.room_models;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;
import com.r7.ucall.models.AvatarModel;
import com.r7.ucall.models.ContactModel;
import com.r7.ucall.models.GroupModel;
import com.r7.ucall.models.LastMessageModel;
import com.r7.ucall.models.RoomModel;
import com.r7.ucall.models.RoomUserModel;
import com.r7.ucall.models.UserModel;
import com.r7.ucall.models.chat.ChatActionModel;
import com.r7.ucall.models.events.RoomUpdatedEvent;
import com.r7.ucall.models.events.RoomUpdatedUserInfo;
import com.r7.ucall.models.socket_models.DraftMessageDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Entity(tableName = "recent")
public class RecentModel {

    /**
     * Primary key of the table; equals dereferences it directly, so it must be set before entries
     * are compared.
     */
    @NonNull
    @PrimaryKey
    public String _id;
    public String chatId;
    public int chatType;
    public int isUnread;
    public String lastReadMessageId;
    public int lastOutgoingMessageSeenBy;
    public LastMessageModel lastMessage;
    /**
     * Stored under the column name prelastMessage, which differs in casing from the field name.
     */
    @ColumnInfo(name = "prelastMessage")
    public LastMessageModel preLastMessage;
    public long lastUpdate;
    public UserModel lastUpdateUser;
    public String userId;
    public int unreadCount;
    public int unseenByOtherCount;
    public int unreadMentionsCount;
    public Long pinned;
    public Boolean sentError = false;
    public long updateTime;
    public String conferenceId;
    public RoomModel room;
    public UserModel user;
    public GroupModel group;
    public String draft;
    public String name;

    @Ignore
    public boolean presentationIcon;
    /**
     * Also not persisted by Room, and left out of equals and hashCode, so changing it alone leaves
     * two entries equal.
     */
    @Ignore
    public CallsHistoryDataElement callHistory = null;
    public ArrayList<ChatActionModel> chatActionModel = new ArrayList<>();

    /**
     * Gson reads and writes this under the JSON key roomID.
     */
    @SerializedName("roomID")
    public String roomId;

    public DraftMessageDetails draftMessage;

    public AvatarModel avatar;
    public ContactModel contact;
    public Integer isMuted;
    /**
     * Defaults to 0; updateByDiff overwrites it only with a non-null value, so a diff without it
     * keeps the current value.
     */
    public Integer isArchive = 0;
    public Integer waitingForJoinApprove;

    public List<String> supportedCallTypes;

    @SerializedName("deleted")
    public long deleted;



    /**
     * Prints only a subset of the fields, under the label RecentRepository, so log lines from this
     * class carry that prefix.
     */
    @Override
    public String toString() {
        return "RecentRepository{" +
                "_id='" + _id + '\'' +
                ", chatId='" + chatId + '\'' +
                ", chatType=" + chatType +
                ", isUnread=" + isUnread +
                ", lastReadMessageId=" + lastReadMessageId +
                ", lastOutgoingMessageSeenBy=" + lastOutgoingMessageSeenBy +
                ", lastMessage=" + lastMessage +
                ", preLastMessage=" + preLastMessage +
                ", lastUpdate=" + lastUpdate +
                ", lastUpdateUser=" + lastUpdateUser +
                ", userId='" + userId + '\'' +
                ", unreadCount=" + unreadCount +
                ", unseenByOtherCount=" + unseenByOtherCount +
                ", unreadMentionsCount=" + unreadMentionsCount +
                ", pinned=" + pinned +
                ", room=" + room +
                ", user=" + user +
                ", group=" + group +
                ", waitingForJoinApprove=" + waitingForJoinApprove +
                '}';
    }

    /**
     * Compares all state except lastReadMessageId, isArchive, name, avatar, supportedCallTypes,
     * roomId, deleted and callHistory, so two entries that differ only in those count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RecentModel that = (RecentModel) o;
        return chatType == that.chatType &&
                isUnread == that.isUnread &&
                lastUpdate == that.lastUpdate &&
                unreadCount == that.unreadCount &&
                unseenByOtherCount == that.unseenByOtherCount &&
                unreadMentionsCount == that.unreadMentionsCount &&
                updateTime == that.updateTime &&
                presentationIcon == that.presentationIcon &&
                _id.equals(that._id) &&
                lastOutgoingMessageSeenBy == that.lastOutgoingMessageSeenBy &&
                Objects.equals(chatId, that.chatId) &&
                Objects.equals(lastMessage, that.lastMessage) &&
                Objects.equals(preLastMessage, that.preLastMessage) &&
                Objects.equals(lastUpdateUser, that.lastUpdateUser) &&
                Objects.equals(userId, that.userId) &&
                Objects.equals(pinned, that.pinned) &&
                Objects.equals(sentError, that.sentError) &&
                Objects.equals(conferenceId, that.conferenceId) &&
                Objects.equals(room, that.room) &&
                Objects.equals(user, that.user) &&
                Objects.equals(group, that.group) &&
                Objects.equals(draft, that.draft) &&
                Objects.equals(draftMessage, that.draftMessage) &&
                Objects.equals(isMuted, that.isMuted) &&
                Objects.equals(contact, that.contact) &&
                Objects.equals(waitingForJoinApprove, that.waitingForJoinApprove) &&
                Objects.equals(chatActionModel, that.chatActionModel);
    }

    /**
     * Hashes a subset of the fields that equals compares, leaving out lastOutgoingMessageSeenBy
     * and draftMessage, which keeps equal entries hashing equally; a field added here must also be
     * compared in equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(_id, chatId, chatType, isUnread, lastMessage, preLastMessage, lastUpdate, lastUpdateUser, userId, unreadCount, unseenByOtherCount, unreadMentionsCount, pinned, sentError, updateTime, conferenceId, room, user, group, draft, isMuted, presentationIcon, chatActionModel, contact, waitingForJoinApprove);
    }

    /**
     * Copies each setting the event carries onto the nested room: a null getter means unchanged,
     * and for the call-type and user lists an empty list means unchanged. The method needs room,
     * room.users and both event lists to be non-null. When the event has users, the room's list is
     * cleared and rebuilt, so an event with two users leaves exactly two RoomUserModel entries
     * that hold only id and status.
     */
    public void updateByEvent(RoomUpdatedEvent roomUpdatedEvent) {
        if (roomUpdatedEvent.getAvatar() != null) room.avatar = roomUpdatedEvent.getAvatar();
        if (roomUpdatedEvent.getColor() != null) room.color = roomUpdatedEvent.getColor();
        if (roomUpdatedEvent.getName() != null) room.name = roomUpdatedEvent.getName();
        if (roomUpdatedEvent.isReadOnly() != null) room.readOnly = roomUpdatedEvent.isReadOnly();
        if (roomUpdatedEvent.getUsersCount() != null) room.usersCount = roomUpdatedEvent.getUsersCount();
        if (roomUpdatedEvent.getSafeChat() != null) room.safeChat = roomUpdatedEvent.getSafeChat();
        if (roomUpdatedEvent.getMobileOnlyMessageAccess() != null) room.mobileOnlyMessageAccess = roomUpdatedEvent.getMobileOnlyMessageAccess();
        if (roomUpdatedEvent.getGuestMessageAccessForbidden()!= null) room.guestMessageAccessForbidden = roomUpdatedEvent.getGuestMessageAccessForbidden();
        if (!roomUpdatedEvent.getSupportedCallTypes().isEmpty()) room.supportedCallTypes = roomUpdatedEvent.getSupportedCallTypes();
        if (roomUpdatedEvent.getShowCallStatisticsAdminsOnly() != null) room.showCallStatisticsAdminsOnly = roomUpdatedEvent.getShowCallStatisticsAdminsOnly();
        if (!roomUpdatedEvent.getUsers().isEmpty()) {
            room.users.clear();
            for (RoomUpdatedUserInfo user : roomUpdatedEvent.getUsers()) {
                room.users.add(new RoomUserModel(user.getId(), user.getStatus()));
            }
        }
    }

    /**
     * Merges a newer copy of the same entry. Counters, timestamps, draftMessage, pinned and
     * last-message fields are copied as they are, nulls included, while isMuted and isArchive
     * change only when the diff has them. A non-null diff name goes into the room or the user,
     * whichever is non-null, and into both if both are.
     */
    public void updateByDiff(RecentModel diffRecentModel) {
        lastUpdate = diffRecentModel.lastUpdate;
        unreadCount = diffRecentModel.unreadCount;
        unseenByOtherCount = diffRecentModel.unseenByOtherCount;
        draftMessage = diffRecentModel.draftMessage;
        unreadMentionsCount = diffRecentModel.unreadMentionsCount;
        lastOutgoingMessageSeenBy = diffRecentModel.lastOutgoingMessageSeenBy;
        pinned = diffRecentModel.pinned;
        lastUpdateUser = diffRecentModel.lastUpdateUser;
        lastMessage = diffRecentModel.lastMessage;
        lastReadMessageId = diffRecentModel.lastReadMessageId;

        if (diffRecentModel.isMuted != null) isMuted = diffRecentModel.isMuted;
        if (diffRecentModel.isArchive != null) isArchive = diffRecentModel.isArchive;

        if (room != null) {
            if (diffRecentModel.name != null) {
                name = diffRecentModel.name;
                room.name = diffRecentModel.name;
            }
            if (diffRecentModel.avatar != null) {
                room.avatar = diffRecentModel.avatar;
            }
            if (diffRecentModel.supportedCallTypes != null) {
                room.supportedCallTypes = diffRecentModel.supportedCallTypes;
            }
        }
        if (user != null) {
            if (diffRecentModel.name != null) {
                name = diffRecentModel.name;
                user.name = diffRecentModel.name;
            }
            // With diff.user present, mood, onlineStatus, doNotDisturb and status are copied even
            // when null, while showCallStatus, inCall and avatar change only when set; without
            // diff.user none of these reach user, avatar included.
            if (diffRecentModel.user != null) {
                user.mood = diffRecentModel.user.mood;
                if (diffRecentModel.user.showCallStatus != null) user.showCallStatus = diffRecentModel.user.showCallStatus;
                if (diffRecentModel.user.inCall != null) user.inCall = diffRecentModel.user.inCall;
                if (diffRecentModel.avatar != null) user.avatar = diffRecentModel.avatar;
                user.onlineStatus = diffRecentModel.user.onlineStatus;
                user.doNotDisturb = diffRecentModel.user.doNotDisturb;
                user.status = diffRecentModel.user.status;
            }
        }
    }
}
