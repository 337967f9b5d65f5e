/*
 * Builds the org.json payloads for chat actions (forward, send, reply, read, open, delete, draft,
 * pin), enterprise login and conference control (hand raising, temporary speaker, participant
 * media, disconnect, layout, repeat call, spotlight) from model objects and session singletons.
 * Each static builder creates a new JSONObject, fills fixed keys and returns it; a JSONException
 * is only logged through LogCS.e, so the caller gets whatever keys were added before the failure.
 * The forward, send, reply and read builders share the static operation counter. Conference
 * builders that send an operationId copy it from their model instead. Send, reply and draft all
 * build their entity list through the same private helper.
 */
package com.r7.ucall.models.creator;

import com.google.gson.Gson;
import com.r7.ucall.models.EntityModel;
import com.r7.ucall.models.conference.ConferenceDisconnectUser;
import com.r7.ucall.models.conference.ConferenceModifyAllParticipantMedia;
import com.r7.ucall.models.conference.ConferenceModifyParticipantMedia;
import com.r7.ucall.models.conference.ConferenceRepeatCall;
import com.r7.ucall.models.conference.ConferenceSetLayout;
import com.r7.ucall.models.conference.ConferenceSpotlite;
import com.r7.ucall.models.post_models.DeleteMessagesModel;
import com.r7.ucall.models.room_models.Message;
import com.r7.ucall.models.socket_models.DraftMessageDetails;
import com.r7.ucall.singletons.UserSingleton;
import com.r7.ucall.ui.login.LoginSettings;
import com.r7.ucall.utils.LogCS;
import com.r7.ucall.utils.Utils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmitJsonCreator {

    /**
     * Counter shared by the four message builders that stamp operationId. It is private and only
     * ever pre-incremented, so it starts at 0, the first stamped payload carries 1, and it is
     * never reset while the class stays loaded. As a Java int it wraps to negative values after
     * Integer.MAX_VALUE.
     */
    private static int mnOperationId = 0;

    /**
     * Builds the forward payload: the room plus two parallel arrays of message ids and local ids.
     * A null id list becomes an empty array, so both keys are always present.
     */
    public static JSONObject createEmitForwardMessage(Message message) {
        JSONObject obj = new JSONObject();
        try {
            // The counter is incremented before it is read. A counter at 4 puts 5 in this payload
            // and leaves 5 for the next builder.
            obj.put("operationId", ++mnOperationId);
            obj.put("roomID", message.roomID);

            JSONArray ids = new JSONArray();
            if (message.forwardToMessageId != null) {
                for (String id : message.forwardToMessageId) {
                    ids.put(id);
                }
            }
            obj.put("messageId", ids);

            JSONArray localIds = new JSONArray();
            if (message.forwardToLocalId != null) {
                for (String id : message.forwardToLocalId) {
                    localIds.put(id);
                }
            }
            obj.put("localID", localIds);
        } catch (JSONException e) {
            LogCS.e(e.getMessage());
        }
        return obj;
    }


    /**
     * Builds a new-message payload. Scalar fields are copied unconditionally; org.json's put
     * removes the key when the value is null, so null fields are simply absent. Attributes, file,
     * location, document and entities are added only when non-null on the message.
     */
    public static JSONObject createEmitSendMessage(Message message) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("operationId", ++mnOperationId);
            obj.put("message", message.message);
            obj.put("type", message.type);
            obj.put("roomID", message.roomID);
            obj.put("userID", message.userID);
            obj.put("localID", message.localID);
            obj.put("senderType", message.senderType);

            // Only linkData, userclient and uuid are carried over. A non-null attributes object
            // whose three fields are all null still produces an empty "attributes" object.
            if (message.attributes != null) {
                JSONObject jsonAttributes = new JSONObject();

                if (message.attributes.linkData != null) {
                    // Gson writes linkData to a JSON string, and that string is parsed back so it
                    // nests as an object rather than as a quoted string. A parse failure throws
                    // JSONException, which skips every key after this one.
                    JSONObject jsonLinkData = new JSONObject(new Gson().toJson(message.attributes.linkData));
                    jsonAttributes.put("linkData", jsonLinkData);
                }

                if (message.attributes.userclient != null) {
                    jsonAttributes.put("userclient", message.attributes.userclient);
                }
                if (message.attributes.uuid != null) {
                    jsonAttributes.put("uuid", message.attributes.uuid);
                }

                obj.put("attributes", jsonAttributes);
            }

            if (message.file != null) {
                JSONObject jsonFile = new JSONObject();
                if (message.file.file != null) {
                    JSONObject file = new JSONObject();
                    // The id is not read from the model; Utils.generateRandomString(16) supplies a
                    // new one on every call.
                    file.put("id", Utils.generateRandomString(16));
                    file.put("name", message.file.file.name);
                    file.put("originalName", message.file.file.originalName);
                    file.put("size", message.file.file.size);
                    file.put("mimeType", message.file.file.mimeType);

                    // The frame is nested as height and width only when the model has one.
                    // Otherwise the key is left out.
                    if (message.file.file.frame != null) {
                        JSONObject jsonFrame = new JSONObject();
                        jsonFrame.put("height", message.file.file.frame.getHeight());
                        jsonFrame.put("width", message.file.file.frame.getWidth());
                        file.put("frame", jsonFrame);
                    }
                    jsonFile.put("file", file);
                }

                // The thumb id is also generated here, even if the model carries one. The reply
                // builder keeps a non-empty existing thumb id instead.
                if (message.file.thumb != null) {
                    JSONObject thumb = new JSONObject();
                    thumb.put("id", Utils.generateRandomString(16));
                    thumb.put("name", message.file.thumb.name);
                    thumb.put("originalName", message.file.thumb.originalName);
                    thumb.put("size", message.file.thumb.size);
                    thumb.put("mimeType", message.file.thumb.mimeType);

                    if (message.file.thumb.frame != null) {
                        JSONObject jsonFrame = new JSONObject();
                        jsonFrame.put("height", message.file.thumb.frame.getHeight());
                        jsonFrame.put("width", message.file.thumb.frame.getWidth());

                        thumb.put("frame", jsonFrame);
                    }

                    jsonFile.put("thumb", thumb);
                }

                // Media metadata is copied field by field: duration, its split into hours, minutes
                // and seconds, total seconds, preview URI, MIME type and an optional frame.
                if (message.file.metaData != null) {
                    JSONObject metaData = new JSONObject();
                    metaData.put("duration", message.file.metaData.getDuration());
                    metaData.put("seconds", message.file.metaData.getSeconds());
                    metaData.put("totalSeconds", message.file.metaData.getTotalSeconds());
                    metaData.put("minutes", message.file.metaData.getMinutes());
                    metaData.put("hours", message.file.metaData.getHours());
                    metaData.put("videoPreviewUri", message.file.metaData.getVideoPreviewUri());
                    metaData.put("mimeType", message.file.metaData.getMimeType());
                    if (message.file.metaData.getFrame() != null) {
                        JSONObject jsonFrame = new JSONObject();
                        jsonFrame.put("height", message.file.metaData.getFrame().getHeight());
                        jsonFrame.put("width", message.file.metaData.getFrame().getWidth());

                        metaData.put("frame", jsonFrame);
                    }

                    jsonFile.put("metaData", metaData);

                }
                // Added whenever message.file is non-null, even if file, thumb and metaData are
                // all null, which yields an empty "file" object.
                obj.put("file", jsonFile);
            }

            if (message.location != null) {
                JSONObject location = new JSONObject();
                location.put("lat", message.location.lat);
                location.put("lng", message.location.lng);
                obj.put("location", location);
            }

            // Same Gson-to-string-then-parse path as linkData, so the document nests as an object
            // under "r7Document".
            if (message.r7Document != null) {
                JSONObject jsonDocuemnt = new JSONObject(new Gson().toJson(message.r7Document));
                obj.put("r7Document", jsonDocuemnt);
            }
            if (message.entities != null) {
                obj.put("entities", getEntitiesJsonArray(message.entities));
            }
        } catch (JSONException e) {
            LogCS.e(e.getMessage());
        }
        return obj;
    }

    /**
     * Converts entities into an array of objects with type, offset, length, url, userId and
     * roomID. The list must be non-null, and every caller checks that first. Each entity has its
     * own try: a failing entity is logged and left out while the rest are still added, because the
     * pack is appended only after all six puts succeed.
     */
    private static JSONArray getEntitiesJsonArray(List<EntityModel> entities) {
        JSONArray entitiesJsonObjects = new JSONArray();
        for (int i = 0; i < entities.size(); i++) {
            EntityModel entityModel = entities.get(i);
            JSONObject pack = new JSONObject();
            try {
                pack.put("type", entityModel.getType());
                pack.put("offset", entityModel.getOffset());
                pack.put("length", entityModel.getLength());
                pack.put("url", entityModel.getUrl());
                pack.put("userId", entityModel.getUserId());
                pack.put("roomID", entityModel.getRoomID());
                entitiesJsonObjects.put(pack);
            } catch (JSONException e) {
                LogCS.e(e.getMessage());
            }
        }
        return entitiesJsonObjects;
    }

    /**
     * Read receipt: stamps the next operationId and sends the message's _id as maxMessageId.
     */
    public static JSONObject createEmitReadMessage(Message message) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("operationId", ++mnOperationId);
            obj.put("maxMessageId", message._id);
        } catch (JSONException e) {
            LogCS.e(e.getMessage());
        }
        return obj;
    }

    /**
     * Reply variant of the send builder. It adds repliedMessageId, reuses an existing thumb id and
     * does not copy the thumb frame. The rest matches the send payload, including the per-call
     * generated file id and the Gson round trips.
     */
    public static JSONObject createEmitSendReplyMessage(Message message) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("operationId", ++mnOperationId);
            obj.put("message", message.message);
            obj.put("type", message.type);
            obj.put("roomID", message.roomID);
            obj.put("userID", message.userID);
            obj.put("localID", message.localID);
            obj.put("senderType", message.senderType);
            obj.put("repliedMessageId", message.repliedMessageId);

            if (message.attributes != null) {
                JSONObject jsonAttributes = new JSONObject();

                if (message.attributes.linkData != null) {
                    JSONObject jsonLinkData = new JSONObject(new Gson().toJson(message.attributes.linkData));
                    jsonAttributes.put("linkData", jsonLinkData);
                }

                if (message.attributes.userclient != null) {
                    jsonAttributes.put("userclient", message.attributes.userclient);
                }
                if (message.attributes.uuid != null) {
                    jsonAttributes.put("uuid", message.attributes.uuid);
                }

                obj.put("attributes", jsonAttributes);
            }

            if (message.file != null) {
                JSONObject jsonFile = new JSONObject();
                if (message.file.file != null) {
                    JSONObject file = new JSONObject();
                    file.put("id", Utils.generateRandomString(16));
                    file.put("name", message.file.file.name);
                    file.put("originalName", message.file.file.originalName);
                    file.put("size", message.file.file.size);
                    file.put("mimeType", message.file.file.mimeType);

                    if (message.file.file.frame != null) {
                        JSONObject jsonFrame = new JSONObject();
                        jsonFrame.put("height", message.file.file.frame.getHeight());
                        jsonFrame.put("width", message.file.file.frame.getWidth());
                        file.put("frame", jsonFrame);
                    }

                    jsonFile.put("file", file);
                }

                if (message.file.thumb != null) {
                    JSONObject thumb = new JSONObject();
                    // Keeps the model's thumb id when it is present and non-empty, otherwise
                    // generates one. For example, a thumb id "abc" is sent as "abc", while null or
                    // "" gets a fresh 16-character value from Utils.
                    if (message.file.thumb.id != null && !message.file.thumb.id.isEmpty()) {
                        thumb.put("id", message.file.thumb.id);
                    } else {
                        thumb.put("id", Utils.generateRandomString(16));
                    }

                    thumb.put("name", message.file.thumb.name);
                    thumb.put("originalName", message.file.thumb.originalName);
                    thumb.put("size", message.file.thumb.size);
                    thumb.put("mimeType", message.file.thumb.mimeType);

                    jsonFile.put("thumb", thumb);
                }

                if (message.file.metaData != null) {
                    JSONObject metaData = new JSONObject();
                    metaData.put("duration", message.file.metaData.getDuration());
                    metaData.put("seconds", message.file.metaData.getSeconds());
                    metaData.put("totalSeconds", message.file.metaData.getTotalSeconds());
                    metaData.put("minutes", message.file.metaData.getMinutes());
                    metaData.put("hours", message.file.metaData.getHours());
                    metaData.put("videoPreviewUri", message.file.metaData.getVideoPreviewUri());
                    metaData.put("mimeType", message.file.metaData.getMimeType());

                    if (message.file.metaData.getFrame() != null) {
                        JSONObject jsonFrame = new JSONObject();
                        jsonFrame.put("height", message.file.metaData.getFrame().getHeight());
                        jsonFrame.put("width", message.file.metaData.getFrame().getWidth());

                        metaData.put("frame", jsonFrame);
                    }

                    jsonFile.put("metaData", metaData);
                }
                obj.put("file", jsonFile);
            }

            if (message.location != null) {
                JSONObject location = new JSONObject();
                location.put("lat", message.location.lat);
                location.put("lng", message.location.lng);
                obj.put("location", location);
            }

            if (message.r7Document != null) {
                JSONObject jsonDocuemnt = new JSONObject(new Gson().toJson(message.r7Document));
                obj.put("r7Document", jsonDocuemnt);
            }
            if (message.entities != null) {
                obj.put("entities", getEntitiesJsonArray(message.entities));
            }
        } catch (JSONException e) {
            LogCS.e(e.getMessage());
        }
        return obj;
    }

    /**
     * Open notice with only messageID and userID. It does not touch the operation counter.
     */
    public static JSONObject createEmitOpenMessage(String messageID, String userID) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("messageID", messageID);
            obj.put("userID", userID);
        } catch (JSONException e) {
            LogCS.e(e.getMessage());
        }
        return obj;
    }

    /**
     * Delete request for one or more messages. Only JSONException is caught, so a null id list
     * from getMessageID or a missing current user fails as an unchecked exception that propagates
     * to the caller.
     */
    public static JSONObject createEmitDeleteMessage(DeleteMessagesModel deleteMessagesModel) {
        JSONObject obj = new JSONObject();
        try {
            // The userID comes from the logged-in user in UserSingleton, not from the model. A
            // user must therefore be set before this is called.
            obj.put("userID", UserSingleton.getInstance().getUser()._id);
            JSONArray ids = new JSONArray();
            for (String messageId : deleteMessagesModel.getMessageID()) {
                ids.put(messageId);
            }
            // All ids go in a single "messageID" array. An empty list sends an empty array, and
            // delForAll is passed through as the model returns it.
            obj.put("messageID", ids);
            obj.put("delForAll", deleteMessagesModel.getDelForAll());
        } catch (JSONException e) {
            LogCS.e(e.getMessage());
        }
        return obj;
    }

    /**
     * Raise-hand payload: only the conference id; the server side identifies the sender.
     */
    public static JSONObject createEmitConferenceRaiseHand(String conferenceId){
        JSONObject obj = new JSONObject();
        try {
            obj.put("conferenceId", conferenceId);
        } catch (JSONException e) {
            LogCS.e(e.getMessage());
        }
        return obj;
    }

    /**
     * Lowers a single user's hand. The target goes under "toUserId", the same key the
     * temporary-speaker builders use.
     */
    public static JSONObject createEmitConferenceLowerHand(String conferenceId, String userId){
        JSONObject obj = new JSONObject();
        try {
            obj.put("conferenceId", conferenceId);
            obj.put("toUserId", userId);
        } catch (JSONException e) {
            LogCS.e(e.getMessage());
        }
        return obj;
    }

    /**
     * Lowers every hand in the conference, so it carries no user id at all.
     */
    public static JSONObject createEmitConferenceLowerHandAll(String conferenceId){
        JSONObject obj = new JSONObject();
        try {
            obj.put("conferenceId", conferenceId);
        } catch (JSONException e) {
            LogCS.e(e.getMessage());
        }
        return obj;
    }

    /**
     * Grants temporary speaker to the user given as toUserId. The payload shape is the same as the
     * unset and lower-hand builders.
     */
    public static JSONObject createEmitConferenceSetTempSpeaker(String conferenceId, String userId){
        JSONObject obj = new JSONObject();
        try {
            obj.put("conferenceId", conferenceId);
            obj.put("toUserId", userId);
        } catch (JSONException e) {
            LogCS.e(e.getMessage());
        }
        return obj;
    }

    /**
     * Revokes temporary speaker. The payload is identical to the set builder, so the event name
     * chosen by the caller is what separates the two.
     */
    public static JSONObject createEmitConferenceUnsetTempSpeaker(String conferenceId, String userId){
        JSONObject obj = new JSONObject();
        try {
            obj.put("conferenceId", conferenceId);
            obj.put("toUserId", userId);
        } catch (JSONException e) {
            LogCS.e(e.getMessage());
        }
        return obj;
    }

    /**
     * Enterprise login payload built entirely from session state: the device UUID and processId
     * from UserSingleton and the stored token from LoginSettings. No arguments are needed, but
     * those values must already be set.
     */
    public static JSONObject createEmitEnterpriseLoginMessage(){
        JSONObject obj = new JSONObject();
        try {
            obj.put("UUID", UserSingleton.getUUID());
            obj.put("token", LoginSettings.GetUserToken());
            obj.put("processId", UserSingleton.getInstance().getProcessId());

        } catch (JSONException e) {
            LogCS.e(e.getMessage());
        }
        return obj;
    }

    /**
     * Draft update for a room. roomID is always sent. With a null draftMessage the "draftMessage"
     * key is omitted entirely.
     */
    public static JSONObject createEmitDraftMessage(String roomId, DraftMessageDetails draftMessage){
        JSONObject obj = new JSONObject();
        try {
            obj.put("roomID", roomId);
            if(draftMessage != null) {
                JSONObject message = new JSONObject();
                message.put("message", draftMessage.getMessage());
                message.put("repliedMessageId", draftMessage.getRepliedMessageId());
                // forwardMessageId is added only when the list is non-null and non-empty, so an
                // empty list leaves the key out. This differs from the forward builder, which
                // always sends an array.
                if(draftMessage.getForwardMessageId() != null && !draftMessage.getForwardMessageId().isEmpty()){
                    JSONArray ids = new JSONArray();
                    for (String id : draftMessage.getForwardMessageId()) {
                        ids.put(id);
                    }
                    message.put("forwardMessageId", ids);
                }
                if(draftMessage.getEntities() != null){
                    message.put("entities", getEntitiesJsonArray(draftMessage.getEntities()));
                }

                obj.put("draftMessage", message);
            }
        } catch (JSONException e) {
            LogCS.e(e.getMessage());
        }
        return obj;
    }

    /**
     * Pin or unpin a chat. state is an int passed through unchanged; this builder does not
     * interpret it.
     */
    public static JSONObject createEmitPinChat(String chatId, int state){
        JSONObject obj = new JSONObject();
        try {
            obj.put("chatId", chatId);
            obj.put("state", state);
        } catch (JSONException e) {
            LogCS.e(e.getMessage());
        }
        return obj;
    }

    /**
     * Media change for one participant. getMedia() and getSecondaryMedia() must be non-null.
     * Within them, audio and video are copied only when non-null, so a null flag means "leave
     * unchanged" while media and secondaryMedia are always sent, possibly empty.
     */
    public static JSONObject createEmitConferenceModifyParticipantMedia(ConferenceModifyParticipantMedia conferenceModifyParticipantMedia) {
        JSONObject obj = new JSONObject();
        JSONObject mediaState = new JSONObject();
        JSONObject secondaryMediaState = new JSONObject();
        try {
            if (conferenceModifyParticipantMedia.getMedia().getAudio() != null) {
                mediaState.put("audio", conferenceModifyParticipantMedia.getMedia().getAudio());
            }
            if (conferenceModifyParticipantMedia.getMedia().getVideo() != null) {
                mediaState.put("video", conferenceModifyParticipantMedia.getMedia().getVideo());
            }
            if (conferenceModifyParticipantMedia.getSecondaryMedia().getAudio() != null) {
                secondaryMediaState.put("audio", conferenceModifyParticipantMedia.getSecondaryMedia().getAudio());
            }
            if (conferenceModifyParticipantMedia.getSecondaryMedia().getVideo() != null) {
                secondaryMediaState.put("video", conferenceModifyParticipantMedia.getSecondaryMedia().getVideo());
            }
            // operationId is taken from the model rather than from the shared counter, so the
            // caller controls its numbering.
            obj.put("operationId", conferenceModifyParticipantMedia.getOperationId());
            obj.put("conferenceId", conferenceModifyParticipantMedia.getConferenceId());
            obj.put("userId", conferenceModifyParticipantMedia.getUserId());
            obj.put("media", mediaState);
            obj.put("secondaryMedia", secondaryMediaState);
        } catch (JSONException e) {
            LogCS.e(e.getMessage());
        }
        return obj;
    }

    /**
     * Same media-change shape applied to every participant. It carries no operationId and no
     * userId, only conferenceId with the two media objects.
     */
    public static JSONObject createEmitConferenceModifyAllParticipantMedia(ConferenceModifyAllParticipantMedia conferenceModifyAllParticipantMedia) {
        JSONObject obj = new JSONObject();
        JSONObject mediaState = new JSONObject();
        JSONObject secondaryMediaState = new JSONObject();
        try {
            if (conferenceModifyAllParticipantMedia.getMedia().getAudio() != null) {
                mediaState.put("audio", conferenceModifyAllParticipantMedia.getMedia().getAudio());
            }
            if (conferenceModifyAllParticipantMedia.getMedia().getVideo() != null) {
                mediaState.put("video", conferenceModifyAllParticipantMedia.getMedia().getVideo());
            }
            if (conferenceModifyAllParticipantMedia.getSecondaryMedia().getAudio() != null) {
                secondaryMediaState.put("audio", conferenceModifyAllParticipantMedia.getSecondaryMedia().getAudio());
            }
            if (conferenceModifyAllParticipantMedia.getSecondaryMedia().getVideo() != null) {
                secondaryMediaState.put("video", conferenceModifyAllParticipantMedia.getSecondaryMedia().getVideo());
            }
            obj.put("conferenceId", conferenceModifyAllParticipantMedia.getConferenceId());
            obj.put("media", mediaState);
            obj.put("secondaryMedia", secondaryMediaState);
        } catch (JSONException e) {
            LogCS.e(e.getMessage());
        }
        return obj;
    }

    /**
     * Disconnects one participant. The operationId, conference and user all come from the model.
     */
    public static JSONObject createEmitConferenceDisconnectUser(ConferenceDisconnectUser conferenceDisconnectUser) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("operationId", conferenceDisconnectUser.getOperationId());
            obj.put("conferenceId", conferenceDisconnectUser.getConferenceId());
            obj.put("userId", conferenceDisconnectUser.getUserId());
        } catch (JSONException e) {
            LogCS.e(e.getMessage());
        }
        return obj;
    }

    /**
     * Sets the conference layout. The layout value is passed through without checking it.
     */
    public static JSONObject createEmitConferenceSetLayout(ConferenceSetLayout conferenceSetLayout) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("operationId", conferenceSetLayout.getOperationId());
            obj.put("conferenceId", conferenceSetLayout.getConferenceId());
            obj.put("layout", conferenceSetLayout.getLayout());
        } catch (JSONException e) {
            LogCS.e(e.getMessage());
        }
        return obj;
    }

    /**
     * Repeat-call request for a user in a conference. It has the same three-key shape as the
     * disconnect and spotlight builders.
     */
    public static JSONObject createEmitConferenceRepeatCall(ConferenceRepeatCall conferenceRepeatCall) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("operationId", conferenceRepeatCall.getOperationId());
            obj.put("conferenceId", conferenceRepeatCall.getConferenceId());
            obj.put("userId", conferenceRepeatCall.getUserId());
        } catch (JSONException e) {
            LogCS.e(e.getMessage());
        }
        return obj;
    }

    /**
     * Spotlights a user. The shape matches the disconnect and repeat-call builders, so only the
     * event it is emitted under distinguishes them.
     */
    public static JSONObject createEmitConferenceSpotlite(ConferenceSpotlite conferenceSpotlite) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("operationId", conferenceSpotlite.getOperationId());
            obj.put("conferenceId", conferenceSpotlite.getConferenceId());
            obj.put("userId", conferenceSpotlite.getUserId());
        } catch (JSONException e) {
            LogCS.e(e.getMessage());
        }
        return obj;
    }
}
