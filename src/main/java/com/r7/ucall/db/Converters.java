/*
 * Converts model objects and lists used as Room column values to and from JSON text, so each of
 * these types can be stored in a single text column. Every method is static and goes through one
 * shared Gson instance: writers call toJson, and readers call fromJson with either a class or a
 * TypeToken for generic lists. Room picks a converter pair by the Java type of the field, so each
 * stored type needs a writer and a reader that agree on the JSON shape. A null object is written
 * as the text null, not as SQL NULL, and reading that text back yields null.
 */
package com.r7.ucall.db;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.r7.ucall.models.Attributes;
import com.r7.ucall.models.AvatarModel;
import com.r7.ucall.models.ContactModel;
import com.r7.ucall.models.EntityModel;
import com.r7.ucall.models.FileModel;
import com.r7.ucall.models.FrameModel;
import com.r7.ucall.models.GroupModel;
import com.r7.ucall.models.LastMessageModel;
import com.r7.ucall.models.LinkMetaDataModelV2;
import com.r7.ucall.models.LocationModel;
import com.r7.ucall.models.RoomModel;
import com.r7.ucall.models.SenderModel;
import com.r7.ucall.models.SipModel;
import com.r7.ucall.models.UserAttributeModel;
import com.r7.ucall.models.UserModel;
import com.r7.ucall.models.calls_history_models.LastHistoryConference;
import com.r7.ucall.models.calls_history_models.LastHistoryDetailConference;
import com.r7.ucall.models.reactions.MessageReactionDto;
import com.r7.ucall.models.room_history_action.UserActionModel;
import com.r7.ucall.models.room_models.CallsHistoryDataElement;
import com.r7.ucall.models.room_models.Message;
import com.r7.ucall.models.room_models.R7Document;
import com.r7.ucall.models.room_models.User;
import com.r7.ucall.models.service_message_models.ServiceMessage;
import com.r7.ucall.models.socket_models.DraftMessageDetails;
import com.r7.ucall.models.user_mood_status_models.MoodDto;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Converters {
    /**
     * Shared by every converter; Gson instances are thread-safe, so concurrent Room queries can
     * use it without locking.
     */
    static Gson gson = new Gson();

    @TypeConverter
    public static String fromServiceMessage(ServiceMessage sm) {
        // A null ServiceMessage becomes the four-letter string null; toServiceMessage turns that
        // string, or a SQL NULL column, back into null.
        return gson.toJson(sm);
    }

    @TypeConverter
    public static ServiceMessage toServiceMessage(String objectString) {
        return gson.fromJson(objectString, ServiceMessage.class);
    }

    @TypeConverter
    public static String fromR7Document(R7Document r7Document) {
        return gson.toJson(r7Document);
    }

    @TypeConverter
    public static R7Document toR7Document(String objectString) {
        return gson.fromJson(objectString, R7Document.class);
    }

    @TypeConverter
    public static String fromUser(User user) {
        return gson.toJson(user);
    }

    @TypeConverter
    public static User toUser(String objectString) {
        return gson.fromJson(objectString, User.class);
    }

    @TypeConverter
    public static String fromMessage(Message message) {
        return gson.toJson(message);
    }

    @TypeConverter
    public static Message toMessage(String objectString) {
        // Only this reader swallows parse failures: malformed or mismatched JSON, for example a
        // stored array where an object is expected, yields a new empty Message instead of an
        // exception out of the query, while every other reader lets Gson's exception propagate.
        try {
            return gson.fromJson(objectString, Message.class);
        } catch (RuntimeException ignore) {
            return new Message();
        }
    }

    @TypeConverter
    public static String fromAvatarModel(AvatarModel avatarModel) {
        return gson.toJson(avatarModel);
    }

    @TypeConverter
    public static AvatarModel toAvatarModel(String objectString) {
        return gson.fromJson(objectString, AvatarModel.class);
    }

    @TypeConverter
    public static String fromCallsHistoryDataElement(CallsHistoryDataElement callsHistoryDataElement) {
        return gson.toJson(callsHistoryDataElement);
    }

    @TypeConverter
    public static CallsHistoryDataElement toCallsHistoryDataElement(String objectString) {
        return gson.fromJson(objectString, CallsHistoryDataElement.class);
    }

    @TypeConverter
    public static List<String> stringToUserModelList(String data) {
        // A SQL NULL column gives an immutable empty list, so callers that add to the result get
        // UnsupportedOperationException; a column holding the text null skips this guard and
        // returns null.
        if (data == null) {
            return Collections.emptyList();
        }

        // The empty anonymous subclass carries the type argument String to runtime, where erasure
        // would otherwise leave only List.
        Type listType = new TypeToken<List<String>>() {
        }.getType();

        return gson.fromJson(data, listType);
    }

    @TypeConverter
    public static String sendUserModelListToString(List<String> someObjects) {
        // Writes a JSON array such as ["a","b"], which stringToUserModelList parses back into a
        // two-element list.
        return gson.toJson(someObjects);
    }

    @TypeConverter
    public static String fromFileModel(FileModel fileModel) {
        return gson.toJson(fileModel);
    }

    @TypeConverter
    public static FileModel toFileModel(String objectString) {
        return gson.fromJson(objectString, FileModel.class);
    }

    @TypeConverter
    public static String fromFrameModel(FrameModel frameModel) {
        return gson.toJson(frameModel);
    }

    @TypeConverter
    public static FrameModel toFrameModel(String objectString) {
        return gson.fromJson(objectString, FrameModel.class);
    }

    @TypeConverter
    public static String fromLocation(LocationModel locationModel) {
        return gson.toJson(locationModel);
    }

    @TypeConverter
    public static LocationModel toLocationModel(String objectString) {
        return gson.fromJson(objectString, LocationModel.class);
    }

    @TypeConverter
    public static String fromAttributes(Attributes attributes) {
        return gson.toJson(attributes);
    }

    @TypeConverter
    public static Attributes toAttributes(String objectString) {
        return gson.fromJson(objectString, Attributes.class);
    }

    @TypeConverter
    public static String fromUserAttributeModel(List<UserAttributeModel> userAttributeModel) {
        return gson.toJson(userAttributeModel);
    }

    @TypeConverter
    public static List<UserAttributeModel> toUserAttributeModel(String data) {
        if (data == null) {
            return Collections.emptyList();
        }

        // Without this element type, Gson would fill the list with maps instead of
        // UserAttributeModel objects.
        Type listType = new TypeToken<List<UserAttributeModel>>() {
        }.getType();

        // A stored empty array [] parses to an empty mutable list, unlike the SQL NULL case above.
        return gson.fromJson(data, listType);
    }

    @TypeConverter
    public static String fromUserModel(UserModel userModel) {
        return gson.toJson(userModel);
    }

    @TypeConverter
    public static UserModel toUserModel(String objectString) {
        return gson.fromJson(objectString, UserModel.class);
    }

    @TypeConverter
    public static String fromGroupModel(GroupModel groupModel) {
        return gson.toJson(groupModel);
    }

    @TypeConverter
    public static GroupModel toGroupModel(String objectString) {
        return gson.fromJson(objectString, GroupModel.class);
    }

    @TypeConverter
    public static String fromRoomModel(RoomModel roomModel) {
        return gson.toJson(roomModel);
    }

    @TypeConverter
    public static RoomModel toRoomModel(String objectString) {
        return gson.fromJson(objectString, RoomModel.class);
    }

    /**
     * Overloads fromUser by parameter type, so Room can tell the two User classes apart when
     * writing.
     */
    @TypeConverter
    public static String fromUser(com.r7.ucall.models.User user) {
        return gson.toJson(user);
    }

    /**
     * Needs a name different from toUser because both readers take only a String, and Java cannot
     * overload on return type alone.
     */
    @TypeConverter
    public static com.r7.ucall.models.User toUserr(String objectString) {
        return gson.fromJson(objectString, com.r7.ucall.models.User.class);
    }

    @TypeConverter
    public static String fromContactModel(ContactModel contactModel) {
        return gson.toJson(contactModel);
    }

    @TypeConverter
    public static ContactModel toContactModel(String objectString) {
        return gson.fromJson(objectString, ContactModel.class);
    }

    @TypeConverter
    public static String sendUsersActionListToString(List<UserActionModel> someObjects) {
        return gson.toJson(someObjects);
    }

    @TypeConverter
    public static List<UserActionModel> stringToSendUsersActionList(String data) {
        if (data == null) {
            return Collections.emptyList();
        }

        Type listType = new TypeToken<List<UserActionModel>>() {
        }.getType();

        return gson.fromJson(data, listType);
    }

    @TypeConverter
    public static String fromLastMessageModel(LastMessageModel lastMessageModel) {
        return gson.toJson(lastMessageModel);
    }

    @TypeConverter
    public static LastMessageModel toLastMessageModel(String objectString) {
        return gson.fromJson(objectString, LastMessageModel.class);
    }

    @TypeConverter
    public static String fromSipModelList(List<SipModel> sipModels) {
        // Accepts any List, but the reader returns either an ArrayList or an immutable empty list,
        // so the list's own class is not kept across a round trip.
        return gson.toJson(sipModels);
    }

    @TypeConverter
    public static List<SipModel> toSipModelList(String data) {
        if (data == null) {
            return Collections.emptyList();
        }

        // Asks Gson for an ArrayList, so the returned list is mutable whenever the column is not
        // SQL NULL.
        Type listType = new TypeToken<ArrayList<SipModel>>() {
        }.getType();

        return gson.fromJson(data, listType);
    }

    @TypeConverter
    public static String fromLastHistoryConferenceList(List<LastHistoryDetailConference> lastHistoryDetailConference) {
        return gson.toJson(lastHistoryDetailConference);
    }

    @TypeConverter
    public static List<LastHistoryDetailConference> toLastHistoryConferenceList(String data) {
        if (data == null) {
            return Collections.emptyList();
        }

        Type listType = new TypeToken<ArrayList<LastHistoryDetailConference>>() {
        }.getType();

        return gson.fromJson(data, listType);
    }

    @TypeConverter
    public static String fromLastHistoryConference(LastHistoryConference lastHistoryConference) {
        return gson.toJson(lastHistoryConference);
    }

    @TypeConverter
    public static LastHistoryConference toLastHistoryConference(String objectString) {
        return gson.fromJson(objectString, LastHistoryConference.class);
    }

    @TypeConverter
    public static String fromMoodDto(MoodDto moodDto) {
        return gson.toJson(moodDto);
    }

    @TypeConverter
    public static MoodDto toMoodDto(String objectString) {
        return gson.fromJson(objectString, MoodDto.class);
    }

    @TypeConverter
    public static ArrayList<EntityModel> fromEntities(String data) {
        // Unlike the readers that return Collections.emptyList(), a SQL NULL column here gives a
        // new mutable ArrayList that callers may add to.
        if (data == null) {
            return new ArrayList<>();
        }

        Type listType = new TypeToken<ArrayList<EntityModel>>() {
        }.getType();

        return gson.fromJson(data, listType);
    }

    @TypeConverter
    public static String toEntities(ArrayList<EntityModel> someObjects) {
        // Pairs with fromEntities: this method writes the list to text, and fromEntities reads it
        // back.
        return gson.toJson(someObjects);
    }

    @TypeConverter
    public static String fromDraftMessageDetails(DraftMessageDetails draftMessageDetails) {
        return gson.toJson(draftMessageDetails);
    }

    @TypeConverter
    public static DraftMessageDetails toDraftMessageDetails(String objectString) {
        return gson.fromJson(objectString, DraftMessageDetails.class);
    }

    @TypeConverter
    public static String fromLinkMetaData(LinkMetaDataModelV2 linkMetaDataModelV2) {
        return gson.toJson(linkMetaDataModelV2);
    }

    @TypeConverter
    public static LinkMetaDataModelV2 toLinkMetaData(String objectString) {
        return gson.fromJson(objectString, LinkMetaDataModelV2.class);
    }

    @TypeConverter
    public static String fromSenderModel(SenderModel senderModel) {
        return gson.toJson(senderModel);
    }

    @TypeConverter
    public static SenderModel toSenderModel(String objectString) {
        return gson.fromJson(objectString, SenderModel.class);
    }

    @TypeConverter
    public static String fromReactions(List<MessageReactionDto> reactions) {
        return gson.toJson(reactions);
    }

    @TypeConverter
    public static List<MessageReactionDto> toReactions(String reactions) {
        // Has no null guard: a SQL NULL column, or the text null written for a null list, comes
        // back as null rather than an empty list, so callers must check before iterating.
        Type listType = new TypeToken<List<MessageReactionDto>>() {
        }.getType();
        return gson.fromJson(reactions, listType);
    }
}
