/*
 * Receives Firebase Cloud Messaging callbacks for the app: new push tokens are stored in
 * enterprise shared preferences and uploaded to the server, and incoming data pushes are decoded
 * into chat notifications, call events and an unread count. onMessageReceived reads pushType and
 * two badge counts from the data map, then routes on exact values 1 to 3 and on bit flags from
 * Const. Those checks are independent ifs, not else-if, so every matching handler runs. Token
 * upload is gated by a stored changed flag that onNewToken sets and only a successful upload
 * clears. Each field is parsed in its own try block, so a bad field falls back to null, empty or
 * zero without stopping the rest.
 */
package com.r7.ucall.fcm;

import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.r7.ucall.MainApp;
import com.r7.ucall.api.retrofit.CustomResponse;
import com.r7.ucall.api.retrofit.ProfileRetroApiInterface;
import com.r7.ucall.models.BaseModel;
import com.r7.ucall.models.events.MessageRecievedEvent;
import com.r7.ucall.models.post_models.JustPushTokenModel;
import com.r7.ucall.models.socket_models.MessageDeletedModel;
import com.r7.ucall.singletons.UserSingleton;
import com.r7.ucall.ui.call.CallEngine;
import com.r7.ucall.ui.login.LoginSettings;
import com.r7.ucall.ui.notification.MessageNotification;
import com.r7.ucall.utils.ApplicationStateManager;
import com.r7.ucall.utils.Const;
import com.r7.ucall.utils.ForegroundService;
import com.r7.ucall.utils.LogCS;
import com.r7.ucall.utils.Utils;
import com.r7.ucall.utils.cryptor.Cryptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class FirebaseMessageHandler extends FirebaseMessagingService
{
    static private String TAG = "[FirebaseHandler]";

    /**
     * Only logs the stored token; it neither requests a token from Firebase nor uploads one.
     */
    public static void startDevicePushToken(){
        String        pushToken = MainApp.Companion.getEnterpriseSharedPreferences().getPushToken();
        LogCS.d(TAG, "startDevicePushToken(). Token: " + pushToken);
    }

    /**
     * Uploads the stored push token at most once per change. It posts the token with the user
     * token and device UUID, and clears the changed flag only when the server call succeeds.
     */
    public static void sendRegistrationToServer()
    {
        // Without a user token there is nothing to send with the request. The changed flag stays
        // set, so a later call, made once a user token exists, still uploads the pending token.
        if(TextUtils.isEmpty(LoginSettings.GetUserToken())){
            return;
        }

        if(!MainApp.Companion.getEnterpriseSharedPreferences().getPushTokenChanged()) {
            return;
        }

        String pushToken = MainApp.Companion.getEnterpriseSharedPreferences().getPushToken();
        LogCS.d(TAG, "sendRegistrationToServer() " + pushToken);
        // A new Retrofit instance is built on every call from the current base URL, so a changed
        // server address in UserSingleton takes effect on the next upload. Scalars is registered
        // before Gson, so String and primitive bodies are converted by it first.
        final Retrofit retrofitAuth = new Retrofit.Builder()
                .baseUrl(UserSingleton.getInstance().getBaseUrl())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ProfileRetroApiInterface apiAuth = retrofitAuth.create(ProfileRetroApiInterface.class);

        JustPushTokenModel postRequest = new JustPushTokenModel(pushToken);

        // Создаем заканчиваем наш пост запрос
        Call<BaseModel> callAct = apiAuth.savePushToken(postRequest,LoginSettings.GetUserToken(), UserSingleton.getUUID(MainApp.appContext));

        callAct.enqueue(new CustomResponse<BaseModel>(null,false, false) {

            @Override
            public void onNewToken() {
                LogCS.d(TAG, "sendRegistrationToServer()->onNewToken() " + pushToken);
                // Re-entering runs both guards again, so if the flag was cleared in the meantime
                // no second request goes out.
                sendRegistrationToServer();
            }

            @Override
            public void onCustomSuccess(Call<BaseModel> call, Response<BaseModel> response) {
                super.onCustomSuccess(call, response);
                LogCS.d(TAG, "sendRegistrationToServer()->onCustomSuccess() " + pushToken);
                // Clearing the flag only here means a failed or unanswered request leaves it set.
                // The next sendRegistrationToServer call then resends the same stored token.
                MainApp.Companion.getEnterpriseSharedPreferences().setPushTokenChanged(false);
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable e) {
                super.onFailure(call, e);
                LogCS.d(TAG, "sendRegistrationToServer()->onFailure() " + pushToken);
            }
        });

    }

    /**
     * An unchanged token is ignored so that no redundant upload runs. A different one is saved and
     * marked pending before the upload attempt.
     */
    @Override
    public void onNewToken(final String pushToken)
    {
        LogCS.d(TAG, "onNewToken() " + pushToken);

        if(pushToken.equals(MainApp.Companion.getEnterpriseSharedPreferences().getPushToken())){
            return;
        }

        // Token and flag are persisted before the upload, so the pending change survives a missing
        // user token or a failed request and can be sent by a later call.
        MainApp.Companion.getEnterpriseSharedPreferences().setPushToken(pushToken);
        MainApp.Companion.getEnterpriseSharedPreferences().setPushTokenChanged(true);
        FirebaseMessageHandler.sendRegistrationToServer();

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        LogCS.d(TAG, "onMessageReceived()");

        // Each numeric field is parsed on its own. A missing key makes toString throw on null and
        // a non-numeric value fails parseInt; either way the value stays 0. For example, data
        // {pushType: "2"} gives nPushType 2 with both badges 0.
        Map<String, String> message       = remoteMessage.getData();
        int                 nPushType     = 0;
        int                 nMessageBadge = 0;
        int                 nHistoryBadge = 0;

        try { nPushType     = Integer.parseInt(message.get("pushType").toString());            } catch (Exception exception) {               }
        try { nMessageBadge = Integer.parseInt(message.get("messageBadge").toString());        } catch (Exception exception) {               }
        try { nHistoryBadge = Integer.parseInt(message.get("historyBadge").toString());        } catch (Exception exception) {               }

        LogCS.d(TAG, "Message: " + message);
        LogCS.d(TAG, "PushType: " + nPushType + ". nMessageBadge: " + nMessageBadge + ". nHistoryBadge: " + nHistoryBadge + ". ");

        // Values 1, 2 and 3 are matched exactly and go to the first three handlers.
        if(nPushType == 1)
        {
            onProcessMessageReceived(remoteMessage);
        }

        if(nPushType == 2)
        {
            onProcessIncomingCallRequest(remoteMessage);
        }

        if(nPushType == 3)
        {
            onProcessIncomingCallCancel(remoteMessage);
        }

        // This is a bit test against a Const flag, so any pushType with that bit set lands here
        // whatever its other bits. A push can reach both this handler and the MESSAGE one below.
        if((nPushType & Const.Firebase.PushType.NotificationType.SERVICE_MESSAGE  ) != 0)
        {
            onProcess2ServiceMessageReceived(nPushType, nMessageBadge, nHistoryBadge, remoteMessage);
        }

        if((nPushType & Const.Firebase.PushType.NotificationType.MESSAGE           ) != 0)
        {
            onProcess2MessageReceived(nPushType, nMessageBadge, nHistoryBadge, remoteMessage);
        }

        //updateUnreadLabel
        MainApp.Companion.updateUnreadLabel(nMessageBadge);
    }

    /**
     * Builds a message event from the JSON strings stored under fromuser, room and message. It
     * then hands the event to ForegroundService unless the message service is already running.
     */
    private void onProcessMessageReceived(RemoteMessage remoteMessage)
    {
        Map<String, String>  messageData     = remoteMessage.getData();
        String               szUserName      = null;
        String               szUserId        = null;
        String               szRoomId        = null;
        String               szId            = null;
        String               szIconPath      = null;
        String               szMessage       = null;
        int                  nMessageType    = 0;
        int                  nUnreadCount    = 0;

        //Parsing
        try { Object fromuser = messageData.get("fromuser"); szUserId = new JSONObject(fromuser.toString()).getString("id"); } catch (Exception exception) { }
        // szRoomId stays null when room is absent or has no id. The name and avatar lookups below
        // then take their values from fromuser instead of room.
        try { Object room     = messageData.get("room"    ); szRoomId = new JSONObject(room.toString()    ).getString("id"); } catch (Exception exception) { }
        try { if(szRoomId == null) { Object fromuser = messageData.get("fromuser"); szUserName = new JSONObject(fromuser.toString()).getString("name"); } else { Object room = messageData.get("room"); szUserName = new JSONObject(room.toString()).getString("name"); }} catch (Exception exception) { }
        // The thumb path loses its first character and has each backslash-slash turned into a
        // slash before Utils maps it to a server name. For example, "/a\/b.png" becomes "a/b.png".
        try { if(szRoomId == null) { Object fromuser = messageData.get("fromuser"); szIconPath = Utils.getAvatarNameOnServer(new JSONObject(fromuser.toString()).getString("thumb").substring(1).replace("\\/" , "/")); } else { Object room = messageData.get("room"); szIconPath = Utils.getAvatarNameOnServer(new JSONObject(room.toString()).getString("thumb").substring(1).replace("\\/" , "/")); } } catch (Exception exception) { }
        try { Object message  = messageData.get("message" ); szId          =      new JSONObject(message.toString() ).getString("id"  );       } catch (Exception exception) { }
        try { Object message  = messageData.get("message" ); nMessageType =      new JSONObject(message.toString() ).getInt   ("type");       } catch (Exception exception) { }
        try
        {
            // The message type chooses the text source. Types 1 and 4 decrypt message.message
            // through Cryptor, 2 takes file.file.originalName, and 3 appends location.lng to
            // message.message. Any other type uses message.message as it is.
            if(nMessageType == 1 || nMessageType == 4)
            {
                Object    coded     = messageData.get("message");
                String    messageCr = new JSONObject(coded.toString()).getString("message");
                szMessage = Cryptor.getInstance().decryptString(messageCr);
            }
            else if(nMessageType == 2)
            {
                Object    file = messageData.get("file" );
                szMessage      = new JSONObject(new JSONObject(file.toString()).get("file").toString()).getString("originalName");
            }
            else if(nMessageType == 3)
            {
                Object message = messageData.get("message");
                Object location = messageData.get("location");
                szMessage = new JSONObject(message.toString()).getString("message");
                // No separator is added, so message "Here" with lng 30.5 yields "Here30.5".
                szMessage += new JSONObject(location.toString()).getString("lng");
            }
            else
            {
                Object message = messageData.get("message");
                szMessage = new JSONObject(message.toString()).getString("message");
            }
        }
        catch (Exception exception)
        {
            // Any exception in the chosen branch, including a missing key or a throw from
            // decryption, leaves an empty text rather than null.
            szMessage = "";
        }

        try { nUnreadCount = Integer.parseInt(messageData.get("unreadCount").toString()); } catch(Exception exception) {}

        LogCS.d(TAG, "onProcessMessageReceived(). szUserName: " + szUserName + ". szUserId: " + szUserId + ". szRoomId: " + szRoomId + ". fIsGroup: " + (szRoomId == null ? false : true) + ". szIconPath: " + szIconPath + ". szMessage: " + szMessage + ". nUnreadCount: " + nUnreadCount + ". ");

        MessageRecievedEvent messageRecievedEvent = ForegroundService.CreateMessageEvent(szUserName, szUserId, szRoomId, szIconPath, szId, nMessageType, szMessage, 0, 0);

        // If ApplicationStateManager reports the message service running, the event is built but
        // nothing further is done with it here.
        if(!ApplicationStateManager.IsMessageServiceRun())
        {
            ForegroundService.ProcessMessageRequest(messageRecievedEvent);
        }
    }

    /**
     * Registers the conference as incoming and wakes the app, unless the call engine is busy with
     * some other conference.
     */
    private void onProcessIncomingCallRequest(RemoteMessage remoteMessage)
    {
        Map<String, String> messageData = remoteMessage.getData();
        String              szConfId    = "";

        // A missing conferenceId leaves an empty string, which still goes through the engine
        // checks below.
        try { szConfId = messageData.get("conferenceId").toString(); } catch (Exception e) {}

        LogCS.d(TAG, "onProcessIncomingCallRequest(). szConfId: " + szConfId + ". ");

        // While the engine is active, only a push for the conference already pending as incoming
        // gets through, and it is registered again. A push for any other conference is dropped.
        if(CallEngine.GetInstance().IsActive())
        {
            if(!CallEngine.GetInstance().IsIncomingPendingConfId(szConfId))
            {
                return;
            }
        }

        CallEngine.GetInstance().SetConferenceIncoming(szConfId, null);

        ApplicationStateManager.SetApplicationWakeup();
    }

    /**
     * Ends the conference through ForegroundService without checking the call engine's state; a
     * missing ID arrives as an empty string.
     */
    private void onProcessIncomingCallCancel(RemoteMessage remoteMessage)
    {
        Map<String, String> messageData = remoteMessage.getData();
        String              szConfId    = "";

        try { szConfId = messageData.get("conferenceId").toString(); } catch (Exception e) {}

        LogCS.d(TAG, "onProcessIncomingCallCancel(). szConfId: " + szConfId + ". ");

        ForegroundService.ProcessCallComplete(szConfId, true, false);
    }

    /**
     * Reads comma-separated message IDs, max_id and chat_id from the payload JSON. It then
     * removes, summarizes or edits the message notification depending on the badge counts and on
     * the LAST_READ and DELETE bits.
     */
    private void onProcess2ServiceMessageReceived(int nPushType, int nMessageBadge, int nHistoryBadge, RemoteMessage remoteMessage)
    {
        Map<String, String> messageData = remoteMessage.getData();
        Object              oPayload        = messageData.get("payload");
        Object              oDisplayPayload = messageData.get("displayPayload");
        String              szId            = null;
        List<String>        aszMsgIds       = null;
        String              szMaxId         = null;
        String              szRoomId        = null;

        LogCS.d(TAG, "onProcess2ServiceMessageReceived(). " + messageData);

        //Getting parameters
        try { szId      = new JSONObject(oPayload.toString()).getString("msg_ids"); aszMsgIds = Arrays.asList(szId.split(",")); } catch (Exception exception) { }
        try { szMaxId   = new JSONObject(oPayload.toString()).getString("max_id" ); } catch (Exception exception) { }
        try { szRoomId  = new JSONObject(oPayload.toString()).getString("chat_id"); } catch (Exception exception) { }

        LogCS.d(TAG, "onProcess2ServiceMessageReceived(). aszMsgIds: " + szId + ". szMaxId: " + szMaxId + ". szRoomId: " + szRoomId + ". ");

        // This is a three-way choice on the badges. messageBadge 0 clears the notification,
        // historyBadge above 1 switches to a summary, and only otherwise are the LAST_READ and
        // DELETE edits applied.
        if(nMessageBadge == 0)
        {
            MessageNotification.NotificationRemove();
        }
        else if(nHistoryBadge > 1)
        {
            // The last argument is true whenever DELETE is set, and otherwise it equals whether
            // LAST_READ is set. It is therefore false only for a push carrying neither bit.
            MessageNotification.NotificationUnreadMessages(nMessageBadge, nHistoryBadge, ((nPushType & Const.Firebase.PushType.ServiceMessageType.DELETE) == 0 ? (((nPushType & Const.Firebase.PushType.ServiceMessageType.LAST_READ) != 0)) : true));
        }
        else
        {
            //И между прочим обработка самой пуш нотификации
            if((nPushType & Const.Firebase.PushType.ServiceMessageType.LAST_READ) != 0)
            {
                // LAST_READ and DELETE are tested separately, so one push can apply both a read
                // update and a deletion.
                MessageNotification.NotificationChange(szRoomId, szMaxId, nMessageBadge, nHistoryBadge);
            }

            if((nPushType & Const.Firebase.PushType.ServiceMessageType.DELETE   ) != 0)
            {
                List<MessageDeletedModel> aMessageDeleteds = new ArrayList<MessageDeletedModel>();

                // Each split ID is trimmed and paired with the same chat_id, so msg_ids "a1, b2"
                // yields a1 and b2.
                for(int i = 0; i < aszMsgIds.size(); i++)
                {
                    aMessageDeleteds.add(new MessageDeletedModel(szRoomId, aszMsgIds.get(i).trim()));
                }

                MessageNotification.NotificationChange(aMessageDeleteds);
            }
        }
    }

    /**
     * Builds a chat message event from the payload and displayPayload JSON. The message type comes
     * from pushType bits rather than from the body.
     */
    private void onProcess2MessageReceived(int nPushType, int nMessageBadge, int nHistoryBadge, RemoteMessage remoteMessage)
    {
        Map<String, String> messageData       = remoteMessage.getData();
        Object              oPayload          = messageData.get("payload");
        Object              oDisplayPayload   = messageData.get("displayPayload");
        String              szId              = null;
        String              szRoomId          = null;
        String              szUserId          = null;
        String              szIconPath        = null;
        int                 nMention          = 0;
        int                 nIsSilent        = 0;
        String              szGroupName       = null;
        String              szUserName        = null;
        String              szMessage         = "";
        int                 nMessageType      = 0;
        boolean             fIsGroup          = false;

        LogCS.d(TAG, "onProcess2MessageReceived(). " + messageData);

        // Later lines overwrite earlier ones, so when several type bits are set the last match
        // wins; TEXT plus STICKER gives 5. FORWARDED leaves the type unchanged.
        if((nPushType & Const.Firebase.PushType.MessageType.TEXT     ) != 0) { nMessageType = 1; }
        if((nPushType & Const.Firebase.PushType.MessageType.FILE     ) != 0) { nMessageType = 2; }
        if((nPushType & Const.Firebase.PushType.MessageType.IMAGE    ) != 0) { nMessageType = 2; }
        if((nPushType & Const.Firebase.PushType.MessageType.VIDEO    ) != 0) { nMessageType = 2; }
        if((nPushType & Const.Firebase.PushType.MessageType.CONTACT  ) != 0) { nMessageType = 4; }
        if((nPushType & Const.Firebase.PushType.MessageType.LOCATION ) != 0) { nMessageType = 3; }
        if((nPushType & Const.Firebase.PushType.MessageType.STICKER  ) != 0) { nMessageType = 5; }
        if((nPushType & Const.Firebase.PushType.MessageType.FORWARDED) != 0) {                   }

        //Getting parameters
        try { szId                  = new JSONObject(oPayload.toString() ).getString ("msg_id"       ); } catch (Exception exception) { }
        try { szRoomId              = new JSONObject(oPayload.toString() ).getString ("chat_id"      ); } catch (Exception exception) { }
        // Group detection goes by the chat_id prefix through Utils and runs even when chat_id is
        // missing, in which case szRoomId is still null.
        fIsGroup                    = Utils.checkRoomTypePrefixIsGroup(szRoomId);
        try { szUserId              = new JSONObject(oPayload.toString() ).getString ("sender_id"    ); } catch (Exception exception) { }
        // A backslash-slash in the avatar path becomes a plain slash, so "a\/b.png" becomes
        // "a/b.png".
        try { szIconPath            = new JSONObject(oPayload.toString() ).getString ("sender_avatar").replace("\\/" , "/"); } catch (Exception exception) { }
        try { nMention              = new JSONObject(oPayload.toString() ).getInt    ("mention"      ); } catch (Exception exception) { }
        try { nIsSilent             = new JSONObject(oPayload.toString() ).getInt    ("silent"       ); } catch (Exception exception) { }
        try { szGroupName           = new JSONObject(oDisplayPayload.toString()).getString("group_name"); } catch (Exception exception) { }
        try { szUserName            = new JSONObject(oDisplayPayload.toString()).getString("sender"    ); } catch (Exception exception) { }
        // szMessage starts empty, so a missing or unreadable body still yields empty text.
        try { szMessage             = new JSONObject(oDisplayPayload.toString()).getString("body"      ); } catch (Exception exception) { }

        LogCS.d(TAG, "onProcess2MessageReceived(). szId: " + szId + ". szRoomId: " + szRoomId + ". szUserId: " + szUserId + ". szIconPath: " + szIconPath + ". nMention: " + nMention + ". nIsSilent: " + nIsSilent + ". szGroupName: " + szGroupName + ". szUserName: " + szUserName + ". szMessage: " + szMessage + ". ");

        // A zero messageBadge means nothing is shown: the notification is removed and the parsed
        // fields go unused.
        if(nMessageBadge == 0)
        {
            MessageNotification.NotificationRemove();
        }
        else
        {
            // Group chats take their title from group_name and pass chat_id as the room.
            // One-to-one chats take their title from the sender name and pass a null room, the
            // same as the first handler does when no room is present.
            String                     szTitle                  = (fIsGroup ? szGroupName : szUserName);

            // The last argument carries the payload's silent value, where onProcessMessageReceived
            // always passes 0.
            MessageRecievedEvent messageRecievedEvent = ForegroundService.CreateMessageEvent(szTitle, szUserId, (fIsGroup ? szRoomId : null), szIconPath, szId, nMessageType, szMessage, 0, nIsSilent);

            // Same guard as in onProcessMessageReceived: while the message service runs, the event
            // goes no further from here.
            if(!ApplicationStateManager.IsMessageServiceRun())
            {
                ForegroundService.ProcessMessageRequest(messageRecievedEvent);
            }
        }
    }
}
