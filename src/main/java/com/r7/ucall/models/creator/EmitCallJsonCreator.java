/*
 * Builds the JSON payloads for call, conference, room and thread subscription, pinned message,
 * streaming and call reaction events. Each builder is a static method that makes a new JSONObject,
 * puts its arguments under fixed key names and returns it. A JSONException is logged through LogCS
 * and the partly filled object is still returned, so callers never receive null. No state is
 * shared between calls.
 */
package com.r7.ucall.models.creator;

import com.r7.ucall.utils.LogCS;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmitCallJsonCreator {

   /**
    * Integer codes for the call media type, chosen by createEmitCallRequestMessage.
    */
   public static final class MediaType {

      public static final int AUDIO = 1;
      public static final int VIDEO = 2;
   }

   /**
    * Integer codes for why a call was turned down, written as hex literals but equal to 1, 2 and
    * 3.
    */
   public static final class RejectType  {

      public static final int USER_OFFLINE = 0x01;
      public static final int USER_BUSY = 0x02;
      public static final int USER_REJECTED = 0x03;
   }

   public static JSONObject createEmitCallRequestMessage(String userId, boolean isVideo) {

      // The type defaults to AUDIO and switches only when isVideo is true, so isVideo true gives
      // mediaType 2 and false gives 1.
      int type = MediaType.AUDIO;

      if (isVideo) {
         type = MediaType.VIDEO;
      }

      JSONObject json = new JSONObject();
      try {
         // In org.json a null value removes the key instead of storing null, so a null userId
         // leaves a payload with only mediaType.
         json.put("userId", userId);
         json.put("mediaType", type);
      } catch (JSONException e) {
         LogCS.e(e.getMessage());
      }
      return json;
   }

   /**
    * createEmitConferenceCreated, createEmitConferenceReceived and createEmitConferenceAnswer
    * build the same one-key confId payload and differ only by name.
    */
   public static JSONObject createEmitConferenceCreated(String confId) {
      JSONObject json = new JSONObject();
      try {
         json.put("confId", confId);
      } catch (JSONException e) {
         LogCS.e(e.getMessage());
      }

      return json;
   }

   public static JSONObject createEmitConferenceReceived(String confId) {
      JSONObject json = new JSONObject();
      try {
         json.put("confId", confId);
      } catch (JSONException e) {
         LogCS.e(e.getMessage());
      }

      return json;
   }

   public static JSONObject createConferenceMoveToRoomMessage(String confId,
                                                              String roomId) {
      JSONObject json = new JSONObject();
      try {
         json.put("confId", confId);
         json.put("roomId", roomId);
      } catch (JSONException e) {
         LogCS.e(e.getMessage());
      }
      return json;
   }

   public static  JSONObject createEmitConferenceAnswer(String confId) {
      JSONObject json = new JSONObject();
      try {
         json.put("confId", confId);
      } catch (JSONException e) {
         LogCS.e(e.getMessage());
      }
      return json;
   }

   /**
    * The first argument goes under the confId key and the reason code goes under rejectType.
    */
   public static JSONObject createEmitConferenceReject(String userId,
                                                      int rejectReason) {
      JSONObject json = new JSONObject();
      try {
         json.put("confId", userId);
         json.put("rejectType", rejectReason);
      } catch (JSONException e) {
         LogCS.e(e.getMessage());
      }

      return json;
   }

   /**
    * recordId is sent under the status key.
    */
   public static JSONObject createEmitCallRecordMessage(String confId,
                                                        int recordId) {
      JSONObject json = new JSONObject();
      try {
         json.put("confId", confId);
         json.put("status", recordId);
      } catch (JSONException e) {
         LogCS.e(e.getMessage());
      }

      return json;
   }

   /**
    * The cancel and exit builders both send their single argument as confId.
    */
   public static JSONObject createEmitConferenceCancel(String userId) {
      JSONObject json = new JSONObject();
      try {
         json.put("confId", userId);
      } catch (JSONException e) {
         LogCS.e(e.getMessage());
      }

      return json;
   }

   public static JSONObject createEmitConferenceExit(String userId) {
      JSONObject json = new JSONObject();
      try {
         json.put("confId", userId);
      } catch (JSONException e) {
         LogCS.e(e.getMessage());
      }

      return json;
   }

   /**
    * Subscribe and unsubscribe send the same roomID payload, as do the thread variants further
    * down.
    */
   public static JSONObject createEmitSubscribe(String szRoomId) {
      JSONObject json = new JSONObject();
      try {
         json.put("roomID", szRoomId);
      } catch (JSONException e) {
         LogCS.e(e.getMessage());
      }

      return json;
   }

   public static JSONObject createEmitUnsubscribe(String szRoomId) {
      JSONObject json = new JSONObject();
      try {
         json.put("roomID", szRoomId);
      } catch (JSONException e) {
         LogCS.e(e.getMessage());
      }

      return json;
   }

   /**
    * Copies the ids into a JSONArray in list order, so an empty list yields an empty ids array,
    * then adds the two flags as booleans. For example, ids a and b with pinForAll true and
    * notifyOthers false give ids [a, b], pinForAll true and notifyOthers false.
    */
   public static JSONObject createEmitPinMessages(List<String> aIds, boolean fPinForAll, boolean fNotifyOthers) {
      JSONObject json = new JSONObject();
      JSONArray jsonArray = new JSONArray();
      try {
         for ( String szM: aIds ) {
            jsonArray.put( szM );
         }
         json.put("ids",jsonArray);
         json.put("pinForAll", fPinForAll);
         json.put("notifyOthers", fNotifyOthers);

      } catch (JSONException e) {
         LogCS.e(e.getMessage());
      }

      return json;
   }

   /**
    * Unpins by chat, putting the id under chatId, while createEmitUnpinMessage does the same for
    * one message id under messageId.
    */
   public static JSONObject createEmituUpinAllMessages(String szChatId) {
      JSONObject json = new JSONObject();
      try {
         json.put("chatId", szChatId);
      } catch (JSONException e) {
         LogCS.e(e.getMessage());
      }
      return json;
   }

   public static JSONObject createEmitUnpinMessage(String szMessageId) {
      JSONObject json = new JSONObject();
      try {
         json.put("messageId", szMessageId);
      } catch (JSONException e) {
         LogCS.e(e.getMessage());
      }
      return json;
   }

   public static JSONObject createEmitSubscribeThread(String roomID){
      JSONObject json = new JSONObject();
      try {
         json.put("roomID", roomID);
      } catch (JSONException e) {
         LogCS.e(e.getMessage());
      }
      return json;
   }

   public static JSONObject createEmitUnsubscribeThread(String roomID){
      JSONObject json = new JSONObject();
      try {
         json.put("roomID", roomID);
      } catch (JSONException e) {
         LogCS.e(e.getMessage());
      }
      return json;
   }

   /**
    * The start and end streaming payloads carry the same two keys, conferenceId and streamingId,
    * and both take streamingId as the first parameter.
    */
   public static JSONObject createEmitConferenceStreamingStart(String streamingId,String conferenceId){
      JSONObject json = new JSONObject();
      try {
         json.put("conferenceId",conferenceId);
         json.put("streamingId",streamingId);
      } catch (JSONException e) {
         LogCS.e(e.getMessage());
      }
      return json;
   }

   public static JSONObject createEmitConferenceStreamingEnd(String streamingId,String conferenceId){
      JSONObject json = new JSONObject();
      try {
         json.put("conferenceId",conferenceId);
         json.put("streamingId",streamingId);
      } catch (JSONException e) {
         LogCS.e(e.getMessage());
      }
      return json;
   }
   /**
    * Ends all streams for a conference by sending roomID alongside conferenceId instead of a
    * stream id.
    */
   public static JSONObject createEmitConferenceStreamingEndAll(String roomID,String conferenceId){
      JSONObject json = new JSONObject();
      try {
         json.put("conferenceId",conferenceId);
         json.put("roomID",roomID);
      } catch (JSONException e) {
         LogCS.e(e.getMessage());
      }
      return json;
   }

   /**
    * Sends three strings for a reaction on a call, keyed callId, reactionId and userName, and a
    * null argument drops its key.
    */
   public static JSONObject createEmitAddCallReaction(String callID, String reactionID,String userName){
      JSONObject json = new JSONObject();
      try {
         json.put("callId",callID);
         json.put("reactionId",reactionID);
         json.put("userName",userName);

      } catch (JSONException e) {
         LogCS.e(e.getMessage());
      }
      return json;
   }
}
