/*
 * Room entity and Parcelable model for one chat message, holding server fields, local send and
 * delete state, cached display strings, and reply and forward data. The fillMessageFor… methods
 * prepare an outgoing message before it is stored or sent: they set the room, text, type and
 * silent flag, switch status to STATUS_SENDING, and most also set a fresh local id and creation
 * time. The time getters format created on first use and cache the text in fields that also travel
 * through the Parcel. writeToParcel and the Parcel constructor must handle fields in the same
 * order. equals and hashCode depend only on _id.
 */
package com.r7.ucall.models.room_models;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.android.gms.maps.model.LatLng;
import com.r7.ucall.MainApp;
import com.r7.ucall.R;
import com.r7.ucall.models.Attributes;
import com.r7.ucall.models.ContactModel;
import com.r7.ucall.models.EntityModel;
import com.r7.ucall.models.FileModel;
import com.r7.ucall.models.GroupModel;
import com.r7.ucall.models.LinkMetaDataModelV2;
import com.r7.ucall.models.LocationModel;
import com.r7.ucall.models.MessageToForwardVO;
import com.r7.ucall.models.RoomModel;
import com.r7.ucall.models.SeenByModel;
import com.r7.ucall.models.SenderModel;
import com.r7.ucall.models.UserModel;
import com.r7.ucall.models.reactions.MessageReactionDto;
import com.r7.ucall.models.service_message_models.ServiceMessage;
import com.r7.ucall.singletons.UserSingleton;
import com.r7.ucall.ui.chat.attach.location.Location;
import com.r7.ucall.utils.FlagConverterUtils;
import com.r7.ucall.utils.LogCS;
import com.r7.ucall.utils.Utils;
import com.r7.ucall.utils.cryptor.Cryptor;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@Entity(tableName = "message")
public class Message implements Parcelable {

    /**
     * Delivery states of a message: sending, and stored by the server.
     */
    public static final int STATUS_OK = 2;
    public static final int STATUS_SENDING = 3;

    /**
     * Message types whose downloaded files go to the device's media collection: photos and
     * videos (and images with a caption) travel as file messages; service messages have type 6.
     */
    public static final int MESSAGE_TYPE_PHOTO = 2;
    public static final int MESSAGE_TYPE_VIDEO = 2;
    public static final int MESSAGE_TYPE_IMAGE_WITH_TEXT = 2;
    public static final int MESSAGE_TYPE_SYSTEM_MESSAGE = 6;

    /**
     * Android rebuilds a Message through this creator, which hands the Parcel to the protected
     * constructor so the read order lives in one place.
     */
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
    /**
     * The server id is the Room primary key and must be non-null when a row is written; equals and
     * hashCode also compare only this value.
     */
    @NonNull
    @PrimaryKey
    public String _id;
    @ColumnInfo(name = "user_id")
    public String userID;
    @ColumnInfo(name = "room_id")
    public String roomID;
    public String recentID;
    public String message;
    public String localID;
    public int type;
    /**
     * Epoch milliseconds: the fill methods set it from System.currentTimeMillis(), and every
     * formatter below passes it to Timestamp and Calendar as milliseconds.
     */
    public long created;
    public int senderType;
    @ColumnInfo(name = "replied_message_id")
    public String repliedMessageId;
    @ColumnInfo(name = "user_model")
    public UserModel user;
    @ColumnInfo(name = "seen_by")
    public List<SeenByModel> seenBy;
    @ColumnInfo(name = "seen_by_count")
    public int seenByCount;
    /**
     * Kept as a boxed Long so "never edited" can be null; the Parcel code turns null into a
     * Long.MIN_VALUE sentinel.
     */
    @ColumnInfo(name = "edited_at")
    public Long lastUpdated;

    public String forwardMessageId;
    /**
     * Set to the message's own created time by fillR7DocumentMessageForSend and
     * fillMessageForSendByMe, or to the caller's value in the forwarding overload of
     * fillMessageForSend.
     */
    public long forwardFromCreatedAt;

    public long unseenByOtherCount;

    public FileModel file;
    public LocationModel location;

    public long deleted = 0;
    @ColumnInfo(name = "deleted_at")
    public Long deletedAt = 0L;
    public int isDeleted;

    public int isFavorite;
    public Attributes attributes;
    public UserModel forwardFromUser;

    public String forwardFromUserId;

    public GroupModel group;

    public RoomModel room;

    public UserModel userModelTarget;
    /**
     * For a reply draft built by fillMessageForReply, this holds a stub Message with only the
     * sender name, text and time of the quoted message.
     */
    @ColumnInfo(name = "replied_message")
    public Message repliedMessage;
    public int favorite;

    /**
     * New objects start as STATUS_OK. Every fill method switches the value to STATUS_SENDING.
     */
    public int status = STATUS_OK;
    public int markedAsDeleted = 0;
    @ColumnInfo(name = "downloading_file")
    public boolean downloadingFile = false;
    public boolean sendError = false;
    public boolean sendingInProgress = false;
    @ColumnInfo(name = "not_sent")
    public int notSent;
    /**
     * Cache filled by getTimeCreated and carried through the Parcel, so a received copy is not
     * formatted again.
     */
    public String timestampFormatted;
    public String timestampInfoFormatted;

    public int yearOfCreated = -1;
    public int dayOfYearCreated = -1;

    public SenderModel senderChat;

    public ArrayList<EntityModel> entities;


    /**
     * Cache filled by getTimeDateSeparator. Once it is set, the relative label ("today",
     * "yesterday") is returned as stored, without being recomputed.
     */
    public String timestampDateSeparatorFormatted;

    public boolean isToScroll;
    public boolean isSelected;

    public int silent;

    public Boolean messageEncrypted;
    @ColumnInfo(name = "service_message")
    public ServiceMessage serviceMessage;

    public String mimeType;
    public ContactModel contactModel;
    public UserModel lastUpdateUser;
    public int borderType;

    public R7Document r7Document;

    @ColumnInfo(name = "link_metadata")
    public LinkMetaDataModelV2 linkMetaData;
    @ColumnInfo(name = "need_update_link_metadata")
    public boolean needUpdateLinkMetaData;

    @Ignore
    public ArrayList<String> forwardToLocalId;
    @Ignore
    public ArrayList<String> forwardToMessageId;

    public String forwardParentRoomID;
    public String forwardRoomID;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side without the other shifts every later read.
     */
    protected Message(Parcel in) {
        _id = in.readString();
        userID = in.readString();
        roomID = in.readString();
        recentID = in.readString();
        message = in.readString();
        localID = in.readString();
        type = in.readInt();
        created = in.readLong();
        senderType = in.readInt();
        repliedMessageId = in.readString();
        user = in.readParcelable(UserModel.class.getClassLoader());
        seenBy = in.createTypedArrayList(SeenByModel.CREATOR);
        seenByCount = in.readInt();
        // Long.MIN_VALUE marks a null lastUpdated
        long lastUpdatedLongRes = in.readLong();
        if(lastUpdatedLongRes > Long.MIN_VALUE){
            lastUpdated = lastUpdatedLongRes;
        } else {
            lastUpdated = null;
        }
        unseenByOtherCount = in.readLong();
        file = in.readParcelable(FileModel.class.getClassLoader());
        location = in.readParcelable(LocationModel.class.getClassLoader());
        deleted = in.readLong();
        isFavorite = in.readInt();
        attributes = in.readParcelable(Attributes.class.getClassLoader());
        forwardFromUser = in.readParcelable(UserModel.class.getClassLoader());
        forwardFromUserId = in.readString();
        group = in.readParcelable(GroupModel.class.getClassLoader());
        room = in.readParcelable(RoomModel.class.getClassLoader());
        userModelTarget = in.readParcelable(UserModel.class.getClassLoader());
        // A replied message is itself a Message, so it is read recursively through the same
        // CREATOR.
        repliedMessage = in.readParcelable(Message.class.getClassLoader());
        favorite = in.readInt();
        status = in.readInt();
        notSent = in.readInt();
        markedAsDeleted = in.readInt();
        // Booleans travel as single bytes, and any non-zero byte reads as true.
        downloadingFile = in.readByte() != 0;
        sendError = in.readByte() != 0;
        isSelected = in.readByte() != 0;
        isToScroll = in.readByte() != 0;
        timestampFormatted = in.readString();
        timestampInfoFormatted = in.readString();
        timestampDateSeparatorFormatted = in.readString();
        yearOfCreated = in.readInt();
        dayOfYearCreated = in.readInt();
        entities = in.createTypedArrayList(EntityModel.CREATOR);
        silent= in.readInt();
        senderChat = in.readParcelable(SenderModel.class.getClassLoader());
        r7Document = in.readParcelable(R7Document.class.getClassLoader());
        // Starts from a fresh list, which readList fills with the reactions in the order writeList
        // stored them.
        reactions = new ArrayList<>();
        in.readList(reactions, MessageReactionDto.class.getClassLoader());
    }

    /**
     * Fields not in the parameter list keep their defaults. For example, notSent and
     * markedAsDeleted stay 0, and status comes from the argument rather than the STATUS_OK
     * default. pinned is reset to 0.
     */
    public Message(
            String _id,
            String userID,
            String roomID,
            String recentID,
            String message,
            String localID,
            int type,
            long created,
            int senderType,
            String repliedMessageId,
            UserModel user,
            List<SeenByModel> seenBy,
            int seenByCount,
            Long lastUpdated,
            long unseenByOtherCount,
            FileModel file,
            LocationModel location,
            long deleted,
            int isFavorite,
            Attributes attributes,
            UserModel forwardFromUser,
            String forwardFromUserId,
            GroupModel group,
            RoomModel room,
            UserModel userModelTarget,
            Message repliedMessage,
            int favorite,
            int status,
            int silent,
            R7Document r7Document,
            SenderModel senderChat) {
        this._id = _id;
        this.userID = userID;
        this.roomID = roomID;
        this.recentID = recentID;
        this.message = message;
        this.localID = localID;
        this.type = type;
        this.created = created;
        this.senderType = senderType;
        this.repliedMessageId = repliedMessageId;
        this.user = user;
        this.seenBy = seenBy;
        this.seenByCount = seenByCount;
        this.lastUpdated = lastUpdated;
        this.unseenByOtherCount = unseenByOtherCount;
        this.file = file;
        this.location = location;
        this.deleted = deleted;
        this.isFavorite = isFavorite;
        this.attributes = attributes;
        this.forwardFromUser = forwardFromUser;
        this.forwardFromUserId = forwardFromUserId;
        this.group = group;
        this.room = room;
        this.userModelTarget = userModelTarget;
        this.repliedMessage = repliedMessage;
        this.favorite = favorite;
        this.status = status;
        this.silent = silent;
        this.senderChat = senderChat;
        this.r7Document = r7Document;
        this.pinned = 0;
    }

    /**
     * No-argument constructor: Room and the fill methods start from this and then assign fields
     * directly.
     */
    public Message() {
    }

    @ColumnInfo(name = "thread_count")
    public int threadSize;
    /**
     * A message counts as a comment when its roomID contains this value; see isComment.
     */
    public String threadId;

    public ReactionAction reactionAction;

    @ColumnInfo(name = "updateReactions")
    public List<MessageReactionDto> reactions = new ArrayList<>();
    public int pinned;
    @ColumnInfo(name = "pin_for_self")
    public Object pinnedForSelf;
    @ColumnInfo(name = "pin_for_all")
    public Object pinnedForAll;
    public long pinnedAt;

    /**
     * As the server stores the message: the ids of the users it mentions, its position in the
     * room's message sequence and the server's numbering data for it.
     */
    public List<String> mentions;
    public long roomMessageID;
    public Object decimalMap;

    public ArrayList<EntityModel> getEntities() {
        return entities;
    }

    public void setEntities(ArrayList<EntityModel> entities) {
        this.entities = entities;
    }

    /**
     * 1 while a message waits to be sent (it is unsent and not marked deleted). Stored with the
     * row and worked out from notSent and markedAsDeleted each time the row is written.
     */
    @ColumnInfo(name = "need_send")
    private int needSend;

    /**
     * 1 while a message is marked for deletion (for the user or for everyone) that has not been
     * carried out yet. Worked out from markedAsDeleted each time the row is written.
     */
    @ColumnInfo(name = "deleting_for_all")
    private int deletingForAll;

    /**
     * Derived from the other fields, not from the needSend field, so Room stores the current state
     * whenever it reads this getter. For example, notSent=1 and markedAsDeleted=0 give 1, while
     * notSent=1 and markedAsDeleted=2 give 0.
     */
    public int getNeedSend() {
        return notSent == 1 && markedAsDeleted == 0 ? 1 : 0;
    }

    /**
     * Lets Room fill the private field when it loads a row. The value has no effect on what
     * getNeedSend returns.
     */
    public void setNeedSend(int needSend) {
        this.needSend = needSend;
    }

    /**
     * Any non-zero markedAsDeleted gives 1, whatever deletion mode it stands for.
     */
    public int getDeletingForAll() {
        return markedAsDeleted != 0 ? 1 : 0;
    }

    public void setDeletingForAll(int deletingForAll) {
        this.deletingForAll = deletingForAll;
    }

    /**
     * 0 marks a message that is reported as not sent whenever sending stops, even when it is not
     * waiting to be sent; 1 leaves that to need_send.
     */
    public int hideOnError = 1;

    /**
     * 1 for a message of someone else that the user has not read yet.
     */
    @ColumnInfo(name = "not_seen_by_user")
    public int notSeenByUser;

    public boolean isPinnedForAll() {
        return FlagConverterUtils.toIntFlag(pinnedForAll) == 1;
    }

    public boolean isPinnedForSelf() {
        return FlagConverterUtils.toIntFlag(pinnedForSelf) == 1;
    }

    /**
     * True when either pin flag converts to 1.
     */
    public boolean isPinned() {
        return isPinnedForAll() || isPinnedForSelf();
    }

    /**
     * True only when threadId and roomID are both non-null and threadId is a substring of roomID.
     * For example, threadId "t1" with roomID "r_t1" gives true, and a null threadId gives false.
     */
    public boolean isComment() {
        return !(this.threadId == null || this.roomID == null || !this.roomID.contains(this.threadId));
    }

    /**
     * Field order here is the contract with the Parcel constructor. pinned, threadId,
     * serviceMessage and the other fields not listed here are not carried across.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(userID);
        dest.writeString(roomID);
        dest.writeString(recentID);
        dest.writeString(message);
        dest.writeString(localID);
        dest.writeInt(type);
        dest.writeLong(created);
        dest.writeInt(senderType);
        dest.writeString(repliedMessageId);
        dest.writeParcelable(user, flags);
        dest.writeTypedList(seenBy);
        dest.writeInt(seenByCount);
        // Null is written as Long.MIN_VALUE. A real timestamp equal to Long.MIN_VALUE would
        // therefore read back as null.
        if (lastUpdated != null) {
            dest.writeLong(lastUpdated);
        }else {
            dest.writeLong(Long.MIN_VALUE);
        }
        dest.writeLong(unseenByOtherCount);
        dest.writeParcelable(file, flags);
        dest.writeParcelable(location, flags);
        dest.writeLong(deleted);
        dest.writeInt(isFavorite);
        dest.writeParcelable(attributes, flags);
        dest.writeParcelable(forwardFromUser, flags);
        dest.writeString(forwardFromUserId);
        dest.writeParcelable(group, flags);
        dest.writeParcelable(room, flags);
        dest.writeParcelable(userModelTarget, flags);
        // Writes the replied message recursively, so a chain of nested replies is parceled in
        // full.
        dest.writeParcelable(repliedMessage, flags);
        dest.writeInt(favorite);
        dest.writeInt(status);
        dest.writeInt(notSent);
        dest.writeInt(markedAsDeleted);
        dest.writeByte((byte) (downloadingFile ? 1 : 0));
        dest.writeByte((byte) (sendError ? 1 : 0));
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeByte((byte) (isToScroll ? 1 : 0));
        dest.writeString(timestampFormatted);
        dest.writeString(timestampInfoFormatted);
        dest.writeString(timestampDateSeparatorFormatted);
        dest.writeInt(yearOfCreated);
        dest.writeInt(dayOfYearCreated);
        dest.writeTypedList(entities);
        dest.writeInt(silent);
        dest.writeParcelable(senderChat, flags);
        dest.writeParcelable(r7Document, flags);
        dest.writeList(reactions);
    }

    /**
     * The boxed overload is the only setter that can clear lastUpdated to null; the primitive
     * overload always stores a value.
     */
    public void setLastUpdated(Long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public FileModel getFile() {
        return file;
    }

    public void setFile(FileModel file) {
        this.file = file;
    }

    public LocationModel getLocation() {
        return location;
    }

    public void setLocation(LocationModel location) {
        this.location = location;
    }

    public long getDeleted() {
        return deleted;
    }

    public void setDeleted(long deleted) {
        this.deleted = deleted;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }

    public UserModel getForwardFromUser() {
        return forwardFromUser;
    }

    public void setForwardFromUser(UserModel forwardFromUser) {
        this.forwardFromUser = forwardFromUser;
    }

    public String getForwardFromUserId() {
        return forwardFromUserId;
    }

    public void setForwardFromUserId(String forwardFromUserId) {
        this.forwardFromUserId = forwardFromUserId;
    }

    public GroupModel getGroup() {
        return group;
    }

    public void setGroup(GroupModel group) {
        this.group = group;
    }

    public RoomModel getRoom() {
        return room;
    }

    public void setRoom(RoomModel room) {
        this.room = room;
    }

    public UserModel getUserModelTarget() {
        return userModelTarget;
    }

    public void setUserModelTarget(UserModel userModelTarget) {
        this.userModelTarget = userModelTarget;
    }

    public Message getRepliedMessage() {
        return repliedMessage;
    }

    public void setRepliedMessage(Message repliedMessage) {
        this.repliedMessage = repliedMessage;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "Message{" +
                "_id='" + _id + '\'' +
                ", deleted=" + deleted +
                ", userID='" + userID + '\'' +
                ", roomID='" + roomID + '\'' +
                ", message='" + message + '\'' +
                ", localID='" + localID + '\'' +
                ", type=" + type +
                ", created=" + created +
                ", senderType=" + senderType +
                ", repliedMessageId='" + repliedMessageId + '\'' +
                ", serviceMessage='" + serviceMessage + '\'' +
                ", user=" + user +
                ", room=" + room +
                ", seenBy=" + seenBy +
                ", seenByCount=" + seenByCount +
                ", lastUpdated=" + lastUpdated +
                ", unseenByOtherCount=" + unseenByOtherCount +
                ", notSent=" + notSent +
                ", entities=" + entities +
                ", silent=" + silent +
                ", senderChat=" + senderChat +
                ", r7Document=" + r7Document +
                ", reactions=" + reactions +
                ", pinnedForSelf=" + pinnedForSelf +
                ", pinnedForAll=" + pinnedForAll +
                ", threadSize=" + threadSize +
                ", threadId=" + threadId +
                ", forwardParentRoomID=" + forwardParentRoomID +
                '}';
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLocalID() {
        return localID;
    }

    public void setLocalID(String localID) {
        this.localID = localID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public int getSenderType() {
        return senderType;
    }

    public void setSenderType(int senderType) {
        this.senderType = senderType;
    }

    public String getRepliedMessageId() {
        return repliedMessageId;
    }

    public void setRepliedMessageId(String repliedMessageId) {
        this.repliedMessageId = repliedMessageId;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public List<SeenByModel> getSeenBy() {
        return seenBy;
    }

    public void setSeenBy(List<SeenByModel> seenBy) {
        this.seenBy = seenBy;
    }

    public int getSeenByCount() {
        return seenByCount;
    }

    public void setSeenByCount(int seenByCount) {
        this.seenByCount = seenByCount;
    }

    /**
     * A null lastUpdated is reported as 0, so callers cannot tell "never edited" from a zero
     * timestamp.
     */
    public long getLastUpdated() {
        return lastUpdated != null ? lastUpdated : 0L;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public long getUnseenByOtherCount() {
        return unseenByOtherCount;
    }

    public void setUnseenByOtherCount(long unseenByOtherCount) {
        this.unseenByOtherCount = unseenByOtherCount;
    }

    /**
     * Decrypts message with the shared Cryptor on every call. The result is not cached, and the
     * message field keeps its stored form.
     */
    public String getDecryptedMessage() {
        return Cryptor.getInstance().decryptString(message);
    }

    /**
     * Only _id decides equality, so two unsaved messages whose _id is null compare as equal, and
     * an edited copy equals the original.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Message message = (Message) o;

        return _id != null ? _id.equals(message._id) : message._id == null;
    }

    @Override
    public int hashCode() {
        return _id != null ? _id.hashCode() : 0;
    }

    /**
     * Formats once and caches the result. An empty cached string counts as missing, so a failed
     * format, which yields "", is retried on the next call.
     */
    public String getTimeCreated(Resources resources) {
        if (!TextUtils.isEmpty(timestampFormatted))
            return timestampFormatted;

        timestampFormatted = justTime(created);
        return timestampFormatted;
    }

    /**
     * Cached like getTimeCreated. An empty result from timeSeparatorStyle is retried on the next
     * call.
     */
    public String getTimeDateSeparator(Context context) {
        if (!TextUtils.isEmpty(timestampDateSeparatorFormatted))
            return timestampDateSeparatorFormatted;

        timestampDateSeparatorFormatted = timeSeparatorStyle(created, context);
        return timestampDateSeparatorFormatted;
    }

    public String getFormattedFullDate() {
        return timeWithDate(created);
    }

    /**
     * Formats as 24-hour "HH:mm" in the default locale. Any exception is logged, and the result is
     * then an empty string.
     */
    private String justTime(long millis) {
        String date = "";
        try {
            Timestamp stamp = new Timestamp(millis);
            Date date1 = new Date(stamp.getTime());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            date = simpleDateFormat.format(date1);
        } catch (Exception ex) {
            LogCS.e(ex.getMessage());
        }
        return date;
    }

    private String timeWithDate(long millis) {
        String date = "";
        try {
            Timestamp stamp = new Timestamp(millis);
            Date date1 = new Date(stamp.getTime());
            // The pattern comes from the date_format string resource, read through
            // MainApp.appContextLocale, so it follows that context's language.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(MainApp.appContextLocale.getString(R.string.date_format), Locale.getDefault());
            date = simpleDateFormat.format(date1);
        } catch (Exception ex) {
            LogCS.e(ex.getMessage());
        }
        return date;
    }

    /**
     * Checks run in order: same year and day gives the "today" string, the day before in the same
     * year gives "yesterday", otherwise a date is formatted, with the year added only when it
     * differs from the current one.
     */
    private String timeSeparatorStyle(long millis, final Context context) {
        String date = "";
        try {
            Calendar calendarMessage = Calendar.getInstance();
            Calendar calendarNow = Calendar.getInstance();
            calendarMessage.setTimeInMillis(millis);
            calendarNow.setTimeInMillis(System.currentTimeMillis());

            if (calendarMessage.get(Calendar.YEAR) == calendarNow.get(Calendar.YEAR) && calendarMessage.get(Calendar.DAY_OF_YEAR) == calendarNow.get(Calendar.DAY_OF_YEAR)) {
                return context.getString(R.string.today);
            } else if (calendarMessage.get(Calendar.YEAR) == calendarNow.get(Calendar.YEAR) && calendarMessage.get(Calendar.DAY_OF_YEAR) + 1 == calendarNow.get(Calendar.DAY_OF_YEAR)) {
                return context.getString(R.string.yesterday);
            } else {
                Timestamp stamp = new Timestamp(millis);
                Date date1 = new Date(stamp.getTime());
                SimpleDateFormat simpleDateFormat;
                // Messages from the current year omit the year ("d MMM"); older ones add it ("d
                // MMM, yyyy").
                if (calendarMessage.get(Calendar.YEAR) == calendarNow.get(Calendar.YEAR)) {
                    simpleDateFormat = new SimpleDateFormat("d MMM", Locale.getDefault());
                } else {
                    simpleDateFormat = new SimpleDateFormat("d MMM, yyyy", Locale.getDefault());
                }
                date = simpleDateFormat.format(date1);
            }

        } catch (Exception ex) {
            LogCS.e(ex.getMessage());
        }
        return date;
    }

    /**
     * Unlike fillMessageForSend, this sets no localID, created time or senderType, so the object
     * keeps whatever values it already holds for them. The location comes from a maps LatLng
     * rather than a Location.
     */
    public void fillMessageForSendWithoutLocalId(
            final String userID,
            final String message,
            final int messageType,
            FileModel fileModel,
            LatLng location,
            final String chatId,
            final String recentID,
            final boolean silent
    ) {
        this.type = messageType;
        this.status = STATUS_SENDING;
        this.message = message;
        this.roomID = chatId;
        this.recentID = recentID;
        this.silent = silent ? 1 : 0;

        // A null fileModel leaves any existing file in place rather than clearing it. The same
        // holds for location below.
        if (fileModel != null) {
            this.file = fileModel;
        }

        if (location != null) {
            LocationModel locationModel = new LocationModel();
            locationModel.lat = location.latitude;
            locationModel.lng = location.longitude;
            this.location = locationModel;
        }
    }

    /**
     * Prepares a new outgoing message: a random 32-character localID, created set to now,
     * senderType 1 and STATUS_SENDING. The location is copied into a new LocationModel.
     */
    public void fillMessageForSend(
            final String userID,
            final String message,
            final int messageType,
            FileModel fileModel,
            Location location,
            final String chatId,
            final String recentID,
            final boolean silent
    ) {
        this.userID = userID;
        this.roomID = chatId;
        this.recentID = recentID;
        this.localID = Utils.generateRandomString(32);
        this.type = messageType;
        this.status = STATUS_SENDING;
        this.message = message;
        this.created = System.currentTimeMillis();
        this.silent = silent ? 1 : 0;
        this.senderType = 1;

        if (fileModel != null) {
            this.file = fileModel;
        }

        if (location != null) {
            LocationModel locationModel = new LocationModel();
            locationModel.lat = location.getLatitude();
            locationModel.lng = location.getLongitude();
            this.location = locationModel;
        }
    }

    /**
     * Builds the message through the plain overload with no file or location, then attaches the
     * document. forwardFromCreatedAt is copied from the created time that overload has just set.
     */
    public void fillR7DocumentMessageForSend(
            final String userID,
            final String message,
            final int messageType,
            String chatId,
            String recentID,
            boolean silent,
            R7Document r7Document
    ) {
        this.fillMessageForSend(
                userID,
                message,
                messageType,
                null,
                null,
                chatId,
                recentID,
                silent
        );

        if (r7Document != null) {
            this.r7Document = r7Document;
        }
        forwardFromCreatedAt = created;
    }

    /**
     * Runs the plain overload first, then records the forward source. forwardFrom is stored as
     * given, not derived from created.
     */
    public void fillMessageForSend(
            final String userID,
            final String message,
            final int messageType,
            FileModel fileModel,
            Location location,
            final String chatId,
            final String recentID,
            final String forwardMessageId,
            final long forwardFrom,
            final boolean silent
    ) {
        fillMessageForSend(userID, message, messageType, fileModel, location, chatId, recentID, silent);
        forwardFromCreatedAt = forwardFrom;
        this.forwardMessageId = forwardMessageId;
    }

    /**
     * The sender is always the current user from UserSingleton. null is passed as the location and
     * then replaced by the forwarded message's own location.
     */
    public void fillMessageForSendByMe(
            final MessageToForwardVO messageFForward,
            final String chatId,
            final String recentID,
            final Boolean silent
    ) {
        fillMessageForSend(UserSingleton.getInstance().getUser()._id,
                messageFForward.getMessage(),
                messageFForward.getMessageType(),
                messageFForward.getFileModel(),
                (Location) null,
                chatId,
                recentID,
                silent);
        // Entities are copied into a new list only when the source has some. Otherwise this
        // object's entities keep their previous value.
        if (messageFForward.getEntities() != null && !messageFForward.getEntities().isEmpty()) {
            entities = new ArrayList<>();
            entities.addAll(messageFForward.getEntities());
        }
        location = messageFForward.getLocation();
        forwardFromCreatedAt = created;

        // The file, thumbnail and metadata come from a message that already exists, so each
        // present part is flagged as uploaded successfully.
        if (file != null) {
            if (file.file != null) {
                file.file.uploadFileSuccess = true;
            }

            if (file.thumb != null) {
                file.thumb.uploadFileSuccess = true;
            }

            if (file.metaData != null) {
                file.metaData.setUploadFileSuccess(true);
            }
        }
    }

    /**
     * Like fillMessageForSend but with senderType 3, and it also stores repliedMessageID and
     * builds a repliedMessage stub from the given name, text and time string.
     */
    public void fillMessageForReply(
            final String userID,
            final String chatId,
            final String recentID,
            final String message,
            final int messageType,
            FileModel fileModel,
            Location location,
            final String repliedMessageID,
            final String repliedMessageName,
            final String repliedMessageMessage,
            final String repliedMessageTime,
            final boolean silent,
            R7Document r7Document
    ) {
        this.userID = userID;
        this.roomID = chatId;
        this.recentID = recentID;
        this.localID = Utils.generateRandomString(32);
        this.type = messageType;
        this.status = STATUS_SENDING;
        this.message = message;
        this.repliedMessageId = repliedMessageID;
        this.created = System.currentTimeMillis();
        this.senderType = 3;
        this.silent = silent ? 1 : 0;
        repliedMessage = new Message();
        repliedMessage.user = new UserModel();
        repliedMessage.user.name = repliedMessageName;
        repliedMessage.message = repliedMessageMessage;
        // repliedMessageTime must be epoch milliseconds as text. A null or non-numeric value, such
        // as "abc", falls back to the current time.
        try {
            repliedMessage.created = Long.parseLong(repliedMessageTime);
        } catch (Exception ignored) {
            repliedMessage.created = System.currentTimeMillis();
        }

        if (fileModel != null) {
            this.file = fileModel;
        }
        if (r7Document != null) {
            this.r7Document = r7Document;
        }

        if (location != null) {
            LocationModel locationModel = new LocationModel();
            locationModel.lat = location.getLatitude();
            locationModel.lng = location.getLongitude();
            this.location = locationModel;
        }
    }

    /**
     * True only when message is non-null and at least one entity is an in-text URL or a smart
     * link. Null entities give false, and the text itself is not scanned.
     */
    public boolean isContainsLink() {
        if (message == null) {
            return false;
        }

        if (entities != null) {
            for (EntityModel entity : entities) {
                if (entity.getType() == EntityModel.Type.IN_TEXT_URL.getValue() ||
                        entity.getType() == EntityModel.Type.SMART_LINK.getValue()) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isContainsAttachments() {
        if (message == null) {
            return false;
        }

        return file == null && r7Document == null && location == null;
    }
}
