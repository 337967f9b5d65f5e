/*
 * Keeps one process-wide socket.io connection to the server, logs the user in over it, and turns
 * each inbound event into an RxBus event, a local broadcast or a database change.
 * initSocketManager builds the Manager. connectToEnterpriseSocket opens a socket on one namespace
 * and registers every handler. When the socket connects, the login command is sent and the
 * keep-alive loop starts, and the server's "logined" reply marks the session usable. The flags
 * connected, logined and loginErrorCount are shared by the handlers and reset on each connect and
 * disconnect; reloginEnterpriseSocketIfNeeded reads them to retry login or sign out. Outbound
 * calls reach the socket through a weak reference and do nothing once it is gone.
 */
package com.r7.ucall.socket;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.r7.ucall.MainApp;
import com.r7.ucall.api.interceptor.HeadersInterceptor;
import com.r7.ucall.db.AppDatabase;
import com.r7.ucall.db.MessageDao;
import com.r7.ucall.models.AcknowledgeModel;
import com.r7.ucall.models.AvatarModel;
import com.r7.ucall.models.BaseModel;
import com.r7.ucall.models.ForwardMessage;
import com.r7.ucall.models.LastMessageModel;
import com.r7.ucall.models.LinkModel;
import com.r7.ucall.models.LogoutModel;
import com.r7.ucall.models.MessageProcessingType;
import com.r7.ucall.models.MuteRecentModel;
import com.r7.ucall.models.User;
import com.r7.ucall.models.call_models.CallFailedModel;
import com.r7.ucall.models.call_models.CallRequestModel;
import com.r7.ucall.models.call_models.ConferenceDeleteEvent;
import com.r7.ucall.models.conference.ConferenceAnsweredMineAnother;
import com.r7.ucall.models.conference.ConferenceCallReceived;
import com.r7.ucall.models.conference.ConferenceModifyAllParticipantMedia;
import com.r7.ucall.models.conference.ConferenceModifyMedia;
import com.r7.ucall.models.conference.ConferenceMoved;
import com.r7.ucall.models.conference.ConferenceParticipantMedia;
import com.r7.ucall.models.conference.ConferenceSpotliteParticipant;
import com.r7.ucall.models.creator.EmitJsonCreator;
import com.r7.ucall.models.events.AddFavoriteEvent;
import com.r7.ucall.models.events.AddedArchiveEvent;
import com.r7.ucall.models.events.CallAnswered;
import com.r7.ucall.models.events.CallAnsweredFailed;
import com.r7.ucall.models.events.CallAnsweredParticipant;
import com.r7.ucall.models.events.CallCanceledEvent;
import com.r7.ucall.models.events.CallExitedEvent;
import com.r7.ucall.models.events.CallHistoryDeletedEvent;
import com.r7.ucall.models.events.CallMineExitedEvent;
import com.r7.ucall.models.events.CallReactionEvent;
import com.r7.ucall.models.events.CallRecordParticipant;
import com.r7.ucall.models.events.CallRejectedEvent;
import com.r7.ucall.models.events.CallRejectedMineAnother;
import com.r7.ucall.models.events.ChatHistoryUpdatedEvent;
import com.r7.ucall.models.events.ConferenceStreamingEndedAllEvent;
import com.r7.ucall.models.events.ConferenceStreamingEndedEvent;
import com.r7.ucall.models.events.ConferenceStreamingStartedEvent;
import com.r7.ucall.models.events.DeleteFavoriteEvent;
import com.r7.ucall.models.events.DoNotDisturbChanged;
import com.r7.ucall.models.events.GuestsDetectedEvent;
import com.r7.ucall.models.events.HandLoweredAllEvent;
import com.r7.ucall.models.events.HandRaisingEvent;
import com.r7.ucall.models.events.HistoryActionEvent;
import com.r7.ucall.models.events.InCallStatusChange;
import com.r7.ucall.models.events.JoinRequestCanceledEvent;
import com.r7.ucall.models.events.JoinRequestCreatedEvent;
import com.r7.ucall.models.events.JoinRequestsAcceptedEvent;
import com.r7.ucall.models.events.JoinRequestsRejectedEvent;
import com.r7.ucall.models.events.MessageReadEvent;
import com.r7.ucall.models.events.MessageRecievedEvent;
import com.r7.ucall.models.events.MessagesRemovedEvent;
import com.r7.ucall.models.events.MessagesUpdatedEvent;
import com.r7.ucall.models.events.MyConferenceCallReceived;
import com.r7.ucall.models.events.MyDoNotDisturbChanged;
import com.r7.ucall.models.events.OnlineStatusChange;
import com.r7.ucall.models.events.PinnedFailed;
import com.r7.ucall.models.events.RaisedHandsCounterEvent;
import com.r7.ucall.models.events.ReactionsChangedEvent;
import com.r7.ucall.models.events.RecentUpdateEvent;
import com.r7.ucall.models.events.RemovedArchiveEvent;
import com.r7.ucall.models.events.RoomCreatedEvent;
import com.r7.ucall.models.events.RoomDeletedEvent;
import com.r7.ucall.models.events.RoomUpdatedEvent;
import com.r7.ucall.models.events.RoomUpdatedUserInfo;
import com.r7.ucall.models.events.RoomUsersChangedEvent;
import com.r7.ucall.models.events.SetTempSpeakerEvent;
import com.r7.ucall.models.events.SocketConnected;
import com.r7.ucall.models.events.StreamingCreatedEvent;
import com.r7.ucall.models.events.StreamingDeletedEvent;
import com.r7.ucall.models.events.SubscribedToThread;
import com.r7.ucall.models.events.UnsetTempSpeakerEvent;
import com.r7.ucall.models.events.UpdateArchiveCountersEvent;
import com.r7.ucall.models.events.UpdateThreadSizeEvent;
import com.r7.ucall.models.events.UserUpdate;
import com.r7.ucall.models.pin.MessagesPinnedEvent;
import com.r7.ucall.models.pin.MessagesUnpinnedEvent;
import com.r7.ucall.models.pin.UnpinnedAllMessagesEvent;
import com.r7.ucall.models.post_models.DeleteMessagesModel;
import com.r7.ucall.models.room_history_action.events.RoomDeleteEvent;
import com.r7.ucall.models.room_models.Message;
import com.r7.ucall.models.room_models.MessageRead;
import com.r7.ucall.models.room_models.MessageUpdate;
import com.r7.ucall.models.socket_models.DeviceBlockedModelFromSocket;
import com.r7.ucall.models.socket_models.DraftMessage;
import com.r7.ucall.models.socket_models.HistoryNotificationsModel;
import com.r7.ucall.models.socket_models.MessageDeletedModel;
import com.r7.ucall.models.socket_models.PinnedMessage;
import com.r7.ucall.notification.MessageNotification;
import com.r7.ucall.singletons.UserSingleton;
import com.r7.ucall.ui.call.CallEngine;
import com.r7.ucall.ui.home.settings.ApplicationSettings;
import com.r7.ucall.ui.login.LoginSettings;
import com.r7.ucall.use_case.RefreshTokenUseCase;
import com.r7.ucall.utils.Const;
import com.r7.ucall.utils.ForegroundService;
import com.r7.ucall.utils.LogCS;
import com.r7.ucall.utils.RxBus;
import com.r7.ucall.utils.gson.DraftMessageJsonSanitizer;
import com.r7.ucall.utils.gson.FieldAdapterFactory;
import com.r7.ucall.utils.sign_out.SignOutState;

import io.socket.client.IO;
import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketManager {

    /**
     * Prefix for every log line written by this class.
     */
    private static String TAG = "[SocketManager]";

    /**
     * Created on the first getInstance call and returned by every later one.
     */
    private static SocketManager socketManager = null;
    /**
     * Strong reference to the current socket. connectToEnterpriseSocket replaces it,
     * closeAndDisconnectEnterpriseSocket sets it to null, and isEnterpriseSocketConnect and
     * getEnterpriseSocket read it.
     */
    private Socket mEnterpriseSocket;

    /**
     * The send and emit methods reach the socket only through this reference.
     * connectToEnterpriseSocket points it at each new socket, and it is not cleared on close.
     * While it is null, those methods return without emitting.
     */
    private WeakReference<Socket> mEnterpriseWeakSocket;

    /**
     * Built by initSocketManager. When it is null, connectToEnterpriseSocket calls
     * initSocketManager first, so after closeSocketManager the next connect reads the base URL and
     * options again.
     */
    private Manager mManager;
    /**
     * Shared parser for most handlers and for sendMessage's reply listener. user_updated builds
     * its own instance with an extra adapter factory.
     */
    private Gson gson = new Gson();

    /**
     * True from the server's "logined" reply until the next connect, disconnect or connect error.
     * isEnterpriseSocketConnect requires it, and reloginEnterpriseSocketIfNeeded logs in again
     * while it is false.
     */
    private boolean logined = false;
    /**
     * Counts "socketerror" replies carrying either of the two refresh codes since the last reset.
     * It goes back to 0 on connect, on disconnect, on "logined" and in
     * reloginEnterpriseSocketIfNeeded. With two such errors it reaches 2, and the next
     * reloginEnterpriseSocketIfNeeded call signs out instead of retrying.
     */
    private int loginErrorCount = 0;
    /**
     * Set in onSocketConnect after the login command has gone out, and cleared together with
     * logined on disconnect or connect error.
     */
    private boolean connected = false;

    public HashSet<String> activities = new HashSet<>();

    /**
     * Lazily creates the single instance. All socket state lives in that instance, so every caller
     * shares one connection and one set of flags.
     */
    public static SocketManager getInstance() {
        if(socketManager == null) {
            socketManager = new SocketManager();
        }

        return socketManager;
    }

    /**
     * Resets the session flags, prepares or stops the keep-alive handler according to the stored
     * preference, and builds a fresh Manager for the base URL. It holds the instance lock, the
     * same lock used by connect, close and the status checks. Because the lock is reentrant,
     * connectToEnterpriseSocket can call this method while it already holds the lock.
     */
    public void initSocketManager() {
        synchronized(this) {
            LogCS.e(TAG, "initSocketManager()");

            // A new manager means any previous login is void, so the flags start from the
            // disconnected state.
            logined = false;
            connected = false;
            loginErrorCount = 0;

            if(mManager != null) {
                mManager = null;
            }

            try {
                // Any failure to read the preference is only logged, so the manager below is still
                // built.
                boolean shouldSendKeepAlive = MainApp.Companion.getEnterpriseSharedPreferences().getCustomBoolean("SUPPORT_KEEP_ALIVE");
                if(shouldSendKeepAlive){
                    if(keepAliveHandler == null){
                        LogCS.i(TAG, "SUPPORT_KEEP_ALIVE " + "new Handler()");
                        // The no-argument Handler binds to the calling thread's Looper and throws
                        // if that thread has none, so the first call that creates it must run on a
                        // Looper thread.
                        keepAliveHandler = new Handler();
                    }
                } else {
                    // When the preference is off, pending keep-alive posts are removed and the
                    // runnable is dropped, so the loop stops at once.
                    stopKeepAlive();
                }
            } catch (Exception e){
                LogCS.e(e.getMessage());
            }
            try {
                // A malformed base URL throws URISyntaxException, which is logged, and mManager
                // then stays null.
                URI uri = new URI(UserSingleton.getInstance().getBaseUrl());

                IO.Options options = new IO.Options();
                // The socket handshake sends the same user-agent string that the HTTP header
                // interceptor supplies.
                options.extraHeaders = Map.of(
                        "user-agent", List.of(HeadersInterceptor.Companion.getUserAgent())
                );
                options.secure = true;
                // forceNew makes socket.io open a new engine instead of reusing a cached one for
                // the same URL. reconnection lets the manager retry by itself after drops. The
                // transport list allows only WebSocket, so no long-polling fallback is tried.
                options.forceNew = true;
                options.reconnection = true;
                options.transports = new String[] { "websocket" };
                mManager = new Manager(uri, options);
            }
            catch(URISyntaxException e) {
                LogCS.e(e.getMessage());
                LogCS.d(TAG, "initSocketManager(). EXCEPTION ERROR: " + e.toString());
            }
        }
    }

    /**
     * Only forgets the manager and does not disconnect anything itself. The next
     * connectToEnterpriseSocket rebuilds the manager through initSocketManager.
     */
    public void closeSocketManager() {
        mManager = null;
    }

    /**
     * Runs on socket.io's connect event, registered in connectToEnterpriseSocket.
     */
    private void onSocketConnect(Object ... args) {
        LogCS.d(TAG, "onSocketConnect()");

        // Login is requested first. The session counts as usable only after the server answers
        // with "logined", which is why logined is not set here.
        SocketCommand.SendMessageLogin();
        startKeepAlive();
        connected = true;
    }

    /**
     * Clears all three session flags. It posts SocketConnected(false) only when the socket was
     * connected or logged in just before, so subscribers see one "down" event per outage.
     */
    public void onSocketDisconnect() {
        boolean sendDisconnected = (logined || connected);

        logined = false;
        connected = false;
        loginErrorCount = 0;

        // For example, a disconnect while logined posts false. A connect error that follows finds
        // both flags already false and posts nothing.
        if(sendDisconnected) {
            RxBus.getInstance().send(new SocketConnected(false));
        }
    }

    /**
     * Completion hooks for one sendMessage call. onComplete receives the server's echo of the
     * message, and onError receives the local ID when a socket error arrives, or null on timeout
     * or when the socket reference is gone.
     */
    public interface SendMessageCallback {
        /**
         * By default the reply is handed on as the server's acknowledgement: the stored message,
         * or, when the reply could not be parsed, an acknowledgement that carries an error.
         */
        default void onComplete(Message recvMessage, ForwardMessage forwardMessager) {
            if (recvMessage != null) {
                onAcknowledgeReceived(new AcknowledgeModel(recvMessage.localID, null, null, null, recvMessage));
            } else {
                onAcknowledgeReceived(new AcknowledgeModel(null, null, -1, "unreadable reply", null));
            }
        }

        /**
         * The server's acknowledgement of the sent message.
         */
        default void onAcknowledgeReceived(AcknowledgeModel acknowledgeModel) {
        }

        /**
         * The only abstract member, so a lambda can implement it. The local ID lets the caller
         * find the message that failed.
         */
        void onError(String localID);
    }

    /**
     * Serializes the message as a send, reply or forward event, emits it and waits for the
     * server's echo on "newmessage". It returns false without calling the callback when no socket
     * was ever connected, and calls onError(null) before returning false when the weak reference
     * has been cleared. True only means the event was emitted; the outcome arrives later through
     * the callback.
     */
    public Boolean sendMessage(final Message newMessage, MessageProcessingType processingType, final SendMessageCallback callback) {
        if(mEnterpriseWeakSocket == null) {
            return false;
        }

        Socket socket = mEnterpriseWeakSocket.get();
        if(socket == null) {
            callback.onError(null);
            return false;
        }

        // One main-looper handler per send, so clearing its queue in the listeners below affects
        // only this send's timeout.
        final Handler timeOutHandler = new Handler(Looper.getMainLooper());
        final String emitName;
        final JSONObject eventData;

        // sender type 2 is a forwarded message, 3 is a reply
        if (newMessage.senderType == 2) {
            emitName = "forwardMessage";
            eventData = EmitJsonCreator.createEmitForwardMessage(newMessage);
        } else {
            switch (newMessage.senderType) {
                case 3:
                    emitName = "sendMessage";
                    eventData = EmitJsonCreator.createEmitSendReplyMessage(newMessage);
                    break;
                default:
                    emitName = "sendMessage";
                    eventData = EmitJsonCreator.createEmitSendMessage(newMessage);
                    break;
            }
        }

        // UUID is added only for SendWithUuid. If adding it fails, the exception is reported to
        // Crashlytics and the send still goes out without it.
        if(processingType == MessageProcessingType.SendWithUuid) {
            try {
                eventData.put("UUID", UserSingleton.getUUID(MainApp.appContext));
            } catch (JSONException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        try {
            // The silent flag is added to every send, whichever builder made the payload.
            eventData.put("silent", newMessage.silent);
        } catch (JSONException e) {
            LogCS.e(e.getMessage());
        }

        LogCS.d(TAG, "sendMessage(): " + newMessage.getDecryptedMessage());
        LogCS.d(TAG, "sendMessage(): " + newMessage);
        // A one-element array lets the error listener and the timeout refer to the reply listener,
        // which is assigned only later on the on() line.
        final Emitter.Listener[] messageListener = new Emitter.Listener[1];
        // On a "socketerror" the timeout is cancelled, the reply listener is detached and the
        // failure is reported with this message's local ID.
        final Emitter.Listener errorListener = args -> {
            timeOutHandler.removeCallbacksAndMessages(null);
            socket.off("newmessage", messageListener[0]);
            String lid = newMessage.localID;
            callback.onError(lid);
        };

        // This listener is added next to the permanent "newmessage" handler from
        // connectToEnterpriseSocket, so an echo is also handled there as an ordinary incoming
        // message.
        socket.on("newmessage", messageListener[0] = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                String jsonString = args[0].toString();
                // For a forward, the first "newmessage" after the emit completes the send whatever
                // its localID, and the same JSON is parsed twice, as ForwardMessage and as
                // Message.
                if (newMessage.senderType == 2) {
                    try {
                        ForwardMessage forwardMessage = gson.fromJson(jsonString, ForwardMessage.class);
                        Message ms = gson.fromJson(jsonString, Message.class);
                        callback.onComplete(ms, forwardMessage);
                        timeOutHandler.removeCallbacksAndMessages(null);
                    } catch (Exception e) {
                        callback.onComplete(null, null);
                        timeOutHandler.removeCallbacksAndMessages(null);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                } else {
                    try {
                        Message message = gson.fromJson(jsonString, Message.class);
                        // Only an echo with this message's localID completes the send. For
                        // example, while localID "a" is pending, an incoming message with localID
                        // "b" returns here and the listener stays attached until "a" arrives or
                        // the timeout fires.
                        if (message.localID != null && message.localID.equals(newMessage.localID)) {
                            callback.onComplete(message, null);
                            timeOutHandler.removeCallbacksAndMessages(null);
                        } else {
                            return;
                        }
                    } catch (Exception e) {
                        // An unparsable reply still completes the send with nulls. The default
                        // onComplete turns that into an acknowledgement with code -1 and an error
                        // text.
                        callback.onComplete(null, null);
                        timeOutHandler.removeCallbacksAndMessages(null);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }

                // Both listeners are detached once this send has been completed above, whether
                // by a reply or by an unreadable one.
                socket.off("socketerror", errorListener);
                socket.off("newmessage", this);
            }
        });

        // once() removes this listener after the first "socketerror". Any socket error during the
        // wait fails this send, even one caused by a different request.
        socket.once("socketerror", errorListener);
        // Emitted once the listeners are on, so that a quick reply is not missed.
        socket.emit(emitName, eventData);

        // Detaches both listeners and fires onError(null) after 20 s, that is 20 000 ms, unless a
        // matching "newmessage" or a "socketerror" has cleared this handler first. The handler is
        // private to this call, so clearing it cannot cancel the timeout of another send.
        timeOutHandler.postDelayed(() -> {
            socket.off("newmessage", messageListener[0]);
            socket.off("socketerror", errorListener);
            callback.onError(null);
        }, Const.TimeDurations.secondsToMillis(20));

        return true;
    }

    /**
     * Emits a read receipt for the message. It returns false when no socket is reachable and true
     * once the event has been emitted.
     */
    public Boolean readMessage(Message pMessage) {

        if(mEnterpriseWeakSocket == null) {return false;}

        Socket socket = mEnterpriseWeakSocket.get();
        if(socket == null) {return false;}

        JSONObject readEventData = EmitJsonCreator.createEmitReadMessage(pMessage);

        // A server that advertises the short protocol gets "read_message"; any other server gets
        // "readMessage". The payload is the same in both cases.
        String event = MainApp.Companion.getEnterpriseSharedPreferences()
                .getCustomBoolean("SUPPORT_SHORT_MESSAGE_PROTOCOL") ? "read_message" : "readMessage";

        socket.emit(event, readEventData);

        LogCS.d(TAG, "readMessage(): " + pMessage.getDecryptedMessage());

        return true;
    }

    /**
     * Emits the deletion request, with the device UUID added, only when a socket is reachable.
     * Otherwise nothing is sent and no error reaches the caller.
     */
    public void deleteMessage(DeleteMessagesModel messages){
        if(mEnterpriseWeakSocket != null) {
            Socket socket = mEnterpriseWeakSocket.get();
            if (socket != null) {
                JSONObject deleteMessageData = EmitJsonCreator.createEmitDeleteMessage(messages);

                try {
                    // If adding the UUID fails, the error is logged and the request goes out
                    // without it.
                    deleteMessageData.put("UUID", UserSingleton.getUUID(MainApp.appContext));
                } catch (JSONException e) {
                    LogCS.e(e.getMessage());
                }
                socket.emit("deleteMessage", deleteMessageData);
                LogCS.d(TAG, "deleteMessage()");
            }
        }
    }


    /**
     * Replaces any existing socket with a new one on the manager and registers every inbound
     * handler on it. All work runs under the instance lock, so it cannot interleave with close or
     * with the status checks.
     */
    public void connectToEnterpriseSocket() {
        synchronized(this) {
            LogCS.e(TAG, "Connecting to enterprise socket");

            // off() with no arguments removes every listener from the old socket. Without it, a
            // reconnect would leave the old handlers attached to an object that is still open
            // until close.
            if(mEnterpriseSocket != null) {
                mEnterpriseSocket.off();
                mEnterpriseSocket.close();
                mEnterpriseSocket.disconnect();
                mEnterpriseSocket = null;
            }

            // The new socket has not connected or logged in yet, so the flags start from zero here
            // as well.
            logined = false;
            connected = false;
            loginErrorCount = 0;

            try {
                boolean shouldSendKeepAlive = MainApp.Companion.getEnterpriseSharedPreferences().getCustomBoolean("SUPPORT_KEEP_ALIVE");
                // Unlike initSocketManager, this step only creates the handler when the preference
                // is on and never stops a running loop.
                if(keepAliveHandler == null && shouldSendKeepAlive){
                    LogCS.i(TAG, "SUPPORT_KEEP_ALIVE " + "new Handler()");
                    keepAliveHandler = new Handler();
                }
            } catch (Exception e){
                LogCS.e(e.getMessage());
            }

            // After closeSocketManager or a first run the manager is missing, so it is built here
            // before a socket is requested from it.
            if (mManager == null) {
                LogCS.e(TAG, "Socket manager is null");
                initSocketManager();
            }

            // Both references now point at the new socket, so the send methods use it from this
            // point on.
            mEnterpriseSocket = mManager.socket("/spikaenterprise");
            mEnterpriseWeakSocket = new WeakReference<Socket>(mEnterpriseSocket);

            mEnterpriseSocket.connect();
            mEnterpriseSocket.on(Socket.EVENT_CONNECT, this::onSocketConnect);

            // Every disconnect is logged and then resets the flags through onSocketDisconnect.
            mEnterpriseSocket.on(Socket.EVENT_DISCONNECT, args -> {
                String data = "";
                if (args != null && args.length > 0 && args[0] != null){
                    data = args[0].toString();
                }
                LogCS.d(TAG,"EVENT_DISCONNECT: " + data);
                onSocketDisconnect();
            });
            // Connect errors repeat while the manager keeps retrying. The error is logged only if
            // the session was up, but the flags are reset every time.
            mEnterpriseSocket.on(Socket.EVENT_CONNECT_ERROR, args -> {
                String data = "";
                if (args != null && args.length > 0 && args[0] != null){
                    data = args[0].toString();
                }
                if (logined || connected) {
                    LogCS.d(TAG, "EVENT_CONNECT_ERROR: " + data);
                }
                onSocketDisconnect();
            });

            // The server's confirmation of the login sent in onSocketConnect.
            mEnterpriseSocket.on("logined", args -> {
                LogCS.d(TAG, "LOGINED");
                try {
                    // Each login listener is told before logined is set. An exception in one
                    // listener skips the remaining listeners, but the catch lets the flag, counter
                    // and broadcast below still run.
                    for(SocketLoginCallback cb : loginListeners) {
                        cb.onComplete();
                    }
                } catch(Exception e) {
                    LogCS.e(e.getMessage());
                    LogCS.e(TAG, "LOGINED: EXCEPTION ERROR: " + e.toString());
                }

                // Marks the session usable and clears the error count that
                // reloginEnterpriseSocketIfNeeded checks.
                logined = true;
                loginErrorCount = 0;

                // Records the last login time in the login settings and saves them.
                LoginSettings.SetUserLastLoginTime(false);
                LoginSettings.UserSettingsSave();

                // Subscribers learn that the socket is up only after login, not at transport
                // connect.
                RxBus.getInstance().send(new SocketConnected(true));
            });

            // Signs out locally when the server logs out the current user.
            mEnterpriseSocket.on("logout", args -> {
                String data = "";

                if (args != null && args.length > 0 && args[0] != null){
                    data = args[0].toString();
                }
                LogCS.d(TAG,"LOGOUT: " + data);

                try {
                    LogoutModel logoutModel = gson.fromJson(data, LogoutModel.class);
                    // The local sign-out runs only when the payload's userId equals the current
                    // user's ID. Any other ID is ignored. Parse failures and a missing user throw
                    // and are only logged.
                    if (logoutModel.getUserId().equals(UserSingleton.getInstance().getUser()._id))
                        UserSingleton.getInstance().signOut(MainApp.appContext, true, true);
                } catch (Exception e) {
                    LogCS.e(TAG, "SignOut Exception: " + e.getMessage());
                }
            });

            // Every server "ping" is answered with "pingok" through sendPingOK.
            mEnterpriseSocket.on("ping", (args) -> {
                LogCS.i(TAG, "PING");
                sendPingOK();
            });

            // Turns an incoming one-to-one call request into a local broadcast for the call
            // screens.
            mEnterpriseSocket.on("call_request", (args) -> {
                String data = "";
                if (args != null && args.length > 0 && args[0] != null)
                    data = args[0].toString();
                LogCS.d(TAG,"CALL_REQUEST: " + data);
                try {
                    CallRequestModel callRequestModel = gson.fromJson(data, CallRequestModel.class);
                    // Sent as action "INCOMING_CALL" with the parsed model under "DATA". If the
                    // payload fails to parse, no broadcast is sent.
                    LocalBroadcastManager.getInstance(MainApp.appContext).sendBroadcast(new Intent("INCOMING_CALL").putExtra("DATA", callRequestModel));

                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            });
            // call_cancel, call_close and call_answer each send a broadcast with no extras. Their
            // payload is only written to the log.
            mEnterpriseSocket.on("call_cancel", (args) -> {
                String data = "";
                if (args != null && args.length > 0 && args[0] != null)
                    data = args[0].toString();
                LogCS.d(TAG,"CALL_CANCEL: " + data);
                LocalBroadcastManager.getInstance(MainApp.appContext).sendBroadcast(new Intent("CALL_CANCEL"));
            });
            mEnterpriseSocket.on("call_close", (args) -> {
                String data = "";
                if (args != null && args.length > 0 && args[0] != null)
                    data = args[0].toString();
                LogCS.d(TAG,"CALL_CLOSE: " + data);
                LocalBroadcastManager.getInstance(MainApp.appContext).sendBroadcast(new Intent("CALL_CLOSE"));
            });
            mEnterpriseSocket.on("call_answer", (args) -> {
                String data = "";
                if (args != null && args.length > 0 && args[0] != null)
                    data = args[0].toString();
                LogCS.d(TAG,"CALL_ANSWER: " + data);
                LocalBroadcastManager.getInstance(MainApp.appContext).sendBroadcast(new Intent("CALL_ANSWER"));
            });
            // Broadcasts "CALL_FAILED" with the parsed model under "DATA". Nothing is broadcast
            // when parsing fails.
            mEnterpriseSocket.on("call_failed", (args) -> {
                String data = "";
                if (args != null && args.length > 0 && args[0] != null)
                    data = args[0].toString();

                LogCS.d(TAG,"CALL_FAILED: " + data);
                try {
                    CallFailedModel callFailedModel = gson.fromJson(data, CallFailedModel.class);
                    LocalBroadcastManager.getInstance(MainApp.appContext).sendBroadcast(new Intent("CALL_FAILED").putExtra("DATA", callFailedModel));

                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            });
            // Broadcast without extras; the payload is only logged.
            mEnterpriseSocket.on("call_reject_mine", (args) -> {
                String data = "";
                if (args != null && args.length > 0 && args[0] != null)
                    data = args[0].toString();
                LogCS.d(TAG,"CALL_REJECT_MINE: " + data);
                LocalBroadcastManager.getInstance(MainApp.appContext).sendBroadcast(new Intent("CALL_REJECT_MINE"));
            });
            // Only logged; nothing else reacts to this event.
            mEnterpriseSocket.on("call_received", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();
                LogCS.d(TAG,"CALL_RECEIVED: " + data);
            });

            // Routes a conference invitation either to the general incoming-conference event or to
            // the "own conference" event, depending on who started it.
            mEnterpriseSocket.on("conference_request", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();
                LogCS.d(TAG,"CONFERENCE_REQUEST: " + data);

                try{
                    ConferenceCallReceived conferenceCallReceived = gson.fromJson(data, ConferenceCallReceived.class);
                    // When the current user started the conference, it is posted as
                    // MyConferenceCallReceived. The exception is type 3 with a room ID, where the
                    // call summary decides instead.
                    if (conferenceCallReceived.getConfInfo().getUserInitiate().equals(UserSingleton.getInstance().getUser()._id)){
                        if (conferenceCallReceived.getConfInfo().getTypeUnion() == 3 && conferenceCallReceived.getConfInfo().getRoomID() != null){
                            CallEngine.CallSummaryData callSummaryData = new CallEngine.CallSummaryData();
                            // GetCallSummary fills the passed CallSummaryData in place, and its
                            // two accept flags are read right after.
                            CallEngine.GetInstance().GetCallSummary(conferenceCallReceived.getConfInfo().getRoomID(), callSummaryData);
                            // Only when both flags are true is the user's own invitation posted as
                            // an ordinary ConferenceCallReceived.
                            if (callSummaryData.mfCallAccept && callSummaryData.mfExistingCallAccept){
                                RxBus.getInstance().send(conferenceCallReceived);
                            } else {
                                MyConferenceCallReceived myConferenceCallReceived = new MyConferenceCallReceived(conferenceCallReceived.getConfId(), conferenceCallReceived.getConfInfo());
                                RxBus.getInstance().send(myConferenceCallReceived);
                            }
                        } else {
                            MyConferenceCallReceived myConferenceCallReceived = new MyConferenceCallReceived(conferenceCallReceived.getConfId(), conferenceCallReceived.getConfInfo());
                            RxBus.getInstance().send(myConferenceCallReceived);
                        }
                    } else {
                        // Invitations started by anyone else are always posted as
                        // ConferenceCallReceived.
                        RxBus.getInstance().send(conferenceCallReceived);
                    }
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            });
            // Only logged.
            mEnterpriseSocket.on("conference_received_participant", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();
                LogCS.d(TAG,"CONFERENCE_RECEIVED_PARTICIPANT: " + data);
            });
            // Parsed into CallAnsweredFailed and posted on the bus. Parse failures are only
            // logged.
            mEnterpriseSocket.on("conference_answer_failed", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();
                LogCS.d(TAG,"CONFERENCE_ANSWER_FAILED: " + data);

                try{
                    CallAnsweredFailed callAnsweredFailed = gson.fromJson(data, CallAnsweredFailed.class);
                    RxBus.getInstance().send(callAnsweredFailed);
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            });

            // Parsed into CallRejectedEvent and posted.
            mEnterpriseSocket.on("conference_reject_participant", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();
                LogCS.d(TAG,"CONFERENCE_REJECT_PARTICIPANT: " + data);
                
                try{
                    CallRejectedEvent callRejectedEvent = gson.fromJson(data, CallRejectedEvent.class);
                    RxBus.getInstance().send(callRejectedEvent);
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
                
            });
            // Parsed into CallRejectedMineAnother and posted.
            mEnterpriseSocket.on("conference_reject_mine_another", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();
                LogCS.d(TAG,"CONFERENCE_REJECT_MINE_ANOTHER: " + data);

                try{
                    CallRejectedMineAnother callRejectedMineAnother = gson.fromJson(data, CallRejectedMineAnother.class);
                    RxBus.getInstance().send(callRejectedMineAnother);
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            });
            // Parsed into CallAnsweredParticipant and posted.
            mEnterpriseSocket.on("conference_answer_participant", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();
                LogCS.d(TAG,"CONFERENCE_ANSWER_PARTICIPANT: " + data);

                try{
                    CallAnsweredParticipant callAnsweredParticipant = gson.fromJson(data, CallAnsweredParticipant.class);
                    RxBus.getInstance().send(callAnsweredParticipant);
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            });
            // Parsed into CallAnswered and posted.
            mEnterpriseSocket.on("conference_answer_mine", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();
                LogCS.d(TAG,"CONFERENCE_ANSWER_MINE: " + data);

                try{
                    CallAnswered callAnswered = gson.fromJson(data, CallAnswered.class);
                    RxBus.getInstance().send(callAnswered);
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            });
            // Parsed into ConferenceAnsweredMineAnother and posted.
            mEnterpriseSocket.on("conference_answer_mine_another", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();
                LogCS.d(TAG,"CONFERENCE_ANSWER_MINE_ANOTHER: " + data);

                try{
                    ConferenceAnsweredMineAnother conferenceAnsweredMineAnother = gson.fromJson(data, ConferenceAnsweredMineAnother.class);
                    RxBus.getInstance().send(conferenceAnsweredMineAnother);
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            });
            // This handler and the next two all post a CallCanceledEvent, so subscribers cannot
            // tell from the type which of the three server events arrived.
            mEnterpriseSocket.on("conference_cancel_participant", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();
                LogCS.d(TAG,"CONFERENCE_CANCEL_PARTICIPANT: " + data);

                try{
                    CallCanceledEvent callCanceledEvent = gson.fromJson(data, CallCanceledEvent.class);
                    RxBus.getInstance().send(callCanceledEvent);
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            });
            // Same mapping as the participant cancel above.
            mEnterpriseSocket.on("conference_cancel_mine", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();
                LogCS.d(TAG,"CONFERENCE_CANCEL_MINE: " + data);

                try{
                    CallCanceledEvent callCanceledEvent = gson.fromJson(data, CallCanceledEvent.class);
                    RxBus.getInstance().send(callCanceledEvent);
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            });
            // Same mapping as the two cancels above.
            mEnterpriseSocket.on("conference_cancel_mine_another", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();
                LogCS.d(TAG,"CONFERENCE_CANCEL_MINE_ANOTHER: " + data);

                try{
                    CallCanceledEvent callCanceledEvent = gson.fromJson(data, CallCanceledEvent.class);
                    RxBus.getInstance().send(callCanceledEvent);
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                } 
            });
            // Another participant's exit is posted as CallExitedEvent. The user's own exit,
            // handled next, uses a different type.
            mEnterpriseSocket.on("conference_exit_participant", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();
                LogCS.d(TAG,"CONFERENCE_EXIT_PARTICIPANT: " + data);

                try{
                    CallExitedEvent callExitedEvent = gson.fromJson(data, CallExitedEvent.class);
                    RxBus.getInstance().send(callExitedEvent);
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            });
            // Parsed into CallMineExitedEvent and posted.
            mEnterpriseSocket.on("conference_exit_mine", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();
                LogCS.d(TAG,"CONFERENCE_EXIT_MINE: " + data);
                try{
                    CallMineExitedEvent callMineExitedEvent = gson.fromJson(data, CallMineExitedEvent.class);
                    RxBus.getInstance().send(callMineExitedEvent);
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            });
            // Parsed into CallRecordParticipant and posted.
            mEnterpriseSocket.on("conference_record_participant", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();
                LogCS.d(TAG,"CONFERENCE_RECORD_PARTICIPANT: " + data);
                try {
                    CallRecordParticipant callRecordParticipant =  gson.fromJson(data, CallRecordParticipant.class);
                    RxBus.getInstance().send(callRecordParticipant);
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            });
            // Parsed into ConferenceMoved and posted.
            mEnterpriseSocket.on("conference_moved", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();
                LogCS.d(TAG,"CONFERENCE_MOVED: " + data);
                try {
                    ConferenceMoved conferenceMoved =  gson.fromJson(data, ConferenceMoved.class);
                    RxBus.getInstance().send(conferenceMoved);
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            });
            // Only logged.
            mEnterpriseSocket.on("conference_layout", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();
                LogCS.d(TAG,"CONFERENCE_LAYOUT: " + data);
            });
            // Only logged.
            mEnterpriseSocket.on("conference_modify_participant_media", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();
                LogCS.d(TAG,"CONFERENCE_MODIFY_PARTICIPANT_MEDIA: " + data);
            });
            // Parsed into ConferenceModifyMedia and posted.
            mEnterpriseSocket.on("conference_modify_media", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();
                LogCS.d(TAG,"CONFERENCE_MODIFY_MEDIA: " + data);
                try {
                    ConferenceModifyMedia conferenceModifyMedia =  gson.fromJson(data, ConferenceModifyMedia.class);
                    RxBus.getInstance().send(conferenceModifyMedia);
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            });
            mEnterpriseSocket.on("conference_modify_all_participant_media", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();
                LogCS.d(TAG,"CONFERENCE_MODIFY_ALL_PARTICIPANT_MEDIA: " + data);
                try {
                    ConferenceModifyAllParticipantMedia conferenceModifyAllParticipantMedia =  gson.fromJson(data, ConferenceModifyAllParticipantMedia.class);
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            });
            mEnterpriseSocket.on("conference_participant_media", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();
                LogCS.d(TAG,"CONFERENCE_PARTICIPANT_MEDIA: " + data);
                try {
                    ConferenceParticipantMedia conferenceParticipantMedia =  gson.fromJson(data, ConferenceParticipantMedia.class);
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            });
            // Only logged.
            mEnterpriseSocket.on("conference_disconnect_user", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();
                LogCS.d(TAG,"CONFERENCE_DISCONNECT_USER: " + data);
            });
            // Only logged.
            mEnterpriseSocket.on("conference_user_disconnected", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();
                LogCS.d(TAG,"CONFERENCE_USER_DISCONNECTED: " + data);
            });
            // Parsed into ConferenceSpotliteParticipant and posted.
            mEnterpriseSocket.on("conference_spotlite_participant", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();
                LogCS.d(TAG,"CONFERENCE_SPOTLITE_PARTICIPANT: " + data);
                try {
                    ConferenceSpotliteParticipant conferenceSpotliteParticipant =  gson.fromJson(data, ConferenceSpotliteParticipant.class);
                    RxBus.getInstance().send(conferenceSpotliteParticipant);
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            });
            // Parsed into ConferenceDeleteEvent and posted.
            mEnterpriseSocket.on("conference_deleted", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();
                LogCS.d(TAG,"CONFERENCE_DELETED: " + data);
                try {
                    ConferenceDeleteEvent conferenceDeleteEvent =  gson.fromJson(data, ConferenceDeleteEvent.class);
                    RxBus.getInstance().send(conferenceDeleteEvent);
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            });

            // Fields are read with getString and getLong, which throw on a missing key. Fields
            // read before the failure are kept, and the event is still posted. For example, a
            // payload without mindUserId gives conferenceId and userId, an empty mindUserId and a
            // null timestamp.
            mEnterpriseSocket.on("conference_hand_raised", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();
                LogCS.d(TAG,"CONFERENCE_HAND_RAISED: " + data);

                String conferenceId = "";
                String userId = "";
                String mindUserId = "";
                Long handRaisedAt = null;

                try {
                    JSONObject obj = new JSONObject(data);
                    conferenceId = obj.getString("conferenceId");
                    userId = obj.getString("userId");
                    mindUserId = obj.getString("mindUserId");
                    handRaisedAt = obj.getLong("handRaisedAt");
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }

                HandRaisingEvent handRaisingEvent = new HandRaisingEvent(conferenceId, userId, mindUserId, handRaisedAt);
                RxBus.getInstance().send(handRaisingEvent);
            });
            // Posts the same HandRaisingEvent type as a raise, with a null timestamp. Missing keys
            // stop parsing as in the raise handler, and the event is still sent.
            mEnterpriseSocket.on("conference_hand_lowered", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();
                LogCS.d(TAG,"CONFERENCE_HAND_LOWERED: " + data);

                String conferenceId = "";
                String userId = "";
                String mindUserId = "";

                try {
                    JSONObject obj = new JSONObject(data);
                    conferenceId = obj.getString("conferenceId");
                    userId = obj.getString("userId");
                    mindUserId = obj.getString("mindUserId");
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }

                HandRaisingEvent handRaisingEvent = new HandRaisingEvent(conferenceId, userId, mindUserId, null);
                RxBus.getInstance().send(handRaisingEvent);
            });

            // An empty or invalid payload still posts the event with an empty conference ID.
            mEnterpriseSocket.on("conference_hand_lowered_all", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();
                LogCS.d(TAG,"CONFERENCE_HAND_LOWERED_ALL:" + data);

                String conferenceId = "";
                try {
                    JSONObject obj = new JSONObject(data);
                    conferenceId = obj.getString("conferenceId");
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }

                HandLoweredAllEvent event = new HandLoweredAllEvent(conferenceId);
                RxBus.getInstance().send(event);
            });

            // getString throws on the first missing key, leaving it and the later fields empty,
            // and the event is still posted.
            mEnterpriseSocket.on("conference_set_as_temp_speaker", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();
                LogCS.d(TAG,"CONFERENCE_SET_AS_TEMP_SPEAKER:" + data);

                String conferenceId = "";
                String userId = "";
                String mindUserId = "";
                try {
                    JSONObject obj = new JSONObject(data);
                    conferenceId = obj.getString("conferenceId");
                    userId = obj.getString("userId");
                    mindUserId = obj.getString("mindUserId");

                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }

                SetTempSpeakerEvent event = new SetTempSpeakerEvent(conferenceId, userId, mindUserId);
                RxBus.getInstance().send(event);
            });

            // Each key is read only when present, so a missing key leaves just that field empty
            // and the others are still filled.
            mEnterpriseSocket.on("conference_unset_as_temp_speaker", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();
                LogCS.d(TAG,"CONFERENCE_UNSET_AS_TEMP_SPEAKER:" + data);

                String conferenceId = "";
                String userId = "";
                String mindUserId = "";
                try {

                    JSONObject obj = new JSONObject(data);
                    if (obj.has("conferenceId"))
                        conferenceId = obj.getString("conferenceId");
                    if (obj.has("userId"))
                        userId = obj.getString("userId");
                    if (obj.has("mindUserId"))
                        mindUserId = obj.getString("mindUserId");
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }

                UnsetTempSpeakerEvent event = new UnsetTempSpeakerEvent(conferenceId, userId, mindUserId);
                RxBus.getInstance().send(event);
            });

            // raisedHands stays null when the key is absent, so subscribers can tell "no count"
            // apart from 0.
            mEnterpriseSocket.on("raised_hands_counter", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();

                LogCS.d(TAG,"RAISED_HANDS_COUNTER:" + data);
                String conferenceId = "";
                Integer raisedHands = null;

                try {
                    JSONObject obj = new JSONObject(data);
                    if (obj.has("conferenceId"))
                        conferenceId = obj.getString("conferenceId");
                    if (obj.has("raisedHands"))
                        raisedHands = obj.getInt("raisedHands");
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
                RaisedHandsCounterEvent raisedHandsCounterEvent = new RaisedHandsCounterEvent(conferenceId, raisedHands);
                RxBus.getInstance().send(raisedHandsCounterEvent);
            });

            // A missing "pinnedForAll" key leaves it at 1. Missing ids or chatId give an empty
            // list or string, and the event is always posted.
            mEnterpriseSocket.on("messagesPinned", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();

                LogCS.d(TAG,"MESSAGES_PINNED: " + data);

                List<String> ids = new ArrayList<>();
                String chatId = "";
                int pinnedForAll = 1;
                try {
                    JSONObject obj = new JSONObject(data);
                    if (obj.has("ids")){
                        JSONArray j = obj.getJSONArray("ids");
                        for (int i = 0; i < j.length(); i++) {
                            ids.add(j.getString(i));
                        }
                    }
                    if (obj.has("chatId"))
                        chatId = obj.getString("chatId");
                    if (obj.has("pinnedForAll"))
                        pinnedForAll = obj.getInt("pinnedForAll");
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
                MessagesPinnedEvent messagesPinnedEvent = new MessagesPinnedEvent(ids, chatId, pinnedForAll);
                RxBus.getInstance().send(messagesPinnedEvent);
            });
            // Same parsing as messagesPinned without the pinnedForAll flag. The event is posted
            // even when the payload is empty.
            mEnterpriseSocket.on("messagesUnpinned", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();

                LogCS.d(TAG,"MESSAGES_UNPINNED: " + data);
                List<String> ids = new ArrayList<>();
                String chatId = "";
                try {
                    JSONObject obj = new JSONObject(data);
                    if (obj.has("ids")){
                        JSONArray j = obj.getJSONArray("ids");
                        for (int i = 0; i < j.length(); i++) {
                            ids.add(j.getString(i));
                        }
                    }
                    if (obj.has("chatId"))
                        chatId = obj.getString("chatId");
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
                MessagesUnpinnedEvent messagesUnpinnedEvent = new MessagesUnpinnedEvent(ids, chatId);
                RxBus.getInstance().send(messagesUnpinnedEvent);
            });
            // Posted even when chatId could not be read, with an empty string in its place.
            mEnterpriseSocket.on("unpinnedAllMessages", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();

                LogCS.d(TAG,"UNPINNED_ALL_MESSAGES: " + data);
                String chatId = "";
                try {
                    JSONObject obj = new JSONObject(data);
                    if (obj.has("chatId"))
                        chatId = obj.getString("chatId");
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
                UnpinnedAllMessagesEvent unpinnedAllMessagesEvent = new UnpinnedAllMessagesEvent(chatId);
                RxBus.getInstance().send(unpinnedAllMessagesEvent);
            });
            // Parse failures are dropped without any log entry.
            mEnterpriseSocket.on("mute", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();

                LogCS.d(TAG,"MUTE: " + data);
                try {
                    MuteRecentModel muteRecentModel = gson.fromJson(data, MuteRecentModel.class);
                    RxBus.getInstance().send(muteRecentModel);
                } catch (Exception ignore) { }
            });
            // Parsed into HistoryNotificationsModel and posted.
            mEnterpriseSocket.on("history_notifications", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();

                LogCS.d(TAG,"HISTORY_NOTIFICATIONS: " + data);

                try {
                    HistoryNotificationsModel model = gson.fromJson(data, HistoryNotificationsModel.class);
                    RxBus.getInstance().send(model);
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            });
            // Parsed into OnlineStatusChange and posted.
            mEnterpriseSocket.on("onlinestatus", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();
                LogCS.d(TAG,"ONLINE_CHANGE: " + data);
                try{
                    OnlineStatusChange onlineStatusChange = gson.fromJson(data, OnlineStatusChange.class);
                    RxBus.getInstance().send(onlineStatusChange);
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            });
            // Parsed into InCallStatusChange and posted.
            mEnterpriseSocket.on("incallstatus", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();
                LogCS.d(TAG,"IN_CALL_STATUS: " + data);
                try {
                    InCallStatusChange inCallStatusChange = gson.fromJson(data, InCallStatusChange.class);
                    RxBus.getInstance().send(inCallStatusChange);
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }

            });

            // Parsed into JoinRequestsAcceptedEvent and posted.
            mEnterpriseSocket.on("joinRequestsAccepted", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();

                LogCS.d(TAG,"JOIN_REQUESTS_ACCEPTED: " + data);
                try {
                    JoinRequestsAcceptedEvent joinRequestsAcceptedEvent = gson.fromJson(data, JoinRequestsAcceptedEvent.class);
                    RxBus.getInstance().send(joinRequestsAcceptedEvent);
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            });

            // Parsed into JoinRequestsRejectedEvent and posted.
            mEnterpriseSocket.on("joinRequestsRejected", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();

                LogCS.d(TAG,"JOIN_REQUESTS_REJECTED: " + data);
                try {
                    JoinRequestsRejectedEvent joinRequestsRejectedEvent = gson.fromJson(data, JoinRequestsRejectedEvent.class);
                    RxBus.getInstance().send(joinRequestsRejectedEvent);
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            });

            // Parsed into JoinRequestCreatedEvent and posted.
            mEnterpriseSocket.on("joinRequestCreated", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();

                LogCS.d(TAG,"JOIN_REQUEST_CREATED: " + data);
                try {
                    JoinRequestCreatedEvent joinRequestCreatedEvent = gson.fromJson(data, JoinRequestCreatedEvent.class);
                    RxBus.getInstance().send(joinRequestCreatedEvent);
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            });

            // Parsed into JoinRequestCanceledEvent and posted.
            mEnterpriseSocket.on("joinRequestCanceled", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();

                LogCS.d(TAG,"JOIN_REQUEST_CANCELED: " + data);
                try {
                    JoinRequestCanceledEvent joinRequestCanceledEvent = gson.fromJson(data, JoinRequestCanceledEvent.class);
                    RxBus.getInstance().send(joinRequestCanceledEvent);
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            });

            // Parsed into ChatHistoryUpdatedEvent and posted.
            mEnterpriseSocket.on("chatHistoryUpdated", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();

                LogCS.d(TAG,"CHAT_HISTORY_UPDATED: " + data);
                try {
                    ChatHistoryUpdatedEvent chatHistoryUpdatedEvent = gson.fromJson(data, ChatHistoryUpdatedEvent.class);
                    RxBus.getInstance().send(chatHistoryUpdatedEvent);
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            });

            // Parsed with a parser that carries FieldAdapterFactory. The local gson hides the
            // shared field and is built again for each event.
            mEnterpriseSocket.on("user_updated", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();

                LogCS.d(TAG,"USER_UPDATE: " + data);
                try {
                    Gson gson = new GsonBuilder()
                            .registerTypeAdapterFactory(new FieldAdapterFactory())
                            .create();
                    UserUpdate userUpdate = gson.fromJson(data, UserUpdate.class);
                    RxBus.getInstance().send(userUpdate);
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            });

            // Failures in this handler go to printStackTrace, not to the app log.
            mEnterpriseSocket.on("favorite_added", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();

                LogCS.d(TAG,"FAVORITE_ADDED: " + data);
                try {
                    AddFavoriteEvent addFavoriteEvent = gson.fromJson(data, AddFavoriteEvent.class);
                    RxBus.getInstance().send(addFavoriteEvent);
                } catch (Exception e){
                    e.printStackTrace();
                }
            });

            // Failures in this handler go to printStackTrace as well.
            mEnterpriseSocket.on("favorite_deleted", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();

                LogCS.d(TAG,"FAVORITE_DELETED: " + data);
                try {
                    DeleteFavoriteEvent deleteFavoriteEvent = gson.fromJson(data, DeleteFavoriteEvent.class);
                    RxBus.getInstance().send(deleteFavoriteEvent);
                } catch (Exception e){
                    e.printStackTrace();
                }
            });

            // Broadcasts "DEVICE_BLOCKED" with the blocked device's UUID as the "UUID" extra.
            // Nothing is sent when parsing fails.
            mEnterpriseSocket.on("device_blocked", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();

                LogCS.d(TAG,"BLOCK_DEVICE: " + data);
                try {
                    DeviceBlockedModelFromSocket deviceBlockedModelFromSocket = gson.fromJson(data, DeviceBlockedModelFromSocket.class);
                    LocalBroadcastManager.getInstance(MainApp.appContext).sendBroadcast(new Intent("DEVICE_BLOCKED").putExtra("UUID", deviceBlockedModelFromSocket.UUID));
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            });
            // The broadcast goes out even when parsing fails, carrying the IDs read before the
            // failure, or an empty list when there is no payload.
            mEnterpriseSocket.on("delete_group", (args) -> {
                String data = "";
                if (args != null && args.length > 0 && args[0] != null){
                    data = args[0].toString();
                }
                LogCS.d(TAG,"DELETE_GROUP: " + data);
                List<String> groupIds = new ArrayList<>();
                try {
                    JSONObject obj = new JSONObject(data);
                    JSONArray groups = obj.getJSONArray("groupIds");
                    for (int i = 0; i < groups.length(); i++) {
                        groupIds.add(groups.getString(i));
                    }

                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
                // groupIds was created as an ArrayList, so the cast needed by
                // putStringArrayListExtra holds.
                LocalBroadcastManager.getInstance(MainApp.appContext)
                        .sendBroadcast(new Intent("REMOVED_FROM_GROUP")
                                .putStringArrayListExtra("GROUP", (ArrayList<String>) groupIds));
            });
            // Reads the room change field by field into a RoomUpdatedEvent and always posts it. A
            // null field means that key was not in the payload.
            mEnterpriseSocket.on("room_updated", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();

                LogCS.d(TAG,"ROOM_UPDATED: " + data);
                // _id and roomId default to empty strings. Every optional field defaults to null,
                // or to an empty list, meaning "not sent".
                String _id = "";
                String roomId = "";
                String name = null;
                String description = null;
                AvatarModel avatarModel = null;
                List<RoomUpdatedUserInfo> roomUserInfo = new ArrayList<>();
                Integer usersCount = null;
                Integer readOnly = null;
                String color = null;
                LinkModel link = null;
                String extensionNumber = null;
                String linkId = null;
                List<String> supportedCallTypes = new ArrayList<>();
                Integer showHandRaisedUsersToAll = null;
                Integer safeChat = null;
                Integer guestMessageAccessForbidden = null;
                Integer showCallStatisticsAdminsOnly = null;
                Integer mobileOnlyMessageAccess = null;
                boolean linkRemoved = false;
                Integer allowReactions = null;
                Integer enableThreads = null;
                Integer enableCallReactions = null;
                // fields parsed before a failure are kept, the rest stay at their defaults
                try {
                    JSONObject obj = new JSONObject(data);
                    _id = obj.getString("_id");
                    roomId = obj.getString("roomID");
                    String linkString = null;
                    // link and avatar are first taken as raw JSON text and turned into models
                    // further down.
                    if (obj.has("link"))
                        linkString = obj.optString("link");
                    if (obj.has("color"))
                        color = obj.optString("color");
                    String avatarString = null;
                    if (obj.has("avatar"))
                        avatarString = obj.optString("avatar");
                    if (obj.has("name"))
                        name = obj.optString("name");
                    if (obj.has("description"))
                        description = obj.getString("description");

                    if (obj.has("usersCount"))
                        usersCount = obj.getInt("usersCount");
                    if (obj.has("readOnly"))
                        readOnly = obj.getInt("readOnly");

                    // linkId has three states: null when the key is absent, "" when it is JSON
                    // null, and otherwise its text. The same pattern is used for extensionNumber
                    // below.
                    if (obj.has("linkId")){
                        if (obj.isNull("linkId")){
                            linkId = "";
                        } else {
                            linkId = obj.optString("linkId");
                        }
                    }
                    // An explicit JSON null for "link" is reported as removal. An absent key
                    // leaves linkRemoved false.
                    if (obj.has("link") && obj.isNull("link")){
                        linkRemoved = true;
                    }
                    if (obj.has("extensionNumber")){
                        extensionNumber = "";
                        if (!obj.isNull("extensionNumber")){
                            extensionNumber = obj.optString("extensionNumber");
                        }
                    }

                    if (avatarString != null){
                        avatarModel = gson.fromJson(avatarString, AvatarModel.class);
                    }

                    if (linkString != null){
                        link = gson.fromJson(linkString, LinkModel.class);
                    }

                    // Each element is cast to String. A non-string element throws
                    // ClassCastException, which ends parsing and leaves every later field at its
                    // default.
                    if (obj.has("supportedCallTypes")){
                        JSONArray supportedCallTypesArray = obj.getJSONArray("supportedCallTypes");
                        if (supportedCallTypesArray.length() != 0){
                            for (int i = 0; i < supportedCallTypesArray.length(); i++){
                                String supportedCallType = (String) supportedCallTypesArray.get(i);
                                supportedCallTypes.add(supportedCallType.toString());
                            }
                        }
                    }

                    // "users" is read only when usersCount was present. In that case it must
                    // exist, otherwise parsing stops and the user list stays empty.
                    if (usersCount != null){
                        JSONArray users = obj.getJSONArray("users");
                        for (int i = 0; i < users.length(); i++){
                            JSONObject user = users.getJSONObject(i);
                            String id = user.getString("id");
                            int status = user.getInt("status");
                            roomUserInfo.add(new RoomUpdatedUserInfo(id, status));
                        }
                    }

                    // These three use getInt, so a JSON null here throws and ends parsing. The
                    // keys below check isNull first.
                    if (obj.has("safeChat"))
                        safeChat = obj.getInt("safeChat");
                    if (obj.has("mobileOnlyMessageAccess"))
                        mobileOnlyMessageAccess = obj.getInt("mobileOnlyMessageAccess");
                    if (obj.has("guestMessageAccessForbidden"))
                        guestMessageAccessForbidden = obj.getInt("guestMessageAccessForbidden");

                    if (obj.has("showHandRaisedUsersToAll") && !obj.isNull("showHandRaisedUsersToAll"))
                        showHandRaisedUsersToAll = obj.getInt("showHandRaisedUsersToAll");

                    // optInt turns a JSON null or a non-number into 0. For example,
                    // "showCallStatisticsAdminsOnly": null gives 0, not null.
                    if (obj.has("showCallStatisticsAdminsOnly"))
                        showCallStatisticsAdminsOnly = obj.optInt("showCallStatisticsAdminsOnly");

                    if (obj.has("allowReactions") && !obj.isNull("allowReactions")) {
                        allowReactions = obj.optInt("allowReactions");
                    }

                    if (obj.has("enableThreads") && !obj.isNull("enableThreads")) {
                        enableThreads = obj.optInt("enableThreads");
                    }
                    if (obj.has("enableCallReactions") && !obj.isNull("enableCallReactions")) {
                        enableCallReactions = obj.optInt("enableCallReactions");
                    }
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }

                // The event is built and posted even when parsing failed part way.
                RoomUpdatedEvent roomUpdatedEvent = new RoomUpdatedEvent(
                        _id,
                        roomId,
                        name,
                        description,
                        avatarModel,
                        roomUserInfo,
                        usersCount,
                        readOnly,
                        color,
                        link,
                        extensionNumber,
                        linkId,
                        supportedCallTypes,
                        showHandRaisedUsersToAll,
                        linkRemoved,
                        safeChat,
                        mobileOnlyMessageAccess,
                        guestMessageAccessForbidden,
                        allowReactions,
                        showCallStatisticsAdminsOnly,
                        enableThreads,
                        enableCallReactions
                );
                RxBus.getInstance().send(roomUpdatedEvent);
            });
            // Posted only when the payload parses as JSON. hasGuests is false unless the server
            // sends true.
            mEnterpriseSocket.on("guests_detected", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();
                LogCS.d(TAG,"GUESTS_DETECTED: " + data);
                try {
                    JSONObject obj = new JSONObject(data);
                    String roomId = "";
                    boolean hasGuests = false;
                    if (obj.has("roomID")) {
                        roomId = obj.getString("roomID");
                    }
                    hasGuests = obj.optBoolean("hasGuests", false);
                    GuestsDetectedEvent guestsDetectedEvent = new GuestsDetectedEvent(roomId, hasGuests);
                    RxBus.getInstance().send(guestsDetectedEvent);
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            });
            // Always posted, with an empty ID list when the payload is missing or lacks "ids".
            mEnterpriseSocket.on("callHistory_deleted", (args) -> {
                String data = "";
                if (args != null && args.length > 0 && args[0] != null){
                    data = args[0].toString();
                }
                LogCS.d(TAG,"CALL_HISTORY_DELETED: " + data);
                List<String> ids = new ArrayList<>();
                try {
                    JSONObject obj = new JSONObject(data);
                    JSONArray messageArray = obj.getJSONArray("ids");
                    for (int i = 0; i < messageArray.length(); i++) {
                        ids.add(messageArray.getString(i));
                    }
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
                CallHistoryDeletedEvent event = new CallHistoryDeletedEvent(ids);
                RxBus.getInstance().send(event);
            });
            // Two events are posted for one history deletion. RoomDeletedEvent gets an empty first
            // ID because only the room GUID is known here.
            mEnterpriseSocket.on("history_deleted", (args) -> {
                String data = "";
                if (args != null && args.length > 0 && args[0] != null){
                    data = args[0].toString();
                }
                LogCS.d(TAG,"HISTORY_DELETED: " + data);
                String roomId = "";
                try {
                    JSONObject obj = new JSONObject(data);
                    roomId = obj.getString("roomID");
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
                RoomDeletedEvent event = new RoomDeletedEvent("", roomId);
                RxBus.getInstance().send(event);
                RoomDeleteEvent e = new RoomDeleteEvent(roomId);
                RxBus.getInstance().send(e);
            });
            // Removes deleted messages from notifications and the local database, then tells the
            // UI.
            mEnterpriseSocket.on("message_deleted", (args) -> {

                String data = "";
                if (args != null && args.length > 0 && args[0] != null){
                    data = args[0].toString();
                }
                LogCS.d(TAG,"MESSAGE_DELETED: " + Arrays.toString(args));
                try {
                    List<MessageDeletedModel> deleteList = gson.fromJson(data, new TypeToken<List<MessageDeletedModel>>(){}.getType());
                    // Notifications are updated only when mobile service messaging is off, and
                    // they use the room of the first entry. An empty list throws at get(0), and
                    // then nothing below runs.
                    if (!ApplicationSettings.GetMobileServiceMessaging()){
                        List<String> idToDelete = new ArrayList<>();
                        deleteList.forEach(delete -> {
                            idToDelete.add(delete.getMessageID());
                        });

                        MessageNotification.Companion.notificationChange(MainApp.appContext, deleteList.get(0).getRoomID(), idToDelete);
                    }
                    // Each message is deleted from the database and posted on its own. The two
                    // summary events follow once, after the loop.
                    MessageDao messageDao = AppDatabase.getAppDatabase(MainApp.Companion.getAppContext()).messageDao();
                    for (MessageDeletedModel message : deleteList) {
                        LogCS.i(TAG, "MESSAGE_DELETED: " + message.getMessageID());
                        messageDao.deleteMessage(message.getMessageID());
                        RxBus.getInstance().send(message);
                    }
                    RxBus.getInstance().send(new MessagesRemovedEvent());
                    RxBus.getInstance().send(new RecentUpdateEvent());
                 } catch (Exception e){
                    LogCS.e(e.getMessage());
                }

            });
            // Both IDs default to empty strings, and the broadcast and events are still sent when
            // parsing fails.
            mEnterpriseSocket.on("room_deleted", (args) -> {
                String data = "";
                if (args != null && args.length > 0 && args[0] != null){
                    data = args[0].toString();
                }
                LogCS.d(TAG,"DELETE_ROOM: " + data);
                String roomId = "";
                String roomGuid = "";
                try {
                    JSONObject obj = new JSONObject(data);
                    roomId = obj.getString("_id");
                    roomGuid = obj.getString("roomID");
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
                // The broadcast carries the database _id. The two bus events carry the room GUID,
                // one of them also the _id.
                LocalBroadcastManager.getInstance(MainApp.appContext)
                        .sendBroadcast(new Intent("REMOVED_FROM_ROOM")
                                .putExtra("roomId", roomId));
                RoomDeletedEvent event = new RoomDeletedEvent(roomId, roomGuid);
                RxBus.getInstance().send(event);
                RoomDeleteEvent e = new RoomDeleteEvent(roomGuid);
                RxBus.getInstance().send(e);
            });

            // Posts two different RoomCreatedEvent types, one carrying both IDs and one carrying
            // only the room GUID.
            mEnterpriseSocket.on("room_new", (args) -> {
                String data = "";
                if (args != null && args.length > 0 && args[0] != null){
                    data = args[0].toString();
                }
                LogCS.d(TAG,"NEW_ROOM: " + data);
                String _id = "";
                String roomId = "";
                try {
                    JSONObject obj = new JSONObject(data);
                    _id = obj.getString("_id");
                    roomId = obj.getString("roomID");

                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }

                RoomCreatedEvent event = new RoomCreatedEvent(true, _id, roomId);
                RxBus.getInstance().send(event);

                com.r7.ucall.models.room_history_action.events.RoomCreatedEvent e = new com.r7.ucall.models.room_history_action.events.RoomCreatedEvent(roomId);
                RxBus.getInstance().send(e);
            });

            mEnterpriseSocket.on("newUser", (error) -> {
            });
            mEnterpriseSocket.on("userLeft", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();
                LogCS.d(TAG, "USER_LEFT: " + data);
                try {
                    User user = gson.fromJson(data, User.class);
                } catch (Exception e) {
                    LogCS.e(e.getMessage());
                }
            });
            // Parsed into DoNotDisturbChanged and posted.
            mEnterpriseSocket.on("change_donotdisturb", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();
                LogCS.d(TAG,"CHANGE_DO_NOT_DISTURB: " + data);
                try {
                    DoNotDisturbChanged doNotDisturbChanged = gson.fromJson(data, DoNotDisturbChanged.class);
                    RxBus.getInstance().send(doNotDisturbChanged);
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }

            });
            // Parsed into MyDoNotDisturbChanged and posted.
            mEnterpriseSocket.on("set_donotdisturb_self", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();
                LogCS.d(TAG,"SET_DO_NOT_DISTURB_SELF: " + data);
                try {
                    MyDoNotDisturbChanged myDoNotDisturbChanged = gson.fromJson(data, MyDoNotDisturbChanged.class);
                    RxBus.getInstance().send(myDoNotDisturbChanged);
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            });
            // The draft JSON is parsed through DraftMessageJsonSanitizer with the shared parser
            // before it is posted.
            mEnterpriseSocket.on("draft_self", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();

                LogCS.d(TAG,"SELF_DRAFT: " + data);

                try {
                    DraftMessage draftMessage = new DraftMessageJsonSanitizer().parse(gson, data);
                    RxBus.getInstance().send(draftMessage);
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            });

            // Runs for every incoming message, including the echo of a message this client sent,
            // which sendMessage's own listener also receives.
            mEnterpriseSocket.on("newmessage", (args) -> {
                String data = "";
                if (args != null && args.length > 0 && args[0] != null){
                    data = args[0].toString();
                }
                LogCS.d(TAG,"NEW_MESSAGE: " + data);
                try {

                    Message newMessage = gson.fromJson(data, Message.class);

                    // seenByCount is raised to the size of the seenBy list when it is lower. For
                    // example, a list of 3 users with a count of 1 becomes 3; a higher count is
                    // kept.
                    if(newMessage.seenBy != null && newMessage.seenByCount < newMessage.seenBy.size()) {
                        newMessage.seenByCount = newMessage.seenBy.size();
                    }

                    RxBus.getInstance().send(new MessageRecievedEvent(newMessage));
                    LastMessageModel lastMessageModel = new LastMessageModel();
                    lastMessageModel.setMessage(newMessage.message);
                    lastMessageModel.setType(newMessage.type);
                    lastMessageModel.setCreated(newMessage.created);

                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            });

            // Parsed into MessageRead and posted wrapped in MessageReadEvent.
            mEnterpriseSocket.on("read_message", (args) -> {
                String data = "";
                if (args != null && args.length > 0 && args[0] != null){
                    data = args[0].toString();
                }
                LogCS.d(TAG,"READ_MESSAGE: " + data);
                try {
                    MessageRead messageRead = gson.fromJson(data, MessageRead.class);
                    RxBus.getInstance().send(new MessageReadEvent(messageRead));
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            });
            // Each updated message gets the same seenByCount adjustment as a new one, then the
            // whole list is posted once with its source.
            mEnterpriseSocket.on("updatemessages", (args) -> {
                String data = "";
                if (args != null && args.length > 0 && args[0] != null){
                    data = args[0].toString();
                }
                LogCS.d(TAG,"MESSAGE_UPDATED: " + data);
                try {
                    MessageUpdate messageUpdate = gson.fromJson(data, new TypeToken<MessageUpdate>(){}.getType());
                    for (Message newMessage : messageUpdate.messageList){
                        if(newMessage.seenBy != null && newMessage.seenByCount < newMessage.seenBy.size()) {
                            newMessage.seenByCount = newMessage.seenBy.size();
                        }
                        LastMessageModel lastMessageModel = new LastMessageModel();
                        lastMessageModel.setMessage(newMessage.message);
                        lastMessageModel.setType(newMessage.type);
                        lastMessageModel.setCreated(newMessage.created);
                    }
                    RxBus.getInstance().send(new MessagesUpdatedEvent(messageUpdate.source, messageUpdate.messageList));
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            });

            // Parsed into HistoryActionEvent and posted.
            mEnterpriseSocket.on("history_action", (args) -> {
                String data = "";
                if (args != null && args.length > 0 && args[0] != null){
                    data = args[0].toString();
                }

                LogCS.d(TAG,"HISTORY_ACTION: " + data);

                try {
                    HistoryActionEvent actionEvent = gson.fromJson(data, HistoryActionEvent.class);
                    RxBus.getInstance().send(actionEvent);
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            });

            // Updates the pin of a recent chat directly in the database; no bus event is sent.
            mEnterpriseSocket.on("pinned_self", (args) -> {
                String data = "";
                if (args != null && args.length > 0 && args[0] != null){
                    data = args[0].toString();
                }
                LogCS.d(TAG,"PINNED_SELF: " + data);

                try {
                    PinnedMessage pinnedMessage = gson.fromJson(data, PinnedMessage.class);

                    // A state of "1" stores the pinned value. Any other state clears it to null
                    // for that chat.
                    if (pinnedMessage.getState().equals("1")){
                        AppDatabase.getAppDatabase(MainApp.appContext).recentDao().updatePinState(pinnedMessage.getPinned(), pinnedMessage.getChatId());
                    } else  {
                        AppDatabase.getAppDatabase(MainApp.appContext).recentDao().updatePinState(null, pinnedMessage.getChatId());
                    }
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            });

            // Only failures whose code equals this one string are posted on the bus. Every other
            // code is only logged.
            mEnterpriseSocket.on("pinned_failed", (args) -> {
                String data = "";
                if (args != null && args.length > 0 && args[0] != null){
                    data = args[0].toString();
                }

                LogCS.d(TAG,"PINNED_FAILED: " + data);
                try {
                    PinnedFailed pinnedFailed = gson.fromJson(data, PinnedFailed.class);
                    if (pinnedFailed.getCode().equals("4000133")){
                        RxBus.getInstance().send(pinnedFailed);
                    }
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            });

            // Parsed into ReactionsChangedEvent and posted.
            mEnterpriseSocket.on("reactions_changed", (args -> {
                String data = "";
                if (args != null && args.length > 0 && args[0] != null){
                    data = args[0].toString();
                }

                LogCS.d(TAG,"REACTIONS_CHANGED: " + data);
                try {
                    ReactionsChangedEvent reactionsChangedEvent = gson.fromJson(data, ReactionsChangedEvent.class);
                    RxBus.getInstance().send(reactionsChangedEvent);
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            }));

            // Parsed into UpdateThreadSizeEvent and posted.
            mEnterpriseSocket.on("update_thread_size", (args -> {
                String data = "";
                if (args != null && args.length > 0 && args[0] != null){
                    data = args[0].toString();
                }

                LogCS.d(TAG,"UPDATE_THREAD_SIZE: " + data);
                try {
                    UpdateThreadSizeEvent updateThreadSizeEvent = gson.fromJson(data, UpdateThreadSizeEvent.class);
                    RxBus.getInstance().send(updateThreadSizeEvent);
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            }));

            // Parsed into SubscribedToThread and posted.
            mEnterpriseSocket.on("subscribed_to_thread", (args -> {
                String data = "";
                if (args != null && args.length > 0 && args[0] != null){
                    data = args[0].toString();
                }

                LogCS.d(TAG,"SUBSCRIBED_TO_THREAD: " + data);
                try {
                    SubscribedToThread subscribedToThread = gson.fromJson(data, SubscribedToThread.class);
                    RxBus.getInstance().send(subscribedToThread);
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            }));

            // Parsed into ConferenceStreamingStartedEvent and posted.
            mEnterpriseSocket.on("conference_streaming_started", (objects -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();

                LogCS.d(TAG,"CONFERENCE_STREAMING_STARTED: " + data);

                try {
                    ConferenceStreamingStartedEvent conferenceStreamingStartedEvent = gson.fromJson(data, ConferenceStreamingStartedEvent.class);
                    RxBus.getInstance().send(conferenceStreamingStartedEvent);
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            }));

            // Parsed into ConferenceStreamingEndedEvent and posted.
            mEnterpriseSocket.on("conference_streaming_ended", (objects -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();

                LogCS.d(TAG,"CONFERENCE_STREAMING_ENDED: " + data);
                try {
                    ConferenceStreamingEndedEvent conferenceStreamingEndedEvent = gson.fromJson(data, ConferenceStreamingEndedEvent.class);
                    RxBus.getInstance().send(conferenceStreamingEndedEvent);
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            }));

            // Parsed into StreamingCreatedEvent and posted.
            mEnterpriseSocket.on("streaming_created", (objects -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();

                LogCS.d(TAG,"STREAMING_CREATED: " + data);
                try {
                    StreamingCreatedEvent streamingCreatedEvent = gson.fromJson(data, StreamingCreatedEvent.class);
                    RxBus.getInstance().send(streamingCreatedEvent);
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            }));

            // A change is parsed into the same StreamingCreatedEvent type as a creation, so
            // subscribers treat both alike.
            mEnterpriseSocket.on("streaming_changed", (objects -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();
                LogCS.d(TAG,"STREAMING_CHANGED: " + data);
                try {
                    StreamingCreatedEvent streamingCreatedEvent = gson.fromJson(data, StreamingCreatedEvent.class);
                    RxBus.getInstance().send(streamingCreatedEvent);
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            }));

            // Parsed into StreamingDeletedEvent and posted.
            mEnterpriseSocket.on("streaming_deleted", (objects -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();
                LogCS.d(TAG,"STREAMING_DELETED: " + data);
                try {
                    StreamingDeletedEvent streamingDeletedEvent = gson.fromJson(data, StreamingDeletedEvent.class);
                    RxBus.getInstance().send(streamingDeletedEvent);
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            }));

            // Parsed into ConferenceStreamingEndedAllEvent and posted.
            mEnterpriseSocket.on("conference_streaming_ended_all", (objects -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();
                LogCS.d(TAG,"CONFERENCE_STREAMING_ENDED_ALL: " + data);
                try {
                    ConferenceStreamingEndedAllEvent conferenceStreamingAllEvent = gson.fromJson(data, ConferenceStreamingEndedAllEvent.class);
                    RxBus.getInstance().send(conferenceStreamingAllEvent);
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            }));

            // Parsed into AddedArchiveEvent and posted. Failures go to printStackTrace.
            mEnterpriseSocket.on("chat_archived", (objects -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();

                LogCS.d(TAG,"CHAT_ARCHIVED: " + data);
                try {
                    AddedArchiveEvent addedArchiveEvent = gson.fromJson(data, AddedArchiveEvent.class);

                    RxBus.getInstance().send(addedArchiveEvent);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }));
            // Parsed into RemovedArchiveEvent and posted.
            mEnterpriseSocket.on("chat_unarchived", (objects -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();

                LogCS.d(TAG,"CHAT_UNARCHIVED: " + data);
                try {
                    RemovedArchiveEvent removedArchiveEvent = gson.fromJson(data, RemovedArchiveEvent.class);

                    RxBus.getInstance().send(removedArchiveEvent);
                } catch (Exception e){
                    e.printStackTrace();
                }

            }));

            // Parsed into UpdateArchiveCountersEvent and posted.
            mEnterpriseSocket.on("updateArchiveCounters", (objects -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();

                LogCS.d(TAG,"UPDATE_ARCHIVE_COUNTERS: " + data);
                try {
                    UpdateArchiveCountersEvent updateArchiveCountersEvent = gson.fromJson(data, UpdateArchiveCountersEvent.class);

                    RxBus.getInstance().send(updateArchiveCountersEvent);
                } catch (Exception e){
                    e.printStackTrace();
                }

            }));

            // Parsed into RoomUsersChangedEvent and posted.
            mEnterpriseSocket.on("room_users_changed", (objects -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();

                LogCS.d(TAG,"ROOM_USERS_CHANGED: " + data);
                try {
                    RoomUsersChangedEvent roomUsersChangedEvent = gson.fromJson(data, RoomUsersChangedEvent.class);

                    RxBus.getInstance().send(roomUsersChangedEvent);
                } catch (Exception e){
                    e.printStackTrace();
                }

            }));
            // Handles every server error. A pending sendMessage also sees the same event through
            // its own once() listener.
            mEnterpriseSocket.on("socketerror", (objects) -> {
                String data = "";
                if (objects != null && objects.length > 0 && objects[0] != null)
                    data = objects[0].toString();

                LogCS.d(TAG,"SOCKET_ERROR: " + data);

                try {
                    // Every login listener gets onError for any socket error, before the payload
                    // is even parsed.
                    for(SocketLoginCallback cb : loginListeners) {
                        cb.onError();
                    }

                    BaseModel baseModel = gson.fromJson(data, BaseModel.class);
                    // During a sign-out no token refresh is started and the error count is left
                    // unchanged.
                    if (SignOutState.INSTANCE.isSigningOut()) {
                        LogCS.d(TAG, "SOCKET_ERROR: sign out in progress, no refresh");
                        return;
                    }
                    // Only these two codes count toward loginErrorCount and start a token refresh.
                    // Other codes are ignored.
                    switch (baseModel.code){
                        case 4000007:
                        case 4100001:
                            loginErrorCount++;
                            RefreshTokenUseCase.INSTANCE.execute();
                            break;
                    }

                } catch(Exception e) {
                    LogCS.e(e.getMessage());
                    LogCS.e(TAG, "SOCKET_ERROR: EXCEPTION ERROR: " + e.toString());
                }
            });

            // Parsed into CallReactionEvent and posted.
            mEnterpriseSocket.on("call_reaction_added", (args) -> {
                String data = "";
                if (args != null && args.length > 0 && args[0] != null){
                    data = args[0].toString();
                }

                LogCS.d(TAG,"CALL_REACTION_ADDED: " + data);

                try {
                    CallReactionEvent callReactionEvent = gson.fromJson(data, CallReactionEvent.class);
                    RxBus.getInstance().send(callReactionEvent);
                } catch (Exception e){
                    LogCS.e(e.getMessage());
                }
            });
        }
    }

    /**
     * Answers a server ping with the user ID, process ID and device UUID. The payload is built
     * even when the socket is gone, but it is emitted only when the socket is still reachable.
     */
    private void sendPingOK() {
        if(mEnterpriseWeakSocket != null) {
            Socket socket = mEnterpriseWeakSocket.get();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userId", UserSingleton.getInstance().getUser()._id);
                jsonObject.put("processId", UserSingleton.getInstance().getProcessId());
                jsonObject.put("UUID", UserSingleton.getUUID(MainApp.appContext));
            } catch (JSONException e){
                LogCS.e(e.getMessage());
            }

            LogCS.i(TAG, "SEND PONG OK: " + jsonObject.toString());

            if (socket != null){
                socket.emit("pingok", jsonObject);
            }
        }
    }

    /**
     * Sends the login command unconditionally, whatever the flags say; the flags appear only in
     * the log.
     */
    public void reLoginEnterpriseSocket(){
        LogCS.d(TAG, "reLoginEnterpriseSocket(). connected: " + connected + ", logined: " + logined);
        SocketCommand.SendMessageLogin();
    }

    /**
     * Sends the login again only when not logged in and the device reports an internet connection.
     * With two or more counted login errors it signs out instead. For example, loginErrorCount 2
     * leads to ProcessSignout, while 1 is reset to 0 and a new login is sent.
     */
    public synchronized void reloginEnterpriseSocketIfNeeded() {
        LogCS.d(TAG, "reloginEnterpriseSocketIfNeeded(). connected: " + connected + ", logined: " + logined + ", loginErrors: " + loginErrorCount);
        if(logined == false && UserSingleton.getInstance().isActiveInternetConnection) {
            if(loginErrorCount > 1) {
                LogCS.d(TAG, "reloginEnterpriseSocketIfNeeded() -> Signout");
                LoginSettings.ProcessSignout();
            } else {
                loginErrorCount = 0;
                SocketCommand.SendMessageLogin();
            }
        } else {
            // Already logged in, or offline: the error count starts again from zero.
            loginErrorCount = 0;
        }
    }

    /**
     * Reconnects when the weakly held socket has been collected or reports that it is not
     * connected. Before the first connect the reference is null and nothing happens.
     */
    public void tryToReconnectToEnterprise() {
        if(mEnterpriseWeakSocket == null) {
            return;
        }

        Socket socket = mEnterpriseWeakSocket.get();

        LogCS.e(TAG, "Check for enterprise socket reconnect");

        if(socket != null) {
            if(socket.connected() == false) {
                connectToEnterpriseSocket();
            }
        } else {
            connectToEnterpriseSocket();
        }
    }

    /**
     * True only when the socket exists, socket.io reports it connected, and both the connected and
     * logined flags are set.
     */
    public boolean isEnterpriseSocketConnect(){
        synchronized(this) {
            if (mEnterpriseSocket == null) {
                return false;
            }
            return (mEnterpriseSocket.connected() && logined && connected);
        }
    }

    /**
     * Returns null after closeAndDisconnectEnterpriseSocket or before the first connect.
     */
    public Socket getEnterpriseSocket(){
        return mEnterpriseSocket;
    }

    public boolean getLogined() {
        return logined;
    }

    public boolean getConnected() {
        return connected;
    }

    /**
     * Posts the current state as a SocketConnected event, so a new subscriber can learn it without
     * waiting for a change.
     */
    public void sendCurrentSocketStatus() {
        RxBus.getInstance().send(new SocketConnected(isEnterpriseSocketConnect()));
    }

    /**
     * Adds the device UUID to the caller's object in place, then emits it if the socket is
     * reachable. The log line is written even when nothing was sent.
     */
    public void emitEnterpriseMessageWithUUID(String name, JSONObject jsonObject){
        if(mEnterpriseWeakSocket != null) {
            Socket socket = mEnterpriseWeakSocket.get();
            try {
                jsonObject.put("UUID", UserSingleton.getUUID(MainApp.appContext));
            } catch (JSONException e){
                LogCS.e(e.getMessage());
            }
            if (socket != null){
                socket.emit(name, jsonObject);
            }

            LogCS.d(TAG, "Send: " + name + " :: " + jsonObject.toString());
        }
    }
    /**
     * Same as the UUID variant, but without changing the payload.
     */
    public void emitEnterpriseMessage(String name, JSONObject jsonObject){
        if (mEnterpriseWeakSocket != null) {
            Socket socket = mEnterpriseWeakSocket.get();
            if (socket != null){
                socket.emit(name, jsonObject);
            }
            LogCS.d(TAG, "Send: " + name + " :: " + jsonObject.toString());
        }
    }

    /**
     * Ends any active call first, then removes every listener, closes the socket and drops both it
     * and the manager. The weak reference is left pointing at the closed socket.
     */
    public void closeAndDisconnectEnterpriseSocket(){
        synchronized(this) {
            if(CallEngine.GetInstance().IsActive()) {
                // The call is completed before the socket goes away.
                ForegroundService.ProcessCallComplete(CallEngine.GetInstance().GetConferenceId(), true, true, false);
            }
            if (mEnterpriseSocket != null) {
                LogCS.e(TAG, "Closing enterprise socket");
                mEnterpriseSocket.off();
                mEnterpriseSocket.disconnect();
                mEnterpriseSocket.close();
                mEnterpriseSocket = null;
                // The manager is dropped only when a socket existed, so calling this twice is
                // harmless.
                closeSocketManager();
            }
        }
    }

    /**
     * Created on demand by initSocketManager, connectToEnterpriseSocket or checkForKeepAlive, and
     * only when the keep-alive preference is on.
     */
    private Handler keepAliveHandler;
    /**
     * The loop currently scheduled. startKeepAlive replaces it, and stopKeepAlive sets it to null.
     */
    private Runnable keepAliveRunnable;

    /**
     * Starts one self-rescheduling keep-alive loop on the handler's thread. It does nothing when
     * the preference is off or the handler has not been created.
     */
    private void startKeepAlive(){
        LogCS.i(TAG, "startKeepAlive()");
        boolean shouldSendKeepAlive = MainApp.Companion.getEnterpriseSharedPreferences()
                .getCustomBoolean("SUPPORT_KEEP_ALIVE");
        if(keepAliveHandler != null && shouldSendKeepAlive) {
            synchronized (keepAliveHandler) {
                // The previous loop is removed first, so calling this on every connect never
                // leaves two loops running side by side.
                keepAliveHandler.removeCallbacks(keepAliveRunnable);
                keepAliveRunnable = () -> {
                    // Connected and in the foreground: send "keepalive" and run again after 3 s.
                    // In the foreground but not connected: check again after 1 s. In the
                    // background: check every 3 s without sending.
                    if (isEnterpriseSocketConnect() && MainApp.Companion.isActive()) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("userId", UserSingleton.getInstance().getUser()._id);
                        } catch (JSONException e) {
                            LogCS.e(e.getMessage());
                        }
                        emitEnterpriseMessageWithUUID("keepalive", object);
                        keepAliveHandler.postDelayed(keepAliveRunnable, Const.TimeDurations.secondsToMillis(3));
                    } else {
                        if (MainApp.Companion.isActive()) {
                            keepAliveHandler.postDelayed(keepAliveRunnable, Const.TimeDurations.secondsToMillis(1));
                        } else {
                            keepAliveHandler.postDelayed(keepAliveRunnable, Const.TimeDurations.secondsToMillis(3));
                        }
                    }
                };
                // The first run happens immediately instead of after a delay.
                keepAliveHandler.post(keepAliveRunnable);
            }
        } else {
            if(!shouldSendKeepAlive){
                LogCS.i(TAG, "Shouldn't send KEEP ALIVE on server -> return");
            } else {
                LogCS.i(TAG, "keepAliveHandler is null -> return");
            }
        }
    }

    /**
     * Removes every pending post on the handler and forgets the runnable. The handler itself is
     * kept for a later start.
     */
    void stopKeepAlive(){
        LogCS.i(TAG, "stopKeepAlive()");
        if(keepAliveHandler != null) {
            keepAliveHandler.removeCallbacksAndMessages(null);
        }
        keepAliveRunnable = null;
    }

    /**
     * Applies the current keep-alive preference: when on, it creates the handler if needed and
     * restarts the loop; when off, it stops the loop.
     */
    public void checkForKeepAlive() {
        LogCS.i(TAG, "CheckForKeepAlive()");
        boolean shouldSendKeepAlive = MainApp.Companion.getEnterpriseSharedPreferences()
                .getCustomBoolean("SUPPORT_KEEP_ALIVE");
        LogCS.i(TAG, "shouldSendKeepAlive = " + shouldSendKeepAlive);
        if (shouldSendKeepAlive) {
            if(keepAliveHandler == null) {
                keepAliveHandler = new Handler();
            }

            startKeepAlive();
        } else {
            stopKeepAlive();
        }
    }

    /**
     * Notified of every "logined" reply through onComplete and of every "socketerror" through
     * onError.
     */
    private ArrayList<SocketLoginCallback> loginListeners = new ArrayList<>();

    /**
     * Login outcome hooks. onError is called for any socket error, not only for errors about
     * logging in.
     */
    public interface SocketLoginCallback {
        void onComplete();
        void onError();
    }
}
