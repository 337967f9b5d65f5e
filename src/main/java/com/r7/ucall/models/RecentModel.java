/*
 * Describes one entry in a recent list: a chat reference with its type, the last message, who
 * updated it and when, the unread counters, and the room, user, group or contact it refers to.
 * Identity rests only on _id: equals and hashCode use it and nothing else. So two entries with the
 * same _id match in sets and maps even when their other fields differ.
 */
package com.r7.ucall.models;

import java.util.ArrayList;
import java.util.List;

public class RecentModel {
    public String _id;
    public String chatId;
    public int chatType;

    public int isUnread;

    public LastMessageModel lastMessage;
    public long lastUpdate;
    public UserModel lastUpdateUser;
    public String userId;
    public RoomModel room;
    public UserModel user;
    public GroupModel group;
    public ContactModel contact;
    public int unreadCount;
    public int unseenByOtherCount;

    /**
     * Starts as an empty list rather than null, so callers can add typing entries at once without
     * a null check.
     */
    public List<SendTyping> typingList = new ArrayList<>();

    @Override
    public String toString() {
        return "RecentModel{" +
                "_id='" + _id + '\'' +
                ", chatId='" + chatId + '\'' +
                ", chatType=" + chatType +
                ", isUnread=" + isUnread +
                ", lastMessage=" + lastMessage +
                ", lastUpdate=" + lastUpdate +
                ", lastUpdateUser=" + lastUpdateUser +
                ", userId='" + userId + '\'' +
                ", room=" + room +
                ", user=" + user +
                ", group=" + group +
                ", unreadCount=" + unreadCount +
                ", unseenByOtherCount=" + unseenByOtherCount +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        RecentModel recentModel = (RecentModel) o;

        // Two entries that both have a null _id also count as equal.
        return _id != null ? _id.equals(recentModel._id) : recentModel._id == null;

    }

    @Override
    public int hashCode() {
        int result = _id != null ? _id.hashCode() : 0;
        // equals compares _id alone, so the hash is made from _id alone.
        return result;
    }
}
