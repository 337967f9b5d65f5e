/*
 * Keeps the app's socket connection, message notifications and call state running inside a sticky
 * Android service. A main-thread Handler tick, RunWalk, runs about once a second: on the first
 * tick of each app context it subscribes to the RxBus, and while the message service runs it calls
 * RunPoll to reconnect and check login, then reposts itself through Initialize. Bus events go to
 * handlers for messages, calls, pins and transfers; messages and incoming calls are checked
 * against the server's muted list before they notify or ring. RequestConferenceActive and
 * RequestConferenceInfo bring CallEngine's call state in line with the server. Most flags and
 * timers are static and shared with the static entry points.
 */
package com.r7.ucall.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.firebase.FirebaseApp;
import com.r7.ucall.MainApp;
import com.r7.ucall.R;
import com.r7.ucall.db.AppDatabase;
import com.r7.ucall.db.MessageDao;
import com.r7.ucall.db.RecentDao;
import com.r7.ucall.db.VoiceRecordsDao;
import com.r7.ucall.models.AvatarModel;
import com.r7.ucall.models.ConfUserInfo;
import com.r7.ucall.models.GroupModel;
import com.r7.ucall.models.ImageAvatarModel;
import com.r7.ucall.models.MutedListModel;
import com.r7.ucall.models.RoomModel;
import com.r7.ucall.models.SystemFeatureEntry;
import com.r7.ucall.models.UserModel;
import com.r7.ucall.models.call_models.CallActiveModel;
import com.r7.ucall.models.call_models.ConferenceActiveModel;
import com.r7.ucall.models.call_models.ConferenceCallResponseModel;
import com.r7.ucall.models.conference.ConferenceAnsweredMineAnother;
import com.r7.ucall.models.conference.ConferenceCallData;
import com.r7.ucall.models.conference.ConferenceCallInfo;
import com.r7.ucall.models.conference.ConferenceCallInitiator;
import com.r7.ucall.models.conference.ConferenceCallReceived;
import com.r7.ucall.models.conference.ConferenceMoved;
import com.r7.ucall.models.conference.ConferenceMovedEvent;
import com.r7.ucall.models.events.AddToMessageProcessingEvent;
import com.r7.ucall.models.events.CallAnswered;
import com.r7.ucall.models.events.CallAnsweredParticipant;
import com.r7.ucall.models.events.CallCanceledEvent;
import com.r7.ucall.models.events.CallRecordParticipant;
import com.r7.ucall.models.events.CallRejectedEvent;
import com.r7.ucall.models.events.CallRejectedMineAnother;
import com.r7.ucall.models.events.CallRequestEvent;
import com.r7.ucall.models.events.DeleteMarkedEvent;
import com.r7.ucall.models.events.DeleteMessagesEvent;
import com.r7.ucall.models.events.DownloadCancelEvent;
import com.r7.ucall.models.events.DownloadCancelVoiceRecordEvent;
import com.r7.ucall.models.events.DownloadFileEvent;
import com.r7.ucall.models.events.DownloadVoiceRecordEvent;
import com.r7.ucall.models.events.ExistingConferenceAccept;
import com.r7.ucall.models.events.FirebaseLogEvent;
import com.r7.ucall.models.events.GetCallConferenceEvent;
import com.r7.ucall.models.events.MessageProcessingOutputEvent;
import com.r7.ucall.models.events.MessageProcessingProgressEvent;
import com.r7.ucall.models.events.MessageReadEvent;
import com.r7.ucall.models.events.MessageRecievedEvent;
import com.r7.ucall.models.events.MessagesUpdatedEvent;
import com.r7.ucall.models.events.MyConferenceCallOutgoing;
import com.r7.ucall.models.events.MyConferenceCallReceived;
import com.r7.ucall.models.events.NetworkConnectivityChanged;
import com.r7.ucall.models.events.OutCallConferenceEvent;
import com.r7.ucall.models.events.RequestConferenceEvent;
import com.r7.ucall.models.events.RoomCreatedEvent;
import com.r7.ucall.models.events.RoomDeletedEvent;
import com.r7.ucall.models.events.SendCancelCallEvent;
import com.r7.ucall.models.events.SocketConnected;
import com.r7.ucall.models.events.SystemFeatureEvent;
import com.r7.ucall.models.events.UploadCancelEvent;
import com.r7.ucall.models.events.UploadCancelVoiceRecordEvent;
import com.r7.ucall.models.events.UserUpdate;
import com.r7.ucall.models.events.queue.AddReactionToQueueEvent;
import com.r7.ucall.models.events.queue.DeleteReactionToQueueEvent;
import com.r7.ucall.models.pin.MessagesPinnedEvent;
import com.r7.ucall.models.pin.MessagesUnpinnedEvent;
import com.r7.ucall.models.pin.PinnedMessageListChangedEvent;
import com.r7.ucall.models.pin.UnpinnedAllMessagesEvent;
import com.r7.ucall.models.room_models.Message;
import com.r7.ucall.notification.MessageNotification;
import com.r7.ucall.notification.MessageNotifyModel;
import com.r7.ucall.notification.PushListenerHandler;
import com.r7.ucall.singletons.UserSingleton;
import com.r7.ucall.socket.NetworkConnectivityManager;
import com.r7.ucall.socket.SocketManager;
import com.r7.ucall.ui.call.CallEngine;
import com.r7.ucall.ui.call.call.MeetingActivity;
import com.r7.ucall.ui.call.call_service.CallServiceHelper;
import com.r7.ucall.ui.call.incoming.IncomingCallActivityNew;
import com.r7.ucall.ui.call.screen_demonstration.ScreenDemonstrationEngine;
import com.r7.ucall.ui.chat.MessageProcessor;
import com.r7.ucall.ui.home.settings.ApplicationSettings;
import com.r7.ucall.ui.login.LoginSettings;
import com.r7.ucall.ui.mini_apps.dictaphone.VoiceRecorderProcessor;
import com.r7.ucall.ui.mini_apps.dictaphone.recorder.VoiceRecorderService;
import com.r7.ucall.ui.notification.ScreenDemonstrationNotification;
import com.r7.ucall.utils.bluetooth.AudioFocusHelper;
import com.r7.ucall.utils.bluetooth.AudioOutputHelper;
import com.r7.ucall.utils.bluetooth.BluetoothHelper;
import com.r7.ucall.utils.bluetooth.HeadsetHelper;
import com.r7.ucall.utils.bluetooth.MediaSessionHelper;
import com.r7.ucall.utils.bluetooth.RingtoneVibratorNotification;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * The Android framework creates the running instance; onCreate stores it in mInstance, and static
 * methods such as ProcessCallComplete reach it through GetInstance. The bus subscription and every
 * network reply below are observed on AndroidSchedulers.mainThread, so those handlers run on the
 * main thread.
 */
public class ForegroundService extends Service {

    /**
     * Actions a call request can carry; the CallRequestEvent switch in the bus handler has one
     * case for each of the seven names. None does nothing, MuteCall only silences the ringtone,
     * and CancelCall, FinishCall and StopCall all lead to ProcessCallComplete.
     */
    public enum CallActions {
        None,
        VideoAnswer,
        AudioAnswer,
        CancelCall,
        MuteCall,
        FinishCall,
        StopCall
    }

    public static String TAG = "[ForegroundService]";

    //****************************************************************************************************************************************************************************************************
    // Instance
    //****************************************************************************************************************************************************************************************************

    public static String CHANNEL_CALL_START = "com.r7.ucall.ForegroundService.CallStart";
    public static String CHANNEL_CALL_CANCEL = "com.r7.ucall.ForegroundService.CallCancel";
    public static String CHANNEL_CALL_CONFERENCE = "com.r7.ucall.ForegroundService.CallConference";
    public static String REQUEST_SCREEN_DEMONSTRATION_STOP = "com.r7.ucall.ForegroundService.RequestScreenDemonstrationStop";
    public static String REQUEST_CONFERENCE_ACTIVE = "com.r7.ucall.ForegroundService.RequestConferenceActive";
    public static String NOTIFY_SCREEN_DEMONSTRATION_START = "com.r7.ucall.ForegroundService.NotifyScreenDemonstrationStart";
    public static String NOTIFY_SCREEN_DEMONSTRATION_STOP = "com.r7.ucall.ForegroundService.NotifyScreenDemonstrationStop";

    /**
     * Set to the live service in onCreate and cleared in onDestroy once RunNewInstance has run in
     * the process. GetInstance fills it with a plain new object when it is null, so callers of
     * GetInstance never get null back.
     */
    private static ForegroundService mInstance = null;

    /**
     * Tick period, minimum gap between reconnect passes, and gap between login checks: one, five
     * and sixty seconds. They are used as milliseconds, both as the postDelayed delay and against
     * differences of System.currentTimeMillis.
     */
    private static int mnPollTimeout = (int)(Const.TimeDurations.secondsToMillis(1.0));
    private static int mnReconnectTimeout = (int)(Const.TimeDurations.secondsToMillis(5.0));
    private static int mnLoginCheckTimeout = (int)(Const.TimeDurations.secondsToMillis(60.0));

    /**
     * The Intent used to start and stop this service. Non-null means Initialize has already asked
     * for the start, so later Initialize calls only repost the tick; Destroy stops the service
     * with it and clears it.
     */
    private static Intent mIntent = null;
    /**
     * Created once in onStartCommand and cleared in Destroy. Because mRunnable is a single object,
     * removeCallbacks in Destroy cancels every pending post of the tick at once.
     */
    private static Handler mHandler = null;
    private static Runnable mRunnable = null;
    /**
     * The app context the bus subscription was made for. RunWalk compares it with
     * MainApp.appContext by reference each tick, and a mismatch, including the null left after
     * onDestroy, triggers RunNewInstance.
     */
    private static Context mMainAppContext = null;

    /**
     * True between the helper setup in onCreate and Cleanup, so a second onCreate without a
     * Cleanup in between does not create the audio and call helpers twice.
     */
    private static boolean mfInitializeComplete = false;
    /**
     * Only ever set to true, in RunNewInstance. Until then onDestroy returns early and skips
     * Cleanup, Destroy and the bus disposal.
     */
    private static boolean mfNewInstance = false;
    /**
     * One-shot request flags. Each is cleared when its request is made and set again whenever
     * RunPoll finds the internet off or the socket down at wakeup, so every request repeats after
     * connectivity returns.
     */
    private static boolean mfNeedRestart = true;
    private static boolean mfNeedNotifyUnreadedMessages = true;
    private static boolean mfNeedRequestSystemFeature = true;
    private static boolean mfNeedRequestConferenceActive = true;
    private static boolean mfNeedRequestUserHistory = true;
    /**
     * Last socket state seen in SocketConnected events, used to act only on the switch between
     * connected and disconnected rather than on every repeated event.
     */
    private static boolean mIsSocketConnect = false;
    /**
     * Times of the last reconnect pass and login check. Zero makes the next RunPoll treat both as
     * overdue; RunPoll resets them to zero whenever connectivity is lost.
     */
    private static long mnLastTimeConnect = 0;
    private static long mnLastTimeLoginCheck = 0;

    /**
     * Previous tick's status text; RunWalk logs the new text only when it differs from this.
     */
    private String m_szRunWalkLastSocket;

    /**
     * Handles of the in-flight server requests. Each request method disposes its old handle before
     * starting a new one, so a late reply from an earlier request of the same kind is no longer
     * delivered.
     */
    private Disposable mSystemFeatureDisposable = null;
    private Disposable mConferenceRateDisposable = null;
    /**
     * Busy flag for RequestConferenceActive. While it is true any further call returns at once and
     * is not queued; each reply and error callback clears it before doing anything else, so the
     * retries they start are not refused.
     */
    private boolean mfConferenceActiveRun = false;
    /**
     * Set when a conference-active reply has no list, which sends later requests to the old
     * endpoint; an error from the old endpoint sets it back to false.
     */
    private boolean mfConferenceActiveOld = false;
    private Disposable mConferenceActiveDisposable = null;
    private Disposable mConferenceInfoDisposable = null;
    /**
     * Conference id of the one RequestConferenceInfo in flight, or null. Its reply and error
     * callbacks reset it; any request made while it is set is dropped, whatever its id.
     */
    private String mszConferenceInfoConfId = null;
    private Disposable mRxBusDisposable = null;

    //
    // GetInstance()
    //
    public static ForegroundService GetInstance()
    {
        // Returns the stored service. With none stored it creates a bare ForegroundService with
        // new; that object has not been through onCreate.
        if(mInstance == null)
        {
            mInstance = new ForegroundService();
            LogCS.d(TAG, "GetInstance() is null. " + mInstance);
        }

        return mInstance;
    }

    //
    // IsInitializeComplete()
    //
    public static Boolean IsInitializeComplete()
    {
        // Reports whether onCreate has set up the helpers and Cleanup has not yet torn them down.
        return mfInitializeComplete;
    }

    //****************************************************************************************************************************************************************************************************
    // Constructor
    //****************************************************************************************************************************************************************************************************

    public ForegroundService()
    {
    }

    //****************************************************************************************************************************************************************************************************
    // Overrides
    //****************************************************************************************************************************************************************************************************

    //
    // onCreate()
    //
    @Override
    public synchronized void onCreate()
    {
        super.onCreate();

        LogCS.d(TAG, "onCreate(). mInstance: " + mInstance + ". mIntent: " + mIntent);

        // Stored before Initialize and the helper setup, so the GetInstance calls below hand each
        // helper this service and not a new bare object.
        mInstance = this;

        // When this onCreate follows the start made by Initialize, mIntent is already set and
        // mHandler is still null because onStartCommand has not run, so the call only logs. When
        // Android recreates the sticky service in a fresh process, the static mIntent is null
        // again and the call asks for a start, which reaches onStartCommand.
        Initialize();

        // Helpers are created once per setup; Cleanup destroys the same seven helpers and resets
        // the flag, so a later onCreate creates them again.
        if(mfInitializeComplete == false)
        {
            mfInitializeComplete = true;

            HeadsetHelper.GetInstance().Create(ForegroundService.GetInstance());
            BluetoothHelper.GetInstance().Create(ForegroundService.GetInstance());
            AudioFocusHelper.GetInstance().Create(ForegroundService.GetInstance());
            AudioOutputHelper.GetInstance().Create(ForegroundService.GetInstance());
            MediaSessionHelper.GetInstance().Create(ForegroundService.GetInstance());
            RingtoneVibratorNotification.GetInstance().Create(ForegroundService.GetInstance());
            CallServiceHelper.getInstance().Create(ForegroundService.GetInstance());
            ScreenDemonstrationEngine.GetInstance();
        }

        // Set on every onCreate, so the first RunPoll after a service start handles it as a
        // wakeup.
        ApplicationStateManager.SetApplicationWakeup();
    }

    //
    // onDestroy()
    //
    @Override
    public synchronized void onDestroy()
    {
        super.onDestroy();

        LogCS.d(TAG, "onDestroy()");

        // mfNewInstance is static and stays true once set, so this early return only happens
        // before the first RunNewInstance in the process.
        if(mfNewInstance == false)
        {
            LogCS.d(TAG, "onDestroy() --> SKIP");

            return;
        }

        // Cleanup tears down the helpers made in onCreate; Destroy then cancels the tick and, if
        // Initialize started the service, calls stopService and reports the online status.
        Cleanup();

        Destroy();

        // Ends the bus subscription made by RunNewInstance, so events are no longer routed to this
        // destroyed instance.
        if(mRxBusDisposable != null)
        {
            mRxBusDisposable.dispose();
            mRxBusDisposable = null;
        }

        // Lets the next instance subscribe again on its first tick.
        mMainAppContext = null;

        mInstance = null;
    }

    //
    // onBind()
    //
    @Override
    public IBinder onBind(Intent intent)
    {
        // The service is only started; any attempt to bind to it throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    //
    // onStartCommand()
    //
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        LogCS.d(TAG, "onStartCommand(). intent: " + intent + ". mInstance: " + mInstance + ". mIntent: " + mIntent + ". mHandler: " + mHandler);

        // onStartCommand runs for every startService call, including the ones Initialize makes,
        // but the tick is set up only once per handler; later calls leave the pending post alone,
        // so extra starts do not add parallel ticks.
        if(mHandler == null)
        {
            mHandler = new Handler();

            mRunnable = new Runnable()
            {
                @Override
                public void run()
                {
                    RunWalk();
                }
            };

            mHandler.postDelayed(mRunnable, mnPollTimeout);
        }

        // Asks Android to recreate the service after its process is killed; a restart of that kind
        // delivers a null intent, which this method only logs.
        return START_STICKY;
    }

    //
    // onTaskRemoved()
    //
    @Override
    public void onTaskRemoved(Intent rootIntent)
    {
        LogCS.d(TAG, "onTaskRemoved()");

        super.onTaskRemoved(rootIntent);
    }

    //****************************************************************************************************************************************************************************************************
    // Public methods
    //****************************************************************************************************************************************************************************************************

    //
    // Initialize()
    //
    public static synchronized void Initialize()
    {
        // First call in the process: builds the intent and starts the service. If startService
        // throws, for example when a start from the background is refused, mIntent goes back to
        // null so the next call tries again.
        if(mIntent == null)
        {
            mIntent = new Intent(MainApp.appContext, ForegroundService.class);

            LogCS.d(TAG, "Initialize() --> " + mIntent);

            try
            {
                MainApp.appContext.startService(mIntent);
            }
            catch(Exception e)
            {
                LogCS.d(TAG, "Initialize() --> startService failed");

                mIntent = null;
            }

            // Sent after the start attempt whether or not it succeeded.
            ApplicationStateManager.SendToServerUserOnlineStatus();
        }
        else if(ForegroundService.GetInstance() == null)
        {
            LogCS.d(TAG, "Initialize() --> mInstance == null");
        }
        else if(mHandler == null)
        {
            LogCS.d(TAG, "Initialize() --> mHandler == null");
        }
        else
        {
            // Taken on each online tick from RunWalk: reposts the same runnable one poll period
            // later, which is what keeps the tick looping. RunWalk skips this call when the
            // message service is off, so the loop stops until something calls Initialize or
            // RunImmediately again.
            mHandler.postDelayed(mRunnable, mnPollTimeout);
        }
    }

    //
    // Destroy()
    //
    public static synchronized void Destroy()
    {
        LogCS.d(TAG, "Destroy()");

        // removeCallbacks drops every pending post of mRunnable; the handler and runnable are then
        // nulled so the next onStartCommand builds a new pair and restarts the tick.
        if(mHandler != null)
        {
            mHandler.removeCallbacks(mRunnable);
        }

        mHandler = null;
        mRunnable = null;

        if(mIntent == null)
        {
            return;
        }

        // Stops the service started by Initialize, reports the online status, and clears mIntent
        // so a later Initialize starts it again.
        MainApp.appContext.stopService(mIntent);

        ApplicationStateManager.SendToServerUserOnlineStatus();

        mIntent = null;
    }

    //
    // Cleanup()
    //
    private void Cleanup()
    {
        // Runs only while the helpers exist and resets the flag first, so a second call does
        // nothing.
        if(mfInitializeComplete == true)
        {
            mfInitializeComplete = false;

            HeadsetHelper.GetInstance().Destroy();
            BluetoothHelper.GetInstance().Destroy();
            AudioFocusHelper.GetInstance().Destroy();
            AudioOutputHelper.GetInstance().Destroy();
            MediaSessionHelper.GetInstance().Destroy();
            RingtoneVibratorNotification.GetInstance().Destroy();
            CallServiceHelper.getInstance().Destroy();
        }
    }

    //
    // RunWalk()
    //
    private void RunWalk()
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm:ss");
        String szTime = dateFormat.format(new Date());

        //
        // Debug status message
        //

        String m_szRunWalk = "";

        // Builds a one-line status of socket, connection, login, screen and internet state; the
        // socket part checks for null first because getEnterpriseSocket may return no socket.
        if(SocketManager.getInstance().getEnterpriseSocket() == null)
        {
            m_szRunWalk += "Socket: <null>. ";
        }
        else
        {
            m_szRunWalk += "Socket: " + SocketManager.getInstance().getEnterpriseSocket().connected() + ". ";
        }

        m_szRunWalk += "Connect: " + SocketManager.getInstance().getConnected() + ". ";
        m_szRunWalk += "Login: " + SocketManager.getInstance().getLogined() + ". ";
        m_szRunWalk += "Screen: " + UserSingleton.getInstance().isScreenOn(MainApp.appContext) + ". ";
        m_szRunWalk += "Inet: " + NetworkConnectivityManager.IsInternetActive() + ". ";

        // Logged only when some part changed since the last tick, so a steady state writes one
        // line instead of one per second.
        if(m_szRunWalk.equals(m_szRunWalkLastSocket) == false)
        {
            LogCS.d(TAG, "RunWalk() " + m_szRunWalk);
        }

        m_szRunWalkLastSocket = m_szRunWalk;

        // Reference comparison: true on the first tick in a process, after onDestroy cleared the
        // stored context, or if MainApp.appContext was replaced. RunNewInstance stores the
        // context, so this fires once per context.
        if(mMainAppContext != MainApp.appContext)
        {
            RunNewInstance();
        }

        //
        // Real run walk
        //

        if(ApplicationStateManager.IsMessageServiceRun())
        {
            // RunPoll does the work, Initialize then reposts the tick one poll period later, and
            // ForegroundAlarmReceiver.Initialize is called on every online tick as well.
            RunPoll();

            Initialize();

            ForegroundAlarmReceiver.Initialize();
        }
        else
        {
            // No repost happens on this path, so the tick stops here.
            LogCS.d(TAG, "RunWalk() --> OFFLINE");
        }
    }

    //
    // RunPoll()
    //
    public void RunPoll()
    {
        try
        {
            // Without internet every timer and one-shot flag is reset, so once the network returns
            // the next reconnect pass restarts the network service, reconnects and repeats the
            // system feature, conference and user history requests.
            if(NetworkConnectivityManager.IsInternetActive() == false)
            {
                mfNeedRestart = true;
                mfNeedNotifyUnreadedMessages = true;
                mfNeedRequestSystemFeature = true;
                mfNeedRequestConferenceActive = true;
                mfNeedRequestUserHistory = true;
                mnLastTimeConnect = 0;
                mnLastTimeLoginCheck = 0;

                return;
            }

            // On wakeup check the socket by a status round trip, otherwise force a full reconnect
            if(ApplicationStateManager.IsApplicationWakeup() == true)
            {
                // The wakeup flag is cleared before acting, so only one tick handles each wakeup.
                ApplicationStateManager.ClearApplicationWakeup();

                if(SocketManager.getInstance().isEnterpriseSocketConnect() == true)
                {
                    LogCS.d(TAG, "RunPoll() --> WAKEUP: sendCurrentSocketStatus()");

                    SocketManager.getInstance().sendCurrentSocketStatus();

                    // When the socket is alive the tick ends after the status round trip;
                    // reconnect and login checks wait for the next tick.
                    return;
                }
                else
                {
                    LogCS.d(TAG, "RunPoll() --> WAKEUP: connectToEnterpriseSocket()");

                    mfNeedRestart = true;
                    mfNeedNotifyUnreadedMessages = true;
                    mfNeedRequestSystemFeature = true;
                    mfNeedRequestConferenceActive = true;
                    mfNeedRequestUserHistory = true;
                    mnLastTimeConnect = 0;
                    mnLastTimeLoginCheck = 0;
                }
            }

            // Reconnect pass at most every mnReconnectTimeout. With mnLastTimeConnect at 0 the gap
            // from now spans the whole epoch, far above 5000 ms, so the pass runs on the first
            // tick after a reset. The time is stored even when no restart is needed, so later
            // passes are spaced five seconds apart.
            if(Utils.calcDiffLong(System.currentTimeMillis(), mnLastTimeConnect) >= mnReconnectTimeout)
            {
                mnLastTimeConnect = System.currentTimeMillis();

                // A restart happens once per reset of mfNeedRestart: the network service is
                // restarted and, if the socket is down, the socket manager is set up again before
                // connecting.
                if(mfNeedRestart == true)
                {
                    mfNeedRestart = false;

                    LogCS.d(TAG, "RunPoll() --> restartNetworkService()");

                    ((MainApp)MainApp.appContext).restartNetworkService();

                    if(SocketManager.getInstance().isEnterpriseSocketConnect() == false)
                    {
                        LogCS.d(TAG, "RunPoll() --> connectToEnterpriseSocket()");

                        SocketManager.getInstance().initSocketManager();

                        SocketManager.getInstance().connectToEnterpriseSocket();
                    }

                    // Returns after a restart so the connection has at least a tick to come up
                    // before the checks below run.
                    return;
                }
            }

            // Login checks and server requests wait until the socket manager reports a connection.
            if(SocketManager.getInstance().getConnected() == false)
            {
                return;
            }

            // Login check at most once a minute; a zero mnLastTimeLoginCheck makes the first
            // connected tick run it.
            if(Utils.calcDiffLong(System.currentTimeMillis(), mnLastTimeLoginCheck) >= mnLoginCheckTimeout)
            {
                mnLastTimeLoginCheck = System.currentTimeMillis();

                if(LoginSettings.UserSettingsIsValid() == true)
                {
                    LogCS.d(TAG, "RunPoll() --> LoginCheckStatus()");

                    // The callback runs after LoginCheckStatus finishes and only acts if the
                    // socket is still connected then. The one-shot flags are cleared before their
                    // requests, so later checks do not repeat them unless a reset set them again.
                    LoginSettings.LoginCheckStatus(new LoginSettings.LoginCallback()
                    {
                        @Override
                        public void onCallback()
                        {
                            if(SocketManager.getInstance().isEnterpriseSocketConnect() == true)
                            {
                                SocketManager.getInstance().sendCurrentSocketStatus();

                                if(mfNeedRequestSystemFeature == true)
                                {
                                    mfNeedRequestSystemFeature = false;

                                    RequestSystemFeature();
                                }

                                if(mfNeedRequestConferenceActive == true)
                                {
                                    mfNeedRequestConferenceActive = false;

                                    RequestConferenceActive(0);
                                }
                            }
                        }
                    });
                }
            }
        }
        catch(Exception e)
        {
            LogCS.e(TAG, "RunPoll()  --> : " + e);
        }
    }

    //
    // RunNewInstance()
    //
    public void RunNewInstance()
    {
        LogCS.d(TAG, "RunNewInstance()");

        // Stored first, so RunWalk's comparison no longer fires while this context stays the same.
        mMainAppContext = MainApp.appContext;

        // mfNeedRestart and a zero connect time make the next RunPoll restart the network service
        // and reconnect at once.
        mfNewInstance = true;
        mfNeedRestart = true;
        mnLastTimeConnect = 0;

        //firebase and push
        FirebaseApp firebase = FirebaseApp.initializeApp(mMainAppContext);

        // initializeApp returns null when no Firebase options can be found for the context; that
        // is only logged, and push token setup is still started.
        if(firebase == null)
        {
            LogCS.e(TAG, "FirebaseApp.initializeApp() FAILED");
        }

        PushListenerHandler.INSTANCE.startDevicePushToken(MainApp.appContext);

        //
        // EVENTS
        //

        mRxBusDisposable = RxBus.getInstance()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it ->
                {
                    // Runs on the main thread for every bus event. No error consumer is given, so
                    // an exception thrown here ends this subscription. The subscription is
                    // disposed in onDestroy.
                    LogCS.d(TAG, "RxBus() --> it: " + it);

                    // Tracks socket transitions. Every event sends the online status; user history
                    // is fetched once per connectivity reset of its flag.
                    if(it instanceof SocketConnected)
                    {
                        SocketConnected mEvent = (SocketConnected) it;

                        LogCS.d(TAG, "RxBus2() --> EnterpriseSocket: " + SocketManager.getInstance().isEnterpriseSocketConnect() + ", " + SocketManager.getInstance().getLogined() + ", " + SocketManager.getInstance().getConnected() + ".");
                        LogCS.d(TAG, "RxBus2() --> IsIncomingPending: " + CallEngine.GetInstance().IsIncomingPending());

                        ApplicationStateManager.SendToServerUserOnlineStatus();

                        if(mEvent.getConnected() == true)
                        {
                            if(mfNeedRequestUserHistory == true)
                            {
                                mfNeedRequestUserHistory = false;

                                UserSingleton.getInstance().updateUserHistory();
                            }

                            // If an incoming call for the current conference id is pending when
                            // the socket comes back, its details are fetched again without
                            // accepting, which can lead to ProcessIncomingCallRequest ringing it.
                            if(CallEngine.GetInstance().IsIncomingPendingConfId(CallEngine.GetInstance().GetConferenceId()) == true)
                            {
                                RequestConferenceInfo(CallEngine.GetInstance().GetConferenceId(), false);
                            }

                            // On the switch from disconnected to connected the active conference
                            // list is reloaded and, unless the app is locked, the message
                            // processor's onConnectionRestored is called.
                            if(mIsSocketConnect == false)
                            {
                                RequestConferenceActive(0);

                                if(ApplicationSettings.GetAppLocked() == false)
                                {
                                    MessageDao mMessageDao = AppDatabase.getAppDatabase(MainApp.appContext).messageDao();
                                    RecentDao mRecentDao = AppDatabase.getAppDatabase(MainApp.appContext).recentDao();
                                    MessageProcessor mMessageProcessor = MessageProcessor.Companion.getInstance(mMessageDao, mRecentDao, UserSingleton.GetOSRetroApiInterface());

                                    mMessageProcessor.onConnectionRestored(mMessageDao, mRecentDao, UserSingleton.GetOSRetroApiInterface());
                                }
                            }

                            mIsSocketConnect = true;
                        }
                        else
                        {
                            // On the switch from connected to disconnected the conference list is
                            // requested once; repeated disconnected events do nothing more.
                            if(mIsSocketConnect == true)
                            {
                                RequestConferenceActive(0);
                            }

                            mIsSocketConnect = false;
                        }
                    }

                    // Network changes are turned into a SocketConnected event carrying the online
                    // state, so they are handled by the branch above when the bus delivers that
                    // new event.
                    if(it instanceof NetworkConnectivityChanged)
                    {
                        NetworkConnectivityChanged mEvent = (NetworkConnectivityChanged) it;

                        LogCS.d(TAG, "RxBus2() --> isEnterpriseSocketConnect: " + SocketManager.getInstance().isEnterpriseSocketConnect() + ". " + SocketManager.getInstance().getLogined() + ". " + SocketManager.getInstance().getConnected() + ".");

                        RxBus.getInstance().send(new SocketConnected(mEvent.isOnline()));
                    }

                    if(it instanceof MessageRecievedEvent)
                    {
                        MessageRecievedEvent mEvent = (MessageRecievedEvent) it;

                        ProcessMessageRecieved(mEvent);
                    }

                    // Only the do-not-disturb value is taken from a user update, and only when
                    // present; ProcessMessageRequest and the call paths read it from
                    // UserSingleton.
                    if(it instanceof UserUpdate)
                    {
                        UserUpdate mEvent = (UserUpdate) it;

                        if(mEvent.getUser().getDoNotDisturb() != null)
                        {
                            UserSingleton.getInstance().updateDoNotDisturb(mEvent.getUser().getDoNotDisturb());

                        }
                    }

                    // The branches are separate ifs, not else-ifs; each event runs only the
                    // branches whose class it is an instance of.
                    if(it instanceof ConferenceCallReceived)
                    {
                        ConferenceCallReceived mEvent = (ConferenceCallReceived) it;

                        ProcessIncomingCallRequest(mEvent);
                    }

                    // Stores the avatar from an outgoing call event on the call engine.
                    if(it instanceof OutCallConferenceEvent)
                    {
                        OutCallConferenceEvent mEvent = (OutCallConferenceEvent) it;
                        CallEngine.GetInstance().SetAvatarUrl(mEvent.getAvatar());
                    }

                    if(it instanceof ExistingConferenceAccept)
                    {
                        ExistingConferenceAccept mEvent = (ExistingConferenceAccept) it;

                        ProcessExistingCallAccept(mEvent);
                    }

                    if(it instanceof MyConferenceCallReceived)
                    {
                        MyConferenceCallReceived mEvent = (MyConferenceCallReceived) it;

                        ProcessOutgoingCallRequest(mEvent);
                    }

                    if(it instanceof MyConferenceCallOutgoing)
                    {
                        MyConferenceCallOutgoing mEvent = (MyConferenceCallOutgoing) it;

                        ProcessOutgoingCallCreate(mEvent);
                    }

                    // When this device placed the call, a participant answering starts the
                    // outgoing accept as audio; otherwise the active conference list is reloaded
                    // instead.
                    if(it instanceof CallAnsweredParticipant)
                    {
                        CallAnsweredParticipant mEvent = (CallAnsweredParticipant) it;

                        if(CallEngine.GetInstance().IsOutgoing() == true)
                        {
                            ProcessOutgoingCallAccept(mEvent.getConfId(), false);
                        }
                        else
                        {
                            RequestConferenceActive(0);
                        }
                    }

                    if(it instanceof CallRejectedEvent)
                    {
                        CallRejectedEvent mEvent = (CallRejectedEvent) it;

                    }

                    // ProcessCallComplete takes fSendMessage, fCreateNotification and
                    // fIsMyAnother. Here the server is told and no missed-call notification is
                    // made.
                    if(it instanceof CallRejectedMineAnother)
                    {
                        CallRejectedMineAnother mEvent = (CallRejectedMineAnother) it;

                        ProcessCallComplete(mEvent.getConfId(),
                                true,
                                false,
                                false);
                    }

                    // A cancel ends the call with the server told and, subject to
                    // ProcessCallComplete's checks, a missed-call notification.
                    if(it instanceof CallCanceledEvent)
                    {
                        CallCanceledEvent mEvent = (CallCanceledEvent) it;

                        ProcessCallComplete(mEvent.getConfId(),
                                true,
                                true,
                                false);
                    }

                    // Only local cleanup: no ProcessConferenceComplete message and no
                    // notification.
                    if(it instanceof ConferenceAnsweredMineAnother)
                    {
                        ConferenceAnsweredMineAnother mEvent = (ConferenceAnsweredMineAnother) it;

                        ProcessCallComplete(mEvent.getConfId(),
                                false,
                                false,
                                true);
                    }

                    // The answer carries the participant id and token that ProcessCallConference
                    // passes to the meeting screen.
                    if(it instanceof CallAnswered)
                    {
                        CallAnswered mEvent = (CallAnswered) it;

                        ProcessCallConference(mEvent.getConfId(),
                                mEvent.getParticipantId(),
                                mEvent.getParticipantToken());
                    }

                    if(it instanceof CallRequestEvent)
                    {
                        CallRequestEvent mEvent = (CallRequestEvent) it;

                        LogCS.d(TAG, "RxBus(). CallRequestEvent: " + mEvent.getAction());

                        switch(mEvent.getAction())
                        {
                            // If the incoming call is already set up it is accepted directly;
                            // otherwise its details are fetched first with fAccept true, and
                            // RequestConferenceInfoProcess accepts it if the reply shows status 1
                            // for this user.
                            case VideoAnswer:
                            {
                                if(CallEngine.GetInstance().IsIncoming() == true)
                                {
                                    ProcessIncomingCallAccept(mEvent.getConfId(), true);
                                }
                                else
                                {
                                    RequestConferenceInfo(mEvent.getConfId(), true);
                                }
                            }
                            break;

                            case AudioAnswer:
                            {
                                if(CallEngine.GetInstance().IsIncoming() == true)
                                {
                                    ProcessIncomingCallAccept(mEvent.getConfId(), false);
                                }
                                else
                                {
                                    RequestConferenceInfo(mEvent.getConfId(), true);
                                }
                            }
                            break;

                            case CancelCall:
                            {
                                ProcessCallComplete(mEvent.getConfId(),
                                        true,
                                        true,
                                        false);
                            }
                            break;

                            // Only silences ringing and vibration; the call itself is left as it
                            // is.
                            case MuteCall:
                            {
                                RingtoneVibratorNotification.GetInstance().RingtoneAndVibratorStop(0);
                            }
                            break;

                            // FinishCall, StopCall and SendCancelCallEvent all close the call with
                            // a server message and no missed-call notification, the same as
                            // CallRejectedMineAnother.
                            case FinishCall:
                            {
                                ProcessCallComplete(mEvent.getConfId(),
                                        true,
                                        false,
                                        false);
                            }
                            break;

                            case StopCall:
                            {
                                ProcessCallComplete(mEvent.getConfId(),
                                        true,
                                        false,
                                        false);
                            }
                            break;

                            case None: {
                            }
                            break;
                        }
                    }

                    if(it instanceof SendCancelCallEvent)
                    {
                        SendCancelCallEvent mEvent = (SendCancelCallEvent) it;

                        LogCS.d(TAG, "RxBus(). SendCancelCallEvent: " + mEvent);

                        ProcessCallComplete(mEvent.getConfId(),
                                true,
                                false,
                                false);
                    }

                    if(it instanceof ConferenceMoved)
                    {
                        ProcessMoveConference((ConferenceMoved) it);
                    }

                    // The chat branches below share a pattern: they fetch the message and recent
                    // DAOs and the API interface, ask MessageProcessor.Companion.getInstance for
                    // the processor, then call one method on it.
                    if(it instanceof DeleteMarkedEvent)
                    {
                        DeleteMarkedEvent mEvent = (DeleteMarkedEvent) it;

                        LogCS.d(TAG, "RxBus(). DeleteMarkedEvent: " + mEvent);

                        MessageDao mMessageDao = AppDatabase.getAppDatabase(MainApp.appContext).messageDao();
                        RecentDao mRecentDao = AppDatabase.getAppDatabase(MainApp.appContext).recentDao();
                        MessageProcessor mMessageProcessor = MessageProcessor.Companion.getInstance(mMessageDao, mRecentDao, UserSingleton.GetOSRetroApiInterface());

                        mMessageProcessor.deleteAllMarked(UserSingleton.GetOSRetroApiInterface(), mMessageDao);
                    }

                    if(it instanceof DeleteMessagesEvent)
                    {
                        DeleteMessagesEvent mEvent = (DeleteMessagesEvent) it;

                        LogCS.d(TAG, "RxBus(). DeleteMessagesEvent: " + mEvent);

                        MessageDao mMessageDao = AppDatabase.getAppDatabase(MainApp.appContext).messageDao();
                        RecentDao mRecentDao = AppDatabase.getAppDatabase(MainApp.appContext).recentDao();
                        MessageProcessor mMessageProcessor = MessageProcessor.Companion.getInstance(mMessageDao, mRecentDao, UserSingleton.GetOSRetroApiInterface());

                        mMessageProcessor.deleteMessages(UserSingleton.GetOSRetroApiInterface(), mEvent.getSelectedData(), mEvent.getDeleteForAll(), mMessageDao);
                    }

                    // Passes the message, processing type and forward message on unchanged.
                    if(it instanceof AddToMessageProcessingEvent)
                    {
                        AddToMessageProcessingEvent mEvent = (AddToMessageProcessingEvent) it;

                        LogCS.d(TAG, "RxBus(). AddToMessageProcessingEvent: " + mEvent);

                        MessageDao mMessageDao = AppDatabase.getAppDatabase(MainApp.appContext).messageDao();
                        RecentDao mRecentDao = AppDatabase.getAppDatabase(MainApp.appContext).recentDao();
                        MessageProcessor mMessageProcessor = MessageProcessor.Companion.getInstance(mMessageDao, mRecentDao, UserSingleton.GetOSRetroApiInterface());

                        mMessageProcessor.addMessageToProcessAndCache(mEvent.getMessage(), mMessageDao, mEvent.getProcessingType(), mEvent.getForwardMessage());
                    }

                    if(it instanceof AddReactionToQueueEvent)
                    {
                        AddReactionToQueueEvent mEvent = (AddReactionToQueueEvent) it;

                        LogCS.d(TAG, "RxBus(). AddReactionToQueueEvent: " + mEvent);

                        MessageDao mMessageDao = AppDatabase.getAppDatabase(MainApp.appContext).messageDao();
                        RecentDao mRecentDao = AppDatabase.getAppDatabase(MainApp.appContext).recentDao();
                        MessageProcessor mMessageProcessor = MessageProcessor.Companion.getInstance(mMessageDao, mRecentDao, UserSingleton.GetOSRetroApiInterface());

                        mMessageProcessor.addReactionToQueue(mEvent.getMessage(), mEvent.getReaction(), mMessageDao);
                    }

                    if(it instanceof DeleteReactionToQueueEvent)
                    {
                        DeleteReactionToQueueEvent mEvent = (DeleteReactionToQueueEvent) it;

                        LogCS.d(TAG, "RxBus(). DeleteReactionToQueueEvent: " + mEvent);

                        MessageDao mMessageDao = AppDatabase.getAppDatabase(MainApp.appContext).messageDao();
                        RecentDao mRecentDao = AppDatabase.getAppDatabase(MainApp.appContext).recentDao();
                        MessageProcessor mMessageProcessor = MessageProcessor.Companion.getInstance(mMessageDao, mRecentDao, UserSingleton.GetOSRetroApiInterface());

                        mMessageProcessor.deleteReactionToQueue(mEvent.getMessage(), mEvent.getReaction(), mMessageDao);
                    }

                    // The processor is given the requester's progress LiveData before downloadFile
                    // runs.
                    if(it instanceof DownloadFileEvent)
                    {
                        DownloadFileEvent mEvent = (DownloadFileEvent) it;

                        LogCS.d(TAG, "RxBus(). DownloadFileEvent: " + mEvent);

                        MessageDao mMessageDao = AppDatabase.getAppDatabase(MainApp.appContext).messageDao();
                        RecentDao mRecentDao = AppDatabase.getAppDatabase(MainApp.appContext).recentDao();
                        MessageProcessor mMessageProcessor = MessageProcessor.Companion.getInstance(mMessageDao, mRecentDao, UserSingleton.GetOSRetroApiInterface());

                        mMessageProcessor.changeProgressLiveData(mEvent.getProgressLiveData());

                        mMessageProcessor.downloadFile(mEvent.getMessage(), mEvent.getShouldNotify());
                    }

                    // Voice records use their own processor and DAO but keep the same order:
                    // progress holder first, then the download.
                    if(it instanceof DownloadVoiceRecordEvent)
                    {
                        DownloadVoiceRecordEvent mEvent = (DownloadVoiceRecordEvent) it;

                        LogCS.d(TAG, "RxBus(). DownloadVoiceRecordEvent: " + mEvent);

                        VoiceRecorderProcessor mMessageProcessor = VoiceRecorderProcessor.Companion.getInstance();
                        VoiceRecordsDao mMessageDao = AppDatabase.getAppDatabase(MainApp.appContext).voiceRecordsDao();

                        mMessageProcessor.changeProgressLiveData(mEvent.getProgressLiveData());

                        mMessageProcessor.downloadFile(mMessageDao, mEvent.getVoiceRecord(), mEvent.getShouldNotify());
                    }

                    // Cancels use the same processor and DAO pairs as the matching downloads and
                    // uploads.
                    if(it instanceof DownloadCancelEvent)
                    {
                        DownloadCancelEvent mEvent = (DownloadCancelEvent) it;

                        LogCS.d(TAG, "RxBus(). DownloadCancelEvent: " + mEvent);

                        MessageDao mMessageDao = AppDatabase.getAppDatabase(MainApp.appContext).messageDao();
                        RecentDao mRecentDao = AppDatabase.getAppDatabase(MainApp.appContext).recentDao();
                        MessageProcessor mMessageProcessor = MessageProcessor.Companion.getInstance(mMessageDao, mRecentDao, UserSingleton.GetOSRetroApiInterface());

                        mMessageProcessor.downloadCancel(mEvent.getMessage());
                    }

                    if(it instanceof DownloadCancelVoiceRecordEvent)
                    {
                        DownloadCancelVoiceRecordEvent mEvent = (DownloadCancelVoiceRecordEvent) it;

                        LogCS.d(TAG, "RxBus(). DownloadCancelVoiceRecordEvent: " + mEvent);

                        VoiceRecordsDao mMessageDao = AppDatabase.getAppDatabase(MainApp.appContext).voiceRecordsDao();
                        VoiceRecorderProcessor mMessageProcessor = VoiceRecorderProcessor.Companion.getInstance();

                        mMessageProcessor.downloadCancel(mMessageDao, mEvent.getItem());
                    }

                    if(it instanceof UploadCancelEvent)
                    {
                        UploadCancelEvent mEvent = (UploadCancelEvent) it;

                        LogCS.d(TAG, "RxBus(). UploadCancelEvent: " + mEvent);

                        MessageDao mMessageDao = AppDatabase.getAppDatabase(MainApp.appContext).messageDao();
                        RecentDao mRecentDao = AppDatabase.getAppDatabase(MainApp.appContext).recentDao();
                        MessageProcessor mMessageProcessor = MessageProcessor.Companion.getInstance(mMessageDao, mRecentDao, UserSingleton.GetOSRetroApiInterface());

                        mMessageProcessor.uploadCancel(mEvent.getMessage());
                    }

                    if(it instanceof UploadCancelVoiceRecordEvent)
                    {
                        UploadCancelVoiceRecordEvent mEvent = (UploadCancelVoiceRecordEvent) it;

                        LogCS.d(TAG, "RxBus(). UploadCancelVoiceRecordEvent: " + mEvent);

                        VoiceRecordsDao mMessageDao = AppDatabase.getAppDatabase(MainApp.appContext).voiceRecordsDao();
                        VoiceRecorderProcessor mMessageProcessor = VoiceRecorderProcessor.Companion.getInstance();

                        mMessageProcessor.uploadCancel(mMessageDao, mEvent.getItem());
                    }

                    if(it instanceof MessageProcessingProgressEvent)
                    {
                        MessageProcessingProgressEvent mEvent = (MessageProcessingProgressEvent) it;

                        LogCS.d(TAG, "RxBus(). MessageProcessingProgressEvent: " + mEvent);

                        MessageDao mMessageDao = AppDatabase.getAppDatabase(MainApp.appContext).messageDao();
                        RecentDao mRecentDao = AppDatabase.getAppDatabase(MainApp.appContext).recentDao();
                        MessageProcessor mMessageProcessor = MessageProcessor.Companion.getInstance(mMessageDao, mRecentDao, UserSingleton.GetOSRetroApiInterface());

                        mMessageProcessor.changeProgressLiveData(mEvent.getProgressLiveData());
                    }

                    // Shown on the main thread, where the subscription observes; a Toast needs a
                    // thread with a Looper. The service itself is the context.
                    if(it instanceof MessageProcessingOutputEvent)
                    {
                        MessageProcessingOutputEvent mEvent = (MessageProcessingOutputEvent) it;

                        LogCS.d(TAG, "RxBus(). MessageProcessingOutputEvent: " + mEvent);

                        Toast.makeText(this, mEvent.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    if(it instanceof MessagesUpdatedEvent)
                    {
                        MessagesUpdatedEvent mEvent = (MessagesUpdatedEvent) it;

                        LogCS.d(TAG, "RxBus(). MessagesUpdatedEvent: " + mEvent);

                        MessageDao mMessageDao = AppDatabase.getAppDatabase(MainApp.appContext).messageDao();
                        RecentDao mRecentDao = AppDatabase.getAppDatabase(MainApp.appContext).recentDao();
                        MessageProcessor mMessageProcessor = MessageProcessor.Companion.getInstance(mMessageDao, mRecentDao, UserSingleton.GetOSRetroApiInterface());

                        mMessageProcessor.updateMessageList(mEvent.getMessageList());
                    }

                    if(it instanceof MessageReadEvent)
                    {
                        MessageReadEvent mEvent = (MessageReadEvent) it;

                        LogCS.d(TAG, "RxBus(). MessageReadEvent: " + mEvent);

                        MessageDao mMessageDao = AppDatabase.getAppDatabase(MainApp.appContext).messageDao();
                        RecentDao mRecentDao = AppDatabase.getAppDatabase(MainApp.appContext).recentDao();
                        MessageProcessor mMessageProcessor = MessageProcessor.Companion.getInstance(mMessageDao, mRecentDao, UserSingleton.GetOSRetroApiInterface());

                        mMessageProcessor.updateMessageRead(mEvent.getMessageRead());
                    }

                    // Answers with the current call's data only when a call is active; with no
                    // call the request gets no reply.
                    if(it instanceof RequestConferenceEvent)
                    {
                        RequestConferenceEvent mEvent = (RequestConferenceEvent) it;

                        LogCS.d(TAG, "RxBus(). RequestConferenceEvent: " + mEvent + ". IsActive: " + CallEngine.GetInstance().IsActive());

                        if(CallEngine.GetInstance().IsActive() == true)
                        {
                            RxBus.getInstance().send(new GetCallConferenceEvent(CallEngine.GetInstance().GetConferenceCallReceived()));
                        }
                    }

                    if(it instanceof RoomCreatedEvent)
                    {
                        RoomCreatedEvent mEvent = (RoomCreatedEvent) it;

                        LogCS.d(TAG, "RxBus(). RoomCreatedEvent: " + mEvent);
                    }

                    if(it instanceof RoomDeletedEvent)
                    {
                        RoomDeletedEvent mEvent = (RoomDeletedEvent) it;

                        LogCS.d(TAG, "RxBus(). RoomDeletedEvent: " + mEvent);
                    }

                    // Forwards analytics events to FirebaseEventsUtil with the app context.
                    if(it instanceof FirebaseLogEvent)
                    {
                        FirebaseLogEvent mEvent = (FirebaseLogEvent) it;

                        FirebaseEventsUtil.logEvent(MainApp.appContext, mEvent.getId(), mEvent.getName());
                    }

                    // Each id is pinned in turn; the list-changed event follows only if there was
                    // at least one id, and carries the pin event in its second slot. Unpins use
                    // the third slot, and unpin-all leaves both null.
                    if(it instanceof MessagesPinnedEvent)
                    {
                        MessagesPinnedEvent mEvent = (MessagesPinnedEvent) it;

                        LogCS.d(TAG, "RxBus(). MessagesPinnedEvent: " + mEvent);

                        MessageDao mMessageDao = AppDatabase.getAppDatabase(MainApp.appContext).messageDao();
                        RecentDao mRecentDao = AppDatabase.getAppDatabase(MainApp.appContext).recentDao();
                        MessageProcessor mMessageProcessor = MessageProcessor.Companion.getInstance(mMessageDao, mRecentDao, UserSingleton.GetOSRetroApiInterface());

                        if(!mEvent.getIds().isEmpty())
                        {
                            for(String s: mEvent.getIds())
                            {
                                mMessageProcessor.setMessagePinned(s, mEvent.getPinForAll());
                            }

                            RxBus.getInstance().send(new PinnedMessageListChangedEvent(mEvent.getChatId(), mEvent, null));
                        }
                    }

                    if(it instanceof MessagesUnpinnedEvent)
                    {
                        MessagesUnpinnedEvent mEvent = (MessagesUnpinnedEvent) it;

                        LogCS.d(TAG, "RxBus(). MessagesUnpinnedEvent: " + mEvent);

                        MessageDao mMessageDao = AppDatabase.getAppDatabase(MainApp.appContext).messageDao();
                        RecentDao mRecentDao = AppDatabase.getAppDatabase(MainApp.appContext).recentDao();
                        MessageProcessor mMessageProcessor = MessageProcessor.Companion.getInstance(mMessageDao, mRecentDao, UserSingleton.GetOSRetroApiInterface());

                        if(!mEvent.getIds().isEmpty())
                        {
                            for(String s: mEvent.getIds())
                            {
                                // Unpinning passes false for every id, while pinning passes the
                                // event's pin-for-all flag.
                                mMessageProcessor.setMessageUnpinned(s, false);
                            }

                            RxBus.getInstance().send(new PinnedMessageListChangedEvent(mEvent.getChatId(), null, mEvent));
                        }
                    }

                    // Unpin-all always sends the change event, with no id check.
                    if(it instanceof UnpinnedAllMessagesEvent)
                    {
                        UnpinnedAllMessagesEvent mEvent = (UnpinnedAllMessagesEvent) it;

                        LogCS.d(TAG, "RxBus(). UnpinnedAllMessagesEvent: " + mEvent);

                        MessageDao mMessageDao = AppDatabase.getAppDatabase(MainApp.appContext).messageDao();
                        RecentDao mRecentDao = AppDatabase.getAppDatabase(MainApp.appContext).recentDao();
                        MessageProcessor mMessageProcessor = MessageProcessor.Companion.getInstance(mMessageDao, mRecentDao, UserSingleton.GetOSRetroApiInterface());

                        mMessageProcessor.unpinAllMessages(mEvent.getChatId());

                        RxBus.getInstance().send(new PinnedMessageListChangedEvent(mEvent.getChatId(), null, null));
                    }

                    // Recording state is only updated while MainApp is not active, and only for
                    // the current active meeting; the return skips just this event, since this
                    // branch is the last in the handler.
                    if(it instanceof CallRecordParticipant)
                    {
                        CallRecordParticipant mEvent = (CallRecordParticipant) it;

                        // Comparison against Boolean.TRUE by reference: null and false both pass.
                        // A boxed true value is the cached Boolean.TRUE, so a true value fails.
                        if(MainApp.Companion.isActive() != Boolean.TRUE)
                        {
                            CallEngine mCallEngine = CallEngine.GetInstance();
                            String mConfId = mCallEngine.GetConferenceId();

                            if(!Objects.equals(mConfId, mEvent.getConfId()) || !mCallEngine.IsActive() || !mCallEngine.IsMeeting())
                            {
                                return;
                            }

                            // Status 1 turns recording on; 0 turns it off and also sets
                            // allow-recording to false; any other status is ignored.
                            if(mEvent.getStatus() == 1)
                            {
                                CallEngine.GetStatesModel().setRecording(true);
                            }
                            else if(mEvent.getStatus() == 0)
                            {
                                CallEngine.GetStatesModel().setRecording(false);
                                CallEngine.GetStatesModel().setAllowRecording(false);
                            }
                        }
                    }
                });
    }

    //
    // RunImmediately()
    //
    public void RunImmediately()
    {
        // Posts an extra tick with no delay; the regular delayed post stays queued, so one more
        // RunWalk follows on schedule. Does nothing before onStartCommand has created the handler.
        if(mHandler != null)
        {
            mHandler.postDelayed(mRunnable,0);
        }
    }

    //
    // ProcessMessageRecieved()
    //
    private void ProcessMessageRecieved(MessageRecievedEvent pEvent)
    {
        LogCS.d(TAG, "ProcessMessageRecieved: " + pEvent.getMessage());

        // Messages that arrive during a voice recording get no notification at all.
        if(VoiceRecorderService.Companion.isRecording())
        {
            LogCS.d(TAG, "ProcessMessageRecieved(): blocked");
            return;
        }

        // With mobile service messaging on, only system messages go on from here; every other type
        // returns.
        if(ApplicationSettings.GetMobileServiceMessaging() == true)
        {
            if(pEvent.getMessage().type != Message.MESSAGE_TYPE_SYSTEM_MESSAGE)
            {
                return;
            }
        }

        if(pEvent.getMessage() == null)
        {
            return;
        }

        // The room id is taken from roomID, else built from the room object, else built from the
        // other user's id and the own id; ProcessMessageRequest and ProcessMessageAccept use the
        // same order.
        if(pEvent.getMessage().type == Message.MESSAGE_TYPE_SYSTEM_MESSAGE)
        {
            if(pEvent.getMessage().serviceMessage == null)
            {
                return;
            }

            String userId = pEvent.getMessage().serviceMessage.getUserFrom() != null ? pEvent.getMessage().serviceMessage.getUserFrom().getId() : null;

            int roomReadOnly = 0;
            String room = null;

            if(pEvent.getMessage().roomID != null)
            {
                room = pEvent.getMessage().roomID;
            }
            else if(pEvent.getMessage().room != null && pEvent.getMessage().room._id != null)
            {
                room = Utils.generateRoomIdWithRoom(pEvent.getMessage().room);

                // roomReadOnly is read only in this branch; with roomID set it stays 0.
                roomReadOnly = pEvent.getMessage().room.readOnly;
            }
            else if(pEvent.getMessage().userID != null)
            {
                String senderId = UserSingleton.getInstance().getUser()._id;
                String recipientId = pEvent.getMessage().userID;

                room = Utils.generateRoomIdWithMe(recipientId, senderId);
            }

            // Only a group room is passed to CreateMessageEvent; direct chats pass null so the
            // rebuilt message has no room.
            boolean fIsGroup = Utils.checkRoomTypePrefixIsGroup(room);
            String userName = pEvent.getMessage().serviceMessage.getUserFrom() != null ? pEvent.getMessage().serviceMessage.getUserFrom().getName() : null;
            String userIcon = pEvent.getMessage().room != null ? pEvent.getMessage().room.avatar.thumbnail.nameOnServer : null;
            String id = pEvent.getMessage()._id;

            String message = null;
            // Only action types 3 and 4 produce text, through ServiceMessageUtils with the
            // read-only flag; any other type, or a null result, leaves message null and the return
            // below drops it.
            if(pEvent.getMessage().serviceMessage.getActionType() == 3) {
                ServiceMessageUtils.ServiceMessageInfo serviceInfo = ServiceMessageUtils.INSTANCE.getAddToGroup(
                        pEvent.getMessage().serviceMessage, this.getResources(), roomReadOnly == 1);
                if(serviceInfo != null) {
                    message = serviceInfo.getCallText();
                }
            } else if(pEvent.getMessage().serviceMessage.getActionType() == 4) {
                ServiceMessageUtils.ServiceMessageInfo serviceInfo = ServiceMessageUtils.INSTANCE.getAdmin(
                        pEvent.getMessage().serviceMessage, this.getResources(), roomReadOnly == 1);
                if(serviceInfo != null) {
                    message = serviceInfo.getCallText();
                }
            }
            if (message == null) {
                return;
            }

            MessageRecievedEvent mMessage = CreateMessageEvent(userName,
                    userId,
                    (fIsGroup == true)? room : null,
                    userIcon,
                    id,
                    pEvent.getMessage().type,
                    message,
                    roomReadOnly,
                    pEvent.getMessage().silent);

            ProcessMessageRequest(mMessage);
        }
        else
        {
            // Regular messages need a sender object, since its name and avatar are read below.
            if(pEvent.getMessage().user == null)
            {
                return;
            }

            String userId = pEvent.getMessage().userID;
            String senderId = null;
            String room = null;

            if(pEvent.getMessage().roomID != null)
            {
                room = pEvent.getMessage().roomID;
            }
            else if(pEvent.getMessage().room != null && pEvent.getMessage().room._id != null)
            {
                room = Utils.generateRoomIdWithRoom(pEvent.getMessage().room);
            }
            else if(pEvent.getMessage().userID != null)
            {
                senderId = UserSingleton.getInstance().getUser()._id;

                room = Utils.generateRoomIdWithMe(pEvent.getMessage().userID, senderId);
            }

            // Messages in a favorites room never notify.
            if(Utils.checkRoomTypePrefixIsFavorites(room) == true)
            {
                return;
            }

            boolean fIsGroup = Utils.checkRoomTypePrefixIsGroup(room);
            String userName = pEvent.getMessage().user.name;

            // For room messages the room's name and avatar replace the sender's; a sender chat
            // name, if present, replaces the name again below.
            if(pEvent.getMessage().room != null)
            {
                userName = pEvent.getMessage().room.name;
            }

            String userIcon = pEvent.getMessage().user.avatar.thumbnail.nameOnServer;

            if(pEvent.getMessage().room != null)
            {
                userIcon = pEvent.getMessage().room.avatar.thumbnail.nameOnServer;
            }

            String message = null;

            // Text per type: 1 and 4 are decrypted, 2 shows the file's original name, 3 appends
            // the longitude to the message text, 7 shows the document name, and any other type
            // uses the raw message. A type 3 message with text "Loc" and lng 30.5 gives "Loc30.5".
            switch(pEvent.getMessage().type)
            {
                case 1:
                {
                    message = pEvent.getMessage().getDecryptedMessage();
                }
                break;

                case 2:
                {
                    message = pEvent.getMessage().file.file.originalName;
                }
                break;

                case 3:
                {
                    String longtitude = String.valueOf(pEvent.getMessage().location.lng);

                    message = pEvent.getMessage().message + longtitude;
                }
                break;

                case 4:
                {
                    message = pEvent.getMessage().getDecryptedMessage();
                }
                break;

                case 7:
                {
                    message = pEvent.getMessage().r7Document.getName();
                }
                break;

                default:
                {
                    message = pEvent.getMessage().message;
                }
            }

            if(message != null)
            {
                String messageId = pEvent.getMessage()._id;
                // A sender chat name overrides both the sender's and the room's name.
                String senderChatName = pEvent.getMessage().senderChat != null ? pEvent.getMessage().senderChat.name : null;
                if(senderChatName != null){
                    userName = senderChatName;
                }

                // Read-only is always 0 for regular messages.
                MessageRecievedEvent mMessage = CreateMessageEvent(userName,
                        userId,
                        (fIsGroup == true)? room : null,
                        userIcon,
                        messageId,
                        pEvent.getMessage().type,
                        message,
                        0,
                        pEvent.getMessage().silent);

                ProcessMessageRequest(mMessage);
            }
        }
    }

    //
    // ProcessMessageRequest()
    //
    public synchronized static void ProcessMessageRequest(MessageRecievedEvent pEvent)
    {
        // Reads a message with user, avatar and thumbnail set, as CreateMessageEvent builds. The
        // filters below run in order and each returns early: signed out, do not disturb, own
        // message, chat notifications off while the app is active, and the chat open on screen.
        String szUserName = pEvent.getMessage().user.name;
        String szUserId = pEvent.getMessage().userID;
        String szIconPath = pEvent.getMessage().user.avatar.thumbnail.nameOnServer;
        String szMessage = pEvent.getMessage().message;
        boolean fIsSilent = pEvent.getMessage().silent != 0;
        String szRoomId = null;

        // For a message from CreateMessageEvent roomID is never set, so a group message takes the
        // room branch and a direct one is rebuilt from userID and the own id.
        if(pEvent.getMessage().roomID != null)
        {
            szRoomId = pEvent.getMessage().roomID;
        }
        else if(pEvent.getMessage().room != null && pEvent.getMessage().room._id != null)
        {
            szRoomId = Utils.generateRoomIdWithRoom(pEvent.getMessage().room);
        }
        else if(pEvent.getMessage().userID != null)
        {
            String szSenderId = UserSingleton.getInstance().getUser()._id;
            String szRecipientId = pEvent.getMessage().userID;

            szRoomId = Utils.generateRoomIdWithMe(szRecipientId, szSenderId);
        }

        boolean fIsGroup = Utils.checkRoomTypePrefixIsGroup(szRoomId);

        LogCS.d(TAG, "ProcessMessageRequest(). " +
                "szUserName: " + szUserName +
                ". szUserId: " + szUserId +
                ". szRoomId: " + szRoomId +
                ". fIsGroup: " + fIsGroup +
                ". szIconPath: " + szIconPath +
                ". szMessage: " + szMessage +
                ". fIsSilent: " + fIsSilent +
                ". ");

        if(LoginSettings.UserSettingsIsValid() == false)
        {
            LogCS.d(TAG, "ProcessMessageRequest(). --> signout");

            return;
        }

        if(UserSingleton.getInstance().getUser().doNotDisturb == true)
        {
            LogCS.d(TAG, "ProcessMessageRequest(). --> do not disturb");

            return;
        }

        if((szUserId != null) && (szUserId.equalsIgnoreCase(UserSingleton.getInstance().getUser()._id) == true))
        {
            LogCS.d(TAG, "ProcessMessageRequest(). --> me");

            return;
        }

        // While the app is active two more checks apply; in the background the chat-notification
        // and open-chat checks are skipped.
        if(ApplicationStateManager.IsApplicationActive() == true)
        {
            if(ApplicationSettings.GetNotificationsActiveApplChats() == false)
            {
                return;
            }

            // The open chat counts only when it is also the foreground screen. Group messages
            // compare its recent id with the room id without its type prefix; direct messages
            // compare it with the sender id, ignoring case.
            if((ApplicationSettings.mChatActivity != null) &&
                    (ApplicationSettings.mChatActivity == ApplicationSettings.mForeground))
            {
                String szChatActiveId = ApplicationSettings.mChatActivity.getRecentId();

                if(szChatActiveId != null)
                {
                    if(fIsGroup == true)
                    {
                        if((szRoomId != null) && (szChatActiveId.equalsIgnoreCase(Utils.removeRoomTypePrefix(szRoomId)) == true))
                        {
                            LogCS.d(TAG, "ProcessMessageReceived(). Active RoomChat: " + szRoomId);

                            return;
                        }
                    }
                    else
                    {
                        if((szUserId != null) && (szUserId.equalsIgnoreCase(szChatActiveId) == true))
                        {
                            LogCS.d(TAG, "ProcessMessageReceived(). Active UserChat: " + szUserId);

                            return;
                        }
                    }
                }
            }
        }

        // Goes through the stored service instance, which holds RequestMutedList's state; the
        // notification follows only after the muted list answer.
        GetInstance().RequestMutedList(pEvent, null);
    }

    /**
     * Final step for a message that passed all filters and the muted check: builds the push
     * notification and plays the message sound.
     */
    private void ProcessMessageAccept(MessageRecievedEvent pEvent)
    {
        String szUserName = pEvent.getMessage().user.name;
        String szUserId = pEvent.getMessage().userID;
        String szIconPath = pEvent.getMessage().user.avatar.thumbnail.nameOnServer;

        // An empty string replaces a null icon path for the notification model.
        if(szIconPath == null)
        {
            szIconPath = "";
        }

        String szId = pEvent.getMessage()._id;
        int nType = pEvent.getMessage().type;
        String szMessage = pEvent.getMessage().message;
        int nRoomReadOnly = 0;
        String szRoomId = null;
        boolean fIsSilent = pEvent.getMessage().silent != 0;

        if(pEvent.getMessage().room != null)
        {
            nRoomReadOnly = pEvent.getMessage().room.readOnly;
        }

        if(pEvent.getMessage().roomID != null)
        {
            szRoomId = pEvent.getMessage().roomID;
        }
        else if(pEvent.getMessage().room != null && pEvent.getMessage().room._id != null)
        {
            szRoomId = Utils.generateRoomIdWithRoom(pEvent.getMessage().room);
        }
        else if(pEvent.getMessage().userID != null)
        {
            String szSenderId = UserSingleton.getInstance().getUser()._id;
            String szRecipientId = pEvent.getMessage().userID;

            szRoomId = Utils.generateRoomIdWithMe(szRecipientId, szSenderId);
        }

        boolean fIsGroup = Utils.checkRoomTypePrefixIsGroup(szRoomId);

        LogCS.d(TAG, "ProcessMessageAccept(). " +
                "szUserName: " + szUserName +
                ". szUserId: " + szUserId +
                ". szRoomId: " + szRoomId +
                ". fIsGroup: " + fIsGroup +
                ". szIconPath: " + szIconPath +
                ". szMessage: " + szMessage +
                ". fIsSilent: " + fIsSilent +
                ". ");

        // The notification needs a room id; without one only the sound and vibration below play.
        if(szRoomId != null)
        {
            String msgNoti = "";

            // Maps message type to push type; 1 and 6 both count as text, and types without a
            // case, such as 8, leave it empty.
            switch (nType)
            {
                case 1:
                    msgNoti = Const.Firebase.PushType.CHAT_MSG_TEXT;
                    break;
                case 2:
                    msgNoti = Const.Firebase.PushType.CHAT_MSG_FILE;
                    break;
                case 3:
                    msgNoti = Const.Firebase.PushType.CHAT_MSG_GEO;
                    break;
                case 4:
                    msgNoti = Const.Firebase.PushType.CHAT_MSG_CONTACT;
                    break;
                case 5:
                    msgNoti = Const.Firebase.PushType.CHAT_MSG_STICKER;
                    break;
                case 6:
                    msgNoti = Const.Firebase.PushType.CHAT_MSG_TEXT;
                    break;
                case 7:
                    msgNoti = Const.Firebase.PushType.CHAT_MSG_R7DOC;
                    break;
                case 9:
                    msgNoti = Const.Firebase.PushType.CHAT_MSG_IMAGE;
                    break;
                case 10:
                    msgNoti = Const.Firebase.PushType.CHAT_MSG_VIDEO;
                    break;
                case 11:
                    msgNoti = Const.Firebase.PushType.CHAT_MSG_AUDIO;
                    break;
            }

            // Badge and type are both 0 for these notifications.
            int badge = 0;
            int type = 0;

            PushListenerHandler.INSTANCE.configureMessage(this, msgNoti, new MessageNotifyModel(szRoomId, "", szUserName,
                    "", "",
                    szIconPath, szId, szMessage, type,
                    fIsSilent, badge, "" , "" , "", true), true);
        }

        // Plays even when no notification was built above.
        RingtoneVibratorNotification.GetInstance().RingtoneAndVibratorPlay(RingtoneVibratorNotification.RingtoneRequest.MessageRecieved);
    }

    //
    // Incoming Call Logic
    //
    private synchronized void ProcessIncomingCallRequest(ConferenceCallReceived pEvent)
    {
        LogCS.d(TAG, "ProcessIncomingCallRequest(). ConfId: " + pEvent.getConfId());

        // A different active call makes this device busy: the request is dropped and the active
        // list reloaded. An id for which IsIncomingPendingConfId is true passes, so a repeated
        // request for that call is processed again.
        if((CallEngine.GetInstance().IsActive() == true) && (CallEngine.GetInstance().IsIncomingPendingConfId(pEvent.getConfId()) == false))
        {
            LogCS.d(TAG, "ProcessIncomingCallRequest(). ConfId: " + pEvent.getConfId() + ". --> HAS ACTIVE.");

            GetInstance().RequestConferenceActive(0);

            return;
        }

        // Calls this user started are not rung here; the stored conference data is cleared and the
        // list reloaded.
        if((pEvent.getConfInfo() != null) && (UserSingleton.getInstance().getUser()._id.equals(pEvent.getConfInfo().getUserInitiate()) == true))
        {
            LogCS.d(TAG, "ProcessIncomingCallRequest(). ConfId: " + pEvent.getConfId() + ". --> SKIP ME: " + UserSingleton.getInstance().getUser()._id);

            CallEngine.GetInstance().ClearConferenceData(null);

            GetInstance().RequestConferenceActive(0);

            return;
        }

        // Silent calls, and calls while the app is in the background with notifications off, are
        // cleared the same way without ringing.
        if(pEvent.getSilentNotification() != null && pEvent.getSilentNotification() == true)
        {
            LogCS.d(TAG, "ProcessIncomingCallRequest(). ConfId: " + pEvent.getConfId() + ". --> SILENT.");

            CallEngine.GetInstance().ClearConferenceData(null);

            GetInstance().RequestConferenceActive(0);

            return;
        }

        if((ApplicationStateManager.IsApplicationActive() == false) &&
                (ApplicationSettings.GetNotifications() == false))
        {
            LogCS.d(TAG, "ProcessIncomingCallRequest(). ConfId: " + pEvent.getConfId() + ". --> NO Notifications (SILENT).");

            CallEngine.GetInstance().ClearConferenceData(null);

            GetInstance().RequestConferenceActive(0);

            return;
        }

        boolean fIsPending = CallEngine.GetInstance().IsIncomingPendingConfId(pEvent.getConfId());

        LogCS.d(TAG, "ProcessIncomingCallRequest(). ConfId: " + pEvent.getConfId() + ". IsIncomingPending: " + fIsPending + ". --> PROCESS.");

        // Missing info, name, avatar and initiator are filled with defaults, so the code below and
        // the incoming screen can read them without null checks.
        if(pEvent.getConfInfo() == null)
        {
            pEvent.setConfInfo(CallEngine.CreateDefaultConferenceInfo());
        }

        if(pEvent.getConfInfo().getInfo().getName() == null)
        {
            pEvent.getConfInfo().getInfo().setName("");
        }

        if(pEvent.getConfInfo().getInfo().getAvatar() == null)
        {
            pEvent.getConfInfo().getInfo().setAvatar(new AvatarModel());
        }

        if(pEvent.getConfInfo().getInfo().getInitiator() == null)
        {
            pEvent.getConfInfo().getInfo().setInitiator(CallEngine.CreateDefaultConferenceCallInitiator());
        }

        // CallEngine is set to the incoming call before the received message and broadcast go out,
        // and before RequestMutedList, which reads the initiator and group data from CallEngine
        // rather than from the event.
        CallEngine.GetInstance().SetConferenceIncoming(pEvent.getConfId(), pEvent.getConfInfo());

        CallEngine.SendMessageConferenceReceived(pEvent.getConfId());

        CallEngine.SendBroadcastCallStart(ForegroundService.GetInstance(), pEvent.getConfId());

        // Ringing needs overlay permission or an active app. Otherwise the call is marked muted
        // and only published on the bus, without the incoming screen.
        boolean fOverlayStatus = ApplicationSettings.OverlayPermissionsGetStatus();
        boolean fApplicationActive = ApplicationStateManager.IsApplicationActive();

        if((fOverlayStatus == true) || (fApplicationActive == true))
        {
            RequestMutedList(null, pEvent);
        }
        else
        {
            LogCS.d(TAG, "ProcessIncomingCallRequest(). " + pEvent.getConfId() + "NO OverlayPermissions + Appl BACKGROUND --> MUTE.");

            CallEngine.GetInstance().SetMuted(true);

            RxBus.getInstance().send(new GetCallConferenceEvent(pEvent));
        }
    }

    /**
     * Second half of an incoming call, after the muted list check. It rechecks that CallEngine
     * still holds an active incoming call with this id, since the muted list answer arrives later.
     */
    private synchronized void ProcessIncomingCallRing(ConferenceCallReceived pEvent)
    {
        LogCS.d(TAG, "ProcessIncomingCallRing(). ConfId: " + pEvent.getConfId());

        // Voice recording and do-not-disturb suppress the ring; the call data set earlier is left
        // in CallEngine.
        if (VoiceRecorderService.Companion.isRecording()) {
            LogCS.d(TAG, "ProcessIncomingCallRing(): blocked");
            return;
        }

        if(UserSingleton.getInstance().getUser().doNotDisturb == true)
        {
            return;
        }

        if(CallEngine.GetInstance().IsActive() == false)
        {
            return;
        }

        if(CallEngine.GetInstance().IsIncoming() == false)
        {
            return;
        }

        if(CallEngine.GetInstance().IsConferenceId(pEvent.getConfId()) == false)
        {
            LogCS.d(TAG, "ProcessIncomingCallRing() SKIP. ConfId: " + pEvent.getConfId());

            return;
        }

        // Foreground state is recorded before the incoming screen starts, and the call service is
        // switched to incoming before ringing.
        CallEngine.GetInstance().SetIsApplicationForeground(ApplicationStateManager.IsApplicationActive());

        Intent mIntent = IncomingCallActivityNew.Companion.newIntent(MainApp.appContext, pEvent, 0, System.currentTimeMillis(), false);

        IncomingCallActivityNew.Companion.performStartActivity(mIntent);

        CallServiceHelper.getInstance().processCallIncoming();

        RingtoneVibratorNotification.GetInstance().RingtoneAndVibratorPlay(RingtoneVibratorNotification.RingtoneRequest.IncomingCallRing);

        RxBus.getInstance().send(new GetCallConferenceEvent(pEvent));
    }

    /**
     * Accepts the current incoming call: stores video or audio in CallEngine, plays the accept
     * sound and sends the answer to the server.
     */
    private synchronized void ProcessIncomingCallAccept(String szConfId, boolean fIsVideo)
    {
        LogCS.d(TAG, "ProcessIncomingCallAccept(). ConfId: " + szConfId);

        CallEngine.GetInstance().SetConferenceData(fIsVideo, false);

        RingtoneVibratorNotification.GetInstance().RingtoneAndVibratorPlay(RingtoneVibratorNotification.RingtoneRequest.IncomingCallAccept);

        CallEngine.SendMessageConferenceAnswer(szConfId);
    }

    //
    // Existing Call Logic
    //
    private synchronized void ProcessExistingCallAccept(ExistingConferenceAccept pEvent)
    {
        LogCS.d(TAG, "ProcessExistingCallAccept(). ConfId: " + pEvent.getConfId());

        // Joins a conference already running: it is set as incoming, then SetConferenceData(false,
        // true) is used, unlike the (video, false) pair of fresh accepts, before the answer and
        // the call-start broadcast go out.
        CallEngine.GetInstance().SetConferenceIncoming(pEvent.getConfId(), pEvent.getConfInfo());

        CallEngine.GetInstance().SetConferenceData(false, true);

        CallEngine.GetInstance().SetIsApplicationForeground(ApplicationStateManager.IsApplicationActive());

        RingtoneVibratorNotification.GetInstance().RingtoneAndVibratorPlay(RingtoneVibratorNotification.RingtoneRequest.ExistingCallAccept);

        CallEngine.SendMessageConferenceAnswer(pEvent.getConfId());

        CallEngine.SendBroadcastCallStart(ForegroundService.GetInstance(), pEvent.getConfId());
    }

    //
    // Outgoing Call Logic
    //
    private synchronized void ProcessOutgoingCallRequest(MyConferenceCallReceived pEvent)
    {
        LogCS.d(TAG, "ProcessOutgoingCallRequest(). ConfId: " + pEvent.getConfId());

        // Only calls this device started and only when no call is active yet; either failed check
        // just logs and returns.
        if(CallEngine.GetInstance().IsMyOugoingConference() == false)
        {
            LogCS.d(TAG, "ProcessOutgoingCallRequest() --> IsMyOugoingConference FALSE");

            return;
        }

        if(CallEngine.GetInstance().IsActive() == true)
        {
            LogCS.d(TAG, "ProcessOutgoingCallRequest() --> IsActive FALSE");

            return;
        }

        // Records the request, marks the app as foreground and tells the server the participant
        // received it.
        CallEngine.GetInstance().SetConferenceOutgoingRequest(pEvent);

        CallEngine.GetInstance().SetIsApplicationForeground(true);

        CallEngine.SendMessageConferenceReceivedParticipant(pEvent.getConfId());
    }

    /**
     * Sets up this device's outgoing call from a MyConferenceCallOutgoing event, with the same
     * null defaults as incoming calls but an empty initiator with zero count.
     */
    private synchronized void ProcessOutgoingCallCreate(MyConferenceCallOutgoing pEvent)
    {
        LogCS.d(TAG, "ProcessOutgoingCallCreate(). ConfId: " + pEvent.getConfId());

        if(CallEngine.GetInstance().IsMyOugoingConference() == false)
        {
            LogCS.d(TAG, "ProcessOutgoingCallCreate() --> IsMyOugoingConference FALSE");

            return;
        }

        if(pEvent.getConfInfo().getInfo().getName() == null)
        {
            pEvent.getConfInfo().getInfo().setName("");
        }

        if(pEvent.getConfInfo().getInfo().getAvatar() == null)
        {
            pEvent.getConfInfo().getInfo().setAvatar(new AvatarModel());
        }

        if(pEvent.getConfInfo().getInfo().getInitiator() == null)
        {
            pEvent.getConfInfo().getInfo().setInitiator(new ConferenceCallInitiator("", 0, new AvatarModel()));
        }

        CallEngine.GetInstance().SetConferenceOutgoingCreate(pEvent);

        CallEngine.GetInstance().SetIsApplicationForeground(true);

        // The call service moves to the outgoing state and the outgoing sound plays before the
        // call-start broadcast.
        CallServiceHelper.getInstance().processCallOutgoing();

        RingtoneVibratorNotification.GetInstance().RingtoneAndVibratorPlay(RingtoneVibratorNotification.RingtoneRequest.OutgoingCallCreate);

        CallEngine.SendBroadcastCallStart(ForegroundService.GetInstance(), pEvent.getConfId());
    }

    /**
     * fIsVideo is false from the only caller, the participant answer branch.
     */
    private synchronized void ProcessOutgoingCallAccept(String szConfId, boolean fIsVideo)
    {
        LogCS.d(TAG, "ProcessOutgoingCallAccept(). ConfId: " + szConfId);

        // Ignores answers that do not match an active outgoing call with the same id.
        if((CallEngine.GetInstance().IsActive() == false) || (CallEngine.GetInstance().IsOutgoing() == false) || (CallEngine.GetInstance().IsConferenceId(szConfId) == false))
        {
            return;
        }

        CallEngine.GetInstance().SetConferenceData(fIsVideo, false);

        RingtoneVibratorNotification.GetInstance().RingtoneAndVibratorPlay(RingtoneVibratorNotification.RingtoneRequest.OutgoingCallAccept);

        // IsMeeting is a latch shared with ProcessCallConference: whichever sees it false first
        // sets it and broadcasts, and the other then skips. Only ProcessCallConference starts
        // MeetingActivity.
        if((CallEngine.GetInstance().IsActive() == true) && (CallEngine.GetInstance().IsConference() == true) && (CallEngine.GetInstance().IsMeeting() == false))
        {
            CallEngine.GetInstance().SetMeeting(true);

            CallEngine.SendBroadcastCallConference(ForegroundService.GetInstance(), szConfId);
        }
    }

    //
    // Call Conference Logic
    //
    private synchronized void ProcessCallConference(String szConfId, String szParticipantId, String szParticipantToken)
    {
        LogCS.d(TAG, "ProcessCallConference(). ConfId: " + szConfId
                + ". IsGroup: " + CallEngine.GetInstance().IsConferenceGroup()
                + ". IsVideo: " + CallEngine.GetInstance().IsConferenceVideo()
                + ". ");

        // Runs on every answer, before the meeting check: the call service switches to conference
        // state and ringing stops with an argument of 1000, where MuteCall passes 0.
        CallServiceHelper.getInstance().processCallConference();

        RingtoneVibratorNotification.GetInstance().RingtoneAndVibratorStop(1000);

        if((CallEngine.GetInstance().IsActive() == true) && (CallEngine.GetInstance().IsConference() == true) && (CallEngine.GetInstance().IsMeeting() == false))
        {
            CallEngine.GetInstance().SetMeeting(true);

            // The meeting screen gets the getMindConfId value (empty if null), participant id and
            // token, media and direction flags, group flag, user count, the received event,
            // creation time and an empty list.
            Intent mActivityIntent = MeetingActivity.Companion.newIntent(MainApp.appContext,
            StringUtilsKt.getNotNullString(CallEngine.GetInstance().GetConferenceInfo().getMindConfId()), szParticipantId, szParticipantToken, CallEngine.GetInstance().IsConferenceVideo(), szConfId,
            Utils.getAvatarUrl(CallEngine.GetInstance().GetInitiatorAvatar()), CallEngine.GetInstance().IsPhoneCall(),
            CallEngine.GetInstance().IsIncoming(), false, CallEngine.GetInstance().IsConferenceGroup(), CallEngine.GetInstance().GetConferenceInfo().getInfo().getUsersCount(),
            CallEngine.GetInstance().GetConferenceCallReceived(), CallEngine.GetInstance().GetConferenceInfo().getCreated(), new ArrayList<>());

            MeetingActivity.Companion.performStartActivity(mActivityIntent);

            CallEngine.SendBroadcastCallConference(ForegroundService.GetInstance(), szConfId);
        }
    }

    //
    // Move Conference Logic
    //
    private synchronized void ProcessMoveConference(ConferenceMoved pEvent)
    {
        LogCS.d(TAG, "ProcessMoveConference(). ConfId: " + pEvent.getConfId());

        // A move for a different conference is ignored while a call is active; with no active call
        // it is applied.
        if((CallEngine.GetInstance().IsActive() == true) && (CallEngine.GetInstance().IsConferenceId(pEvent.getConfId()) == false))
        {
            LogCS.d(TAG, "ProcessMoveConference() SKIP. ConfId: " + pEvent.getConfId());

            return;
        }

        // CallEngine moves first, then the bus event, the service notification and the broadcast
        // follow, all with the moved conference id.
        CallEngine.GetInstance().MoveConference(pEvent);

        RxBus.getInstance().send(new ConferenceMovedEvent(pEvent.getConfId()));

        CallServiceHelper.getInstance().processCallConference();

        CallEngine.SendBroadcastCallConference(ForegroundService.GetInstance(), pEvent.getConfId());
    }

    //
    // Complete Conference Logic
    //
    /**
     * Once the screen demonstration's own notification is gone, the call service shows the
     * conference notification again while a conference is on.
     */
    public synchronized static void ProcessRecrateCallNotification()
    {
        if (CallEngine.GetInstance().IsActive() && CallEngine.GetInstance().IsConference()) {
            CallServiceHelper.getInstance().processCallConference();
        }
    }

    /**
     * Ends a call locally. Checks run in order: blocked during voice recording, no active call
     * (broadcast cancel and reload), empty id taken as the active one, other id (reload only).
     * fSendMessage tells the server, fCreateNotification allows a missed-call notice.
     */
    public synchronized static void ProcessCallComplete(String szConfId, boolean fSendMessage, boolean fCreateNotification, boolean fIsMyAnother)
    {
        LogCS.d(TAG, "ProcessCallComplete(). ConfId: " + szConfId);
        if(VoiceRecorderService.Companion.isRecording()) {
            LogCS.d(TAG, "ProcessCallComplete(): blocked");
            return;
        }
        if(CallEngine.GetInstance().IsActive() == false)
        {
            CallEngine.SendBroadcastCancelCall(GetInstance(), szConfId);

            GetInstance().RequestConferenceActive(0);

            return;
        }

        // An empty or null id means the active call, so a CancelCall with "" ends whatever call is
        // active.
        if(TextUtils.isEmpty(szConfId) == true)
        {
            szConfId = CallEngine.GetInstance().GetConferenceId();
        }

        if(CallEngine.GetInstance().GetConferenceId().equals(szConfId) == false)
        {
            LogCS.d(TAG, "ProcessCallComplete() SKIP. ConfId: " + szConfId + ". ActiveConfId: " + CallEngine.GetInstance().GetConferenceId());

            GetInstance().RequestConferenceActive(0);

            return;
        }

        // Teardown order: call service, screen demonstration notification, completion sound, then
        // the server message. The missed-call notice reads the initiator data, so it must come
        // before ClearConferenceData below.
        CallServiceHelper.getInstance().processCallComplete();

        ScreenDemonstrationNotification.NotificationRemove();

        RingtoneVibratorNotification.GetInstance().RingtoneAndVibratorPlay(RingtoneVibratorNotification.RingtoneRequest.CallComplete);

        if(fSendMessage == true)
        {
            CallEngine.ProcessConferenceComplete(szConfId);
        }

        // Missed-call notice only when allowed, do-not-disturb is off, and the call was not
        // outgoing, not a conference and not muted.
        if(fCreateNotification == true)
        {
            if(UserSingleton.getInstance().getUser().doNotDisturb == false)
            {
                if(CallEngine.GetInstance().IsOutgoing() == false) {
                    if(CallEngine.GetInstance().IsConference() == false)
                    {
                        if(CallEngine.GetInstance().IsMuted() == false)
                        {
                            String szRoomId;

                            // Group calls use the initiator id as a room id; direct calls build
                            // the room from the initiator and own id, as message notifications do.
                            if(CallEngine.GetInstance().IsConferenceGroup() == true)
                            {
                                szRoomId = Utils.generateRoomIdWithRoomId(CallEngine.GetInstance().GetInitiatorId());
                            }
                            else
                            {
                                szRoomId = Utils.generateRoomIdWithMe(CallEngine.GetInstance().GetInitiatorId(), UserSingleton.getInstance().getUser()._id);
                            }

                            String szTitle = CallEngine.GetInstance().GetInitiatorName();
                            String szIconPath = "";
                            AvatarModel vInitiatorAvatar = CallEngine.GetInstance().GetInitiatorAvatar();

                            // The icon is the initiator's full picture; each missing level is
                            // logged separately and leaves the path empty.
                            if((vInitiatorAvatar != null) && (vInitiatorAvatar.picture != null) && (vInitiatorAvatar.picture.nameOnServer != null))
                            {
                                szIconPath = vInitiatorAvatar.picture.nameOnServer;
                            }
                            else if(vInitiatorAvatar == null)
                            {
                                LogCS.e(TAG, "ProcessCallComplete() vInitiatorAvatar is null");
                            }
                            else if(vInitiatorAvatar.picture == null)
                            {
                                LogCS.e(TAG, "ProcessCallComplete() vInitiatorAvatar.picture is null");
                            }
                            else
                            {
                                LogCS.e(TAG, "ProcessCallComplete() vInitiatorAvatar.picture.nameOnServer is null");
                            }

                            // With messaging on but the SUPPORT_MISSED_CALL_PUSH preference off,
                            // the notice is still built here. Group rooms get the missed-meeting
                            // text from appContext, others the missed-call text from
                            // appContextLocale.
                            boolean fMobileService = ApplicationSettings.GetMobileServiceMessaging();
                            boolean fSupportMissedCall = MainApp.Companion.getEnterpriseSharedPreferences().getCustomBoolean("SUPPORT_MISSED_CALL_PUSH");

                            // The missed call notification is shown locally unless the server pushes it
                            if (!fMobileService || !fSupportMissedCall) {
                                boolean isGroup = Utils.checkRoomTypePrefixIsGroup(szRoomId);
                                String szEmoji = new String(Character.toChars(Const.Firebase.Emoji.EMOJI_MISSED_CALL));

                                // Create message event notification
                                MessageNotification.Companion.notificationMessageRecieved(
                                    MainApp.appContext,
                                    false,
                                    new MessageNotifyModel(
                                        szRoomId, "", szTitle,
                                        "", szIconPath, szIconPath, "",
                                        (szEmoji + " " + (isGroup ? MainApp.appContext.getString(R.string.missed_meeting) : MainApp.appContextLocale.getString(R.string.missed_call))),
                                        0,false, 0, "" , "" , "", false));
                            }
                        }
                    }
                }
            }
        }

        // IsIncoming is read while the call data still exists. RequestConferenceActiveProcess and
        // RequestConferenceInfoProcess compare ids with GetCompleteConferenceId and do not process
        // a match. Data is then cleared, the cancel broadcast sent, status reported and the list
        // reloaded.
        CallEngine.GetInstance().SetCompleteConferenceData(szConfId, CallEngine.GetInstance().IsIncoming());

        CallEngine.GetInstance().ClearConferenceData(null);

        CallEngine.SendBroadcastCancelCall(GetInstance(), szConfId);

        ApplicationStateManager.SendToServerUserOnlineStatus();

        GetInstance().RequestConferenceActive(0);
    }

    //
    // Application Authorization
    //
    private synchronized void RequestSystemFeature()
    {
        // Needs a stored non-empty token; otherwise nothing is requested and no SystemFeatureEvent
        // is sent.
        if((LoginSettings.GetUserToken() == null) || (LoginSettings.GetUserToken().isEmpty() == true))
        {
            LogCS.d(TAG, "RequestSystemFeature(). Not Logined.");

            return;
        }

        LogCS.d(TAG, "RequestSystemFeature(). Request.");

        if(mSystemFeatureDisposable != null)
        {
            mSystemFeatureDisposable.dispose();
        }

        mSystemFeatureDisposable = UserSingleton.GetOSRetroApiInterface().getSystemFeature(LoginSettings.GetUserToken()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(systems ->
        {
            LogCS.d(TAG, "RequestSystemFeature(). Answer. " + systems);

            boolean fTelephony = false;
            boolean fSingleOrganization = false;
            boolean fHideInternalLogin = false;
            boolean fR7DiskAuth = false;

            // Features are matched by name, ignoring case; a feature absent from the list stays
            // false, a later duplicate entry overrides an earlier one, and enabled counts as on
            // when non-zero.
            for(SystemFeatureEntry entry : systems)
            {
                if(entry.name.equalsIgnoreCase("telephony") == true)
                {
                    fTelephony = (entry.enabled != 0);
                }

                if(entry.name.equalsIgnoreCase("singleorg") == true)
                {
                    fSingleOrganization = (entry.enabled != 0);
                }

                if(entry.name.equalsIgnoreCase("hide-internal-login") == true)
                {
                    fHideInternalLogin = (entry.enabled != 0);
                }

                if(entry.name.equalsIgnoreCase("r7-oauth2") == true)
                {
                    fR7DiskAuth = (entry.enabled != 0);
                }
            }

            // All four settings are written, then SystemFeatureEvent(1) is sent and the conference
            // rate is requested, so the rate request only follows a successful feature reply.
            ApplicationSettings.SetSystemFeatureTelephonyEnable(fTelephony);
            ApplicationSettings.SetSystemFeatureSingleOrganization(fSingleOrganization);
            ApplicationSettings.SetSystemFeatureHideInternalLogin(fHideInternalLogin);
            ApplicationSettings.SetSystemFeatureR7DiskAuth(fR7DiskAuth);

            RxBus.getInstance().send(new SystemFeatureEvent(1));

            RequestConferenceRate();
        }, e ->
        {
            LogCS.d(TAG, "RequestSystemFeature(). ANSWER FAILED. " + e);

            // On failure only telephony is switched off; the other three keep their earlier
            // values. The event is sent on both outcomes.
            ApplicationSettings.SetSystemFeatureTelephonyEnable(false);

            RxBus.getInstance().send(new SystemFeatureEvent(1));
        });
    }

    /**
     * Called only after a successful system feature reply.
     */
    private synchronized void RequestConferenceRate()
    {
        if((LoginSettings.GetUserToken() == null) || (LoginSettings.GetUserToken().isEmpty() == true))
        {
            LogCS.d(TAG, "RequestConferenceRate(). Not Logined.");

            return;
        }

        LogCS.d(TAG, "RequestConferenceRate(). Request.");

        if(mConferenceRateDisposable != null)
        {
            mConferenceRateDisposable.dispose();
        }

        mConferenceRateDisposable = UserSingleton.GetOSRetroApiInterface().getConferenceRate(LoginSettings.GetUserToken()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response ->
        {
            LogCS.d(TAG, "RequestConferenceRate(). Answer. " + response);

            // External telephony is on when the reply's flag is non-zero and off when the request
            // fails.
            ApplicationSettings.SetSystemFeatureExternalTelephonyEnable(response.getData().getEnableExternalTelephony() != 0);
        }, e ->
        {
            LogCS.d(TAG, "RequestConferenceRate(). ANSWER FAILED. " + e);

            ApplicationSettings.SetSystemFeatureExternalTelephonyEnable(false);
        });
    }

    /**
     * Reloads the list of conferences the server reports as active and brings CallEngine in line
     * with it, clearing calls that have gone and registering or waking listed ones. nAttempt is 0
     * for a fresh request and grows with each retry; it changes how empty lists and failures are
     * handled.
     */
    private synchronized void RequestConferenceActive(int nAttempt)
    {
        // Requires a user and a non-empty token; without them the call returns before setting the
        // busy flag.
        if((UserSingleton.getInstance().getUser() == null) || (LoginSettings.GetUserToken() == null) || (LoginSettings.GetUserToken().isEmpty() == true))
        {
            LogCS.d(TAG, "RequestConferenceActive(). Not Loggined.");

            return;
        }

        if(mfConferenceActiveRun == true)
        {
            LogCS.d(TAG, "RequestConferenceActive(). Already Run.");

            return;
        }

        mfConferenceActiveRun = true;

        LogCS.d(TAG, "RequestConferenceActive(). Request. nAttempt: " + nAttempt + ". fIsOld: " + mfConferenceActiveOld + ". ");

        if(mConferenceActiveDisposable != null)
        {
            mConferenceActiveDisposable.dispose();
        }

        // The flag is read on every call, so once switched, all later reloads use the old endpoint
        // until it fails.
        if(mfConferenceActiveOld == false)
        {
            mConferenceActiveDisposable = UserSingleton.GetOSRetroApiInterface().conferenceActive(LoginSettings.GetUserToken()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response ->
            {
                LogCS.d(TAG, "RequestConferenceActive(). Answer. nAttempt: " + nAttempt + ". " + response);

                // Cleared first so the nested RequestConferenceActive calls in this callback are
                // not refused as already running.
                mfConferenceActiveRun = false;

                ConferenceActiveModel vConferenceActiveModel = response.getData();

                if(vConferenceActiveModel.list == null)
                {
                    // Server without the new list format, switch to the old request
                    mfConferenceActiveOld = true;

                    RequestConferenceActive(0);
                }
                else
                {
                    // An empty list may have been asked for before this device started its own
                    // call, which the server may not list yet: it must not clear that call.
                    if((vConferenceActiveModel.list.isEmpty() == true) && (CallEngine.GetInstance().IsMyOugoingConference() == true))
                    {
                        return;
                    }

                    // An empty list while a call is active is asked again at once with attempt 1;
                    // at attempt 1 an empty list falls through to clearing the call.
                    if((vConferenceActiveModel.list != null) && (vConferenceActiveModel.list.isEmpty() == true) && (CallEngine.GetInstance().IsActive() == true))
                    {
                        LogCS.d(TAG, "RequestConferenceActive(). Detect missing data.");

                        if(nAttempt == 0)
                        {
                            RequestConferenceActive(1);

                            return;
                        }
                    }

                    // Empty list: every local call state is cleared and a cancel broadcast goes
                    // out with no id.
                    if((vConferenceActiveModel.list == null) || (vConferenceActiveModel.list.isEmpty() == true))
                    {
                        CallServiceHelper.getInstance().processCallComplete();

                        ScreenDemonstrationNotification.NotificationRemove();

                        CallEngine.GetInstance().ClearConferenceData(null);

                        CallEngine.GetInstance().ClearAvailableConferenceData(true, null);

                        CallEngine.GetInstance().ClearCompleteConferenceData();

                        CallEngine.SendBroadcastCancelCall(GetInstance(), null);
                    }
                    else
                    {
                        // Available data is cleared once, then each listed conference is processed
                        // in order; the first entry decides which user id the request-active
                        // broadcast names.
                        CallEngine.GetInstance().ClearAvailableConferenceData(true, null);

                        for(CallActiveModel vItem : vConferenceActiveModel.list)
                        {
                            RequestConferenceActiveProcess(vItem, nAttempt);
                        }

                        CallActiveModel vActiveModel = vConferenceActiveModel.list.get(0);

                        String szUserId;

                        // typeUnion 3 names the room without its prefix; otherwise it names the
                        // other party, the target when this user started the call and the
                        // initiator otherwise.
                        if(vActiveModel.getTypeUnion() == 3)
                        {
                            szUserId = Utils.removeRoomTypePrefix(vActiveModel.getRoomID());
                        }
                        else
                        {
                            if(UserSingleton.getInstance().getUser()._id.equals(vActiveModel.getUserInitiate()) == true)
                            {
                                szUserId = vActiveModel.getTargetId();
                            }
                            else
                            {
                                szUserId = vActiveModel.getUserInitiate();
                            }
                        }

                        CallEngine.SendBroadcastRequestConferenceActive(GetInstance(), szUserId);
                    }
                }
            }, e ->
            {
                LogCS.d(TAG, "RequestConferenceActive(). ANSWER FAILED. " + e);

                mfConferenceActiveRun = false;

                // Internet on: LoginCheckStatus runs before each retry. The first failure retries
                // once the check returns; later ones wait one second before the check.
                if(NetworkConnectivityManager.IsInternetActive() == true)
                {
                    if(nAttempt > 0)
                    {
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                LoginSettings.LoginCheckStatus(new LoginSettings.LoginCallback()
                                {
                                    @Override
                                    public void onCallback()
                                    {
                                        RequestConferenceActive(nAttempt+1);
                                    }
                                });
                            }
                        }, 1000);

                        return;
                    }

                    LoginSettings.LoginCheckStatus(new LoginSettings.LoginCallback()
                    {
                        @Override
                        public void onCallback()
                        {
                            RequestConferenceActive(nAttempt+1);
                        }
                    });
                }
                else
                {
                    LogCS.d(TAG, "RequestConferenceActive(). ANSWER FAILED. --> Internet OFF");

                    // Internet off: retry every second unless the error was a socket timeout or
                    // the attempt reached 5. Attempts 0 to 4 each schedule a retry and a failure
                    // at attempt 5 gives up, so up to six requests are made.
                    boolean fRetry = true;

                    if(e instanceof SocketTimeoutException)
                    {
                        LogCS.d(TAG, "RequestConferenceActive(). ANSWER FAILED. --> TimeoutException");

                        fRetry = false;
                    }

                    if(nAttempt >= 5)
                    {
                        fRetry = false;
                    }

                    if(fRetry == true)
                    {
                        LogCS.d(TAG, "RequestConferenceActive(). ANSWER FAILED. --> Retry: " + nAttempt);

                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                RequestConferenceActive(nAttempt+1);
                            }
                        }, 1000);
                    }
                    else
                    {
                        LogCS.d(TAG, "RequestConferenceActive(). ANSWER FAILED. --> ProcessCallComplete()");

                        // Giving up ends an active call with a server message and missed-call
                        // notice; with no active call it clears the same state as an empty list.
                        if(CallEngine.GetInstance().IsActive() == true)
                        {
                            ProcessCallComplete(CallEngine.GetInstance().GetConferenceId(), true, true, false);
                        }
                        else
                        {
                            CallServiceHelper.getInstance().processCallComplete();

                            ScreenDemonstrationNotification.NotificationRemove();

                            CallEngine.GetInstance().ClearConferenceData(null);

                            CallEngine.GetInstance().ClearAvailableConferenceData(true, null);

                            CallEngine.GetInstance().ClearCompleteConferenceData();

                            CallEngine.SendBroadcastCancelCall(GetInstance(), null);
                        }
                    }
                }
            });
        }
        else
        {
            mConferenceActiveDisposable = UserSingleton.GetOSRetroApiInterface().conferenceActiveOld(LoginSettings.GetUserToken()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response ->
            {
                LogCS.d(TAG, "RequestConferenceActiveOld(). Answer. nAttempt: " + nAttempt + ". " + response);

                mfConferenceActiveRun = false;

                List<CallActiveModel> vCallActiveModel = response.getData();
                // The old endpoint returns a bare list and has no guard for this device's own
                // outgoing call; the retry and processing otherwise match the new path.
                if((vCallActiveModel != null) && (vCallActiveModel.isEmpty() == true) && (CallEngine.GetInstance().IsActive() == true))
                {
                    LogCS.d(TAG, "RequestConferenceActive(). Detect missing data.");

                    if(nAttempt == 0)
                    {
                        RequestConferenceActive(1);

                        return;
                    }
                }

                if((vCallActiveModel == null) || (vCallActiveModel.isEmpty() == true))
                {
                    CallServiceHelper.getInstance().processCallComplete();

                    ScreenDemonstrationNotification.NotificationRemove();

                    CallEngine.GetInstance().ClearConferenceData(null);

                    CallEngine.GetInstance().ClearAvailableConferenceData(true, null);

                    CallEngine.GetInstance().ClearCompleteConferenceData();

                    CallEngine.SendBroadcastCancelCall(GetInstance(), null);
                }
                else
                {
                    CallEngine.GetInstance().ClearAvailableConferenceData(true, null);

                    for(CallActiveModel vItem : vCallActiveModel)
                    {
                        RequestConferenceActiveProcess(vItem, nAttempt);
                    }

                    CallActiveModel vActiveModel = vCallActiveModel.get(0);

                    String szUserId;

                    if(vActiveModel.getTypeUnion() == 3)
                    {
                        szUserId = Utils.removeRoomTypePrefix(vActiveModel.getRoomID());
                    }
                    else
                    {
                        if(UserSingleton.getInstance().getUser()._id.equals(vActiveModel.getUserInitiate()) == true)
                        {
                            szUserId = vActiveModel.getTargetId();
                        }
                        else
                        {
                            szUserId = vActiveModel.getUserInitiate();
                        }
                    }

                    CallEngine.SendBroadcastRequestConferenceActive(GetInstance(), szUserId);
                }
            }, e ->
            {
                LogCS.d(TAG, "RequestConferenceActiveOld(). ANSWER FAILED. " + e);

                // An error switches back to the new endpoint for the next call and clears all
                // local call state without retrying.
                mfConferenceActiveRun = false;
                mfConferenceActiveOld = false;

                CallServiceHelper.getInstance().processCallComplete();

                ScreenDemonstrationNotification.NotificationRemove();

                CallEngine.GetInstance().ClearConferenceData(null);

                CallEngine.GetInstance().ClearAvailableConferenceData(true, null);

                CallEngine.GetInstance().ClearCompleteConferenceData();

                CallEngine.SendBroadcastCancelCall(GetInstance(), null);
            });
        }
    }

    /**
     * Folds one server conference entry into CallEngine. It decides whether to process it, meaning
     * wake it as incoming or broadcast it, or only register it as available; some cases return
     * before registering.
     */
    private synchronized void RequestConferenceActiveProcess(CallActiveModel pItem, int nAttempt)
    {
        String szConfId;
        String szType;
        String szUserInitiate;
        String szTargetId;
        int nStatus;
        Boolean fIsGroup;
        Boolean fIsOutgoing;
        Boolean fIsWakeup;
        Boolean fProcess = true;

        // ======================================
        // szConfId
        // ======================================
        szConfId = pItem.get_id();

        // ======================================
        // szType
        // ======================================
        szType = pItem.getCallType();

        // ======================================
        // szUserInitiate
        // ======================================
        szUserInitiate = StringUtilsKt.getNotNullString(pItem.getUserInitiate());

        // ======================================
        // szTargetId
        // ======================================
        switch(pItem.getTypeUnion())
        {
            // typeUnion 2 and 3 are group calls; every other value is direct. The target id loses
            // its room prefix in all three cases.
            case 2:
            {
                fIsGroup = true;
                szTargetId = Utils.removeRoomTypePrefix(pItem.getTargetId());
            }
            break;

            case 3:
            {
                fIsGroup = true;
                szTargetId = Utils.removeRoomTypePrefix(pItem.getTargetId());
            }
            break;

            default:
            {
                fIsGroup = false;
                szTargetId = Utils.removeRoomTypePrefix(pItem.getTargetId());
            }
        }

        // ======================================
        // fIsOutgoing, nStatus
        // ======================================
        fIsOutgoing = true;
        // Without a user list, or without an entry for this user, the call counts as outgoing with
        // status 1.
        nStatus = 1;

        if((pItem.getUsers() != null) && (pItem.getUsers().isEmpty() == false))
        {
            // The last entry for the current user wins
            for(ConfUserInfo vInfoAtom : pItem.getUsers())
            {
                if(UserSingleton.getInstance().getUser()._id.equals(vInfoAtom.id) == true)
                {
                    if(vInfoAtom.typeDirection == 1)
                    {
                        fIsOutgoing = true;
                    }
                    else
                    {
                        fIsOutgoing = false;
                    }

                    nStatus = vInfoAtom.status;
                }
            }
        }

        // Status 2 is never processed; status 1 marks a wakeup. Other statuses, such as 4, are
        // processed without waking.
        if(nStatus == 2)
        {
            fProcess = false;

            LogCS.d(TAG, "RequestConferenceActiveProcess(). Detect Mine Another");
        }

        fIsWakeup = false;

        if(nStatus == 1)
        {
            fIsWakeup = true;

            LogCS.d(TAG, "RequestConferenceActiveProcess(). Wakeup");
        }

        // A call this user started that shows status 1 and a non-outgoing direction is skipped
        // before registering.
        if((UserSingleton.getInstance().getUser()._id.equals(szUserInitiate) == true) && (nStatus == 1) && (fIsOutgoing == false))
        {
            LogCS.d(TAG, "RequestConferenceActiveProcess(). Detect Me Outgoing");

            return;
        }

        // The conference last completed here: a direct call at attempt 0 gets one more reload one
        // second later with attempt 1 and is skipped now; otherwise it is registered but not
        // processed.
        if(CallEngine.GetInstance().GetCompleteConferenceId().equals(szConfId) == true)
        {
            LogCS.d(TAG, "RequestConferenceActiveProcess(). Complete conference: " + szConfId);

            if(fIsGroup == false)
            {
                if(nAttempt == 0)
                {
                    LogCS.d(TAG, "RequestConferenceActiveProcess(). Detect completed conf: " + szConfId);

                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            GetInstance().RequestConferenceActive(nAttempt+1);
                        }
                    }, 1000);

                    return;
                }
            }

            fProcess = false;
        }

        boolean fIsActive = false;

        // While a call is active only that same conference may be processed; any other is
        // registered only.
        if(CallEngine.GetInstance().IsActive() == true)
        {
            if(CallEngine.GetInstance().IsConferenceId(szConfId) == true)
            {
                fIsActive = true;

                LogCS.d(TAG, "RequestConferenceActiveProcess(). Detect Active conference");
            }
            else
            {
                fProcess = false;

                LogCS.d(TAG, "RequestConferenceActiveProcess(). Detect Other conference");
            }
        }

        // A non-zero silent flag, or the app in the background with notifications off, also blocks
        // processing.
        if(pItem.getSilentNotification() != 0)
        {
            fProcess = false;

            LogCS.d(TAG, "RequestConferenceActiveProcess(). Detect SilentNotification");
        }

        if((ApplicationStateManager.IsApplicationActive() == false) && (ApplicationSettings.GetNotifications() == false))
        {
            fProcess = false;

            LogCS.d(TAG, "RequestConferenceActiveProcess(). Detect NO Notifications (SILENT)");
        }

        //
        // SetAvailableConferenceData
        //
        CallEngine.GetInstance().SetAvailableConferenceData(szConfId, szTargetId, pItem.getUserInitiate(), szType, fIsOutgoing, fIsGroup, pItem);

        //
        // Process
        //
        if(fProcess == true)
        {
            // Wakeup: CallEngine is set to this incoming call with no info yet and the wakeup flag
            // is set, so the next RunPoll tick checks the socket. Otherwise a conference that is
            // not the active one has its data cleared by id and gets a call-start broadcast.
            if(fIsWakeup == true)
            {
                CallEngine.GetInstance().SetConferenceIncoming(szConfId, null);

                ApplicationStateManager.SetApplicationWakeup();
            }
            else
            {
                if(fIsActive == false)
                {
                    CallEngine.GetInstance().ClearConferenceData(szConfId);

                    CallEngine.SendBroadcastCallStart(ForegroundService.GetInstance(), szConfId);
                }
            }
        }
        else
        {
            //
            // Clear
            //
            if(fIsActive == false)
            {
                CallEngine.GetInstance().ClearConferenceData(szConfId);
            }
        }
    }

    /**
     * Fetches one conference's details by id; fAccept true means the user already chose to answer.
     * A different active call skips the request, and only one info request runs at a time.
     */
    private synchronized void RequestConferenceInfo(String szConfId, Boolean fAccept)
    {
        if((CallEngine.GetInstance().IsActive() == true) && (CallEngine.GetInstance().IsIncomingPendingConfId(szConfId) == false))
        {
            LogCS.d(TAG, "RequestConferenceInfo(). Skip Busy. ConfId: " + szConfId);

            return;
        }

        if(mszConferenceInfoConfId != null)
        {
            LogCS.d(TAG, "RequestConferenceInfo(). Skip Retry. ConfId: " + szConfId);

            return;
        }

        mszConferenceInfoConfId = szConfId;

        LogCS.d(TAG, "RequestConferenceInfo(). Request. ConfId: " + szConfId + ". fAccept: " + fAccept);

        if(mConferenceInfoDisposable != null)
        {
            mConferenceInfoDisposable.dispose();
        }

        mConferenceInfoDisposable = UserSingleton.GetOSRetroApiInterface().conferenceInfo(LoginSettings.GetUserToken(), szConfId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response ->
        {
            LogCS.d(TAG, "RequestConferenceInfo(). Answer. " + response);

            // RequestConferenceInfoProcess runs before the marker is cleared, so inside it
            // mszConferenceInfoConfId still equals szConfId.
            RequestConferenceInfoProcess(response.getData(), szConfId, fAccept);

            mszConferenceInfoConfId = null;
        }, e ->
        {
            LogCS.d(TAG, "RequestConferenceInfo(). ANSWER FAILED. " + e);

            // A failed lookup for the pending incoming call ends it with a server message and
            // missed-call notice; other failures only reset the marker.
            if(CallEngine.GetInstance().IsIncomingPendingConfId(szConfId) == true)
            {
                ProcessCallComplete(szConfId,
                        true,
                        true,
                        false);
            }

            mszConferenceInfoConfId = null;
        });
    }

    /**
     * Turns a conference info reply into CallEngine state, with rules close to
     * RequestConferenceActiveProcess but differing where noted below.
     */
    private synchronized void RequestConferenceInfoProcess(ConferenceCallResponseModel pInfo, String szConfId, Boolean fAccept)
    {
        // Replies without an id or getMindConfId value are dropped; the busy check is repeated
        // because another call may have started while the request ran.
        if((pInfo.get_id().isEmpty() == true) || (pInfo.getMindConfId().isEmpty() == true))
        {
            LogCS.d(TAG, "RequestConferenceInfoProcess(). Empty Data. ConfId: " + szConfId);

            return;
        }

        if((CallEngine.GetInstance().IsActive() == true) && (CallEngine.GetInstance().IsIncomingPendingConfId(szConfId) == false))
        {
            LogCS.d(TAG, "RequestConferenceInfoProcess(). Skip Busy. ConfId: " + szConfId);

            return;
        }

        String szUserName;
        String szUserInitiate;
        String szType;
        String szTargetId;
        int nStatus;
        Boolean fIsGroup;
        Boolean fIsOutgoing;
        Boolean fIsWakeup;
        Boolean fProcess = true;

        // ======================================
        // szUserName
        // ======================================
        szUserName = pInfo.getUserInitiate();

        // Display name: the info name when non-empty, else the initiator id.
        if((pInfo.getInfo() != null) && (TextUtils.isEmpty(pInfo.getInfo().name) == false))
        {
            szUserName = pInfo.getInfo().name;
        }

        // ======================================
        // szTargetId
        // ======================================
        switch(pInfo.getTypeUnion())
        {
            case 2:
            {
                fIsGroup = true;
                szTargetId = Utils.removeRoomTypePrefix(pInfo.getTargetId());
            }
            break;

            case 3:
            {
                fIsGroup = true;
                szTargetId = Utils.removeRoomTypePrefix(pInfo.getTargetId());
            }
            break;

            default:
            {
                fIsGroup = false;
                szTargetId = Utils.removeRoomTypePrefix(pInfo.getTargetId());
            }
        }

        // ======================================
        // szUserInitiate
        // ======================================
        szUserInitiate = pInfo.getUserInitiate();

        // ======================================
        // szType
        // ======================================
        szType = pInfo.getCallType();

        // ======================================
        // fIsOutgoing
        // ======================================
        fIsOutgoing = true;

        if((pInfo.getUsers() != null) && (pInfo.getUsers().isEmpty() == false))
        {
            // Direction comes from the first user entry, whoever it is, while status below comes
            // from the first entry matching this user, unlike RequestConferenceActiveProcess where
            // the last matching entry wins.
            fIsOutgoing = (pInfo.getUsers().get(0).typeDirection == 1);
        }

        AvatarModel vAvatarModel = null;

        if(pInfo.getInfo() != null)
        {
            vAvatarModel = pInfo.getInfo().avatar;
        }

        if(vAvatarModel == null)
        {
            vAvatarModel = new AvatarModel();
        }

        int nUsersCount = 0;

        if(pInfo.getInfo() != null)
        {
            nUsersCount = pInfo.getInfo().usersCount;
        }

        // ======================================
        // nStatus
        // ======================================
        nStatus = 1;

        if((pInfo.getUsers() != null) && (pInfo.getUsers().isEmpty() == false))
        {
            for(ConfUserInfo vInfoAtom : pInfo.getUsers())
            {
                if(vInfoAtom.id != null)
                {
                    if(vInfoAtom.id.equals(UserSingleton.getInstance().getUser()._id) == true)
                    {
                        nStatus = vInfoAtom.status;

                        break;
                    }
                }
            }
        }

        fIsWakeup = false;

        if(nStatus == 1)
        {
            fIsWakeup = true;

            LogCS.d(TAG, "RequestConferenceInfoProcess(). Wakeup");
        }

        // Needs a getMindConfId value and at least one of target, user, room or group id.
        if((pInfo.getMindConfId() == null) || ((pInfo.getTargetId() == null) && (pInfo.getUserID() == null) && (pInfo.getRoomID() == null) && (pInfo.getGroupID() == null)))
        {
            LogCS.d(TAG, "RequestConferenceInfoProcess(). Answer. Invalid parameters");

            return;
        }

        if(CallEngine.GetInstance().GetCompleteConferenceId().equals(szConfId) == true)
        {
            fProcess = false;

            LogCS.d(TAG, "RequestConferenceInfoProcess(). Complete conference: " + szConfId);
        }

        if(pInfo.getSilentNotification() != 0)
        {
            fProcess = false;

            LogCS.d(TAG, "RequestConferenceInfoProcess(). Detect SilentNotification");
        }

        if((ApplicationStateManager.IsApplicationActive() == false) && (ApplicationSettings.GetNotifications() == false))
        {
            fProcess = false;

            LogCS.d(TAG, "RequestConferenceInfoProcess(). Detect NO Notifications (SILENT)");
        }

        // Only statuses 1, 2 and 4 continue. Any other status, or a non-zero ended time, ends the
        // call with a server message but no notification; the id passed is
        // mszConferenceInfoConfId, which still holds szConfId here.
        if((nStatus != 1) && (nStatus != 2) && (nStatus != 4))
        {
            LogCS.d(TAG, "RequestConferenceInfoProcess(). Answer. Status: " + nStatus);

            ProcessCallComplete(mszConferenceInfoConfId, true, false, false);

            return;
        }

        if((pInfo.getEnded() != null) && (pInfo.getEnded() != 0))
        {
            LogCS.d(TAG, "RequestConferenceInfoProcess(). Answer. Ended: " + pInfo.getEnded());

            ProcessCallComplete(mszConferenceInfoConfId, true, false, false);

            return;
        }

        //
        // Build conference data from the response
        //
        ConferenceCallData vConferenceCallData = new ConferenceCallData(szUserName, nUsersCount, vAvatarModel, new ConferenceCallInitiator(szUserName, nUsersCount, vAvatarModel));

        // Rebuilds the incoming call from the reply; the name, count and avatar fill both the call
        // data and its initiator.
        ConferenceCallInfo vConferenceCallInfo = new ConferenceCallInfo(pInfo.getMindConfId(),
                vConferenceCallData,
                pInfo.getTypeMedia(),
                pInfo.getTypeUnion(),
                pInfo.getTargetId(),
                pInfo.getRoomID(),
                pInfo.getGroupID(),
                pInfo.getChatID(),
                pInfo.getCreated(),
                pInfo.getRecording(),
                pInfo.getUserInitiate(),
                pInfo.getCallType(),
                pInfo.isStreamingActive());

        ConferenceCallReceived vConferenceCallReceived = new ConferenceCallReceived(
                szConfId,
                vConferenceCallInfo,
                false);

        List<ConfUserInfo> vConfUserInfoList = new ArrayList<>();

        if((pInfo.getUsers() != null) && (pInfo.getUsers().isEmpty() == false))
        {
            vConfUserInfoList = pInfo.getUsers();
        }

        // The room id is passed twice, as given and with its prefix removed. The user list is the
        // reply's or an empty list.
        CallActiveModel vActiveModel = new CallActiveModel(szConfId,
                pInfo.getTypeMedia(),
                pInfo.getTypeUnion(),
                pInfo.getUserInitiate(),
                pInfo.getRoomID(),
                Utils.removeRoomTypePrefix(pInfo.getRoomID()),
                pInfo.getCreated(),
                pInfo.getEnded(),
                pInfo.getRecording(),
                pInfo.getMindConfId(),
                pInfo.getCallType(),
                pInfo.getSilentNotification(),
                vConfUserInfoList,
                Boolean.valueOf(pInfo.isStreamingActive()));

        //
        // SetAvailableConferenceData
        //
        CallEngine.GetInstance().SetAvailableConferenceData(szConfId, szTargetId, szUserInitiate, szType, fIsOutgoing, fIsGroup, vActiveModel);

        //
        // Process
        //
        if(fProcess == true)
        {
            // When processing is allowed: status 1 with fAccept sets the call incoming, marks it
            // received and accepts it at once; status 1 without fAccept goes through
            // ProcessIncomingCallRequest with all its filters; statuses 2 and 4 clear the data by
            // id and broadcast a call start.
            if(fIsWakeup == true)
            {
                if(fAccept == true)
                {
                    CallEngine.GetInstance().SetConferenceIncoming(szConfId, vConferenceCallInfo);

                    CallEngine.SendMessageConferenceReceived(szConfId);

                    ProcessIncomingCallAccept(szConfId, false);
                }
                else
                {
                    ProcessIncomingCallRequest(vConferenceCallReceived);
                }
            }
            else
            {
                CallEngine.GetInstance().ClearConferenceData(szConfId);

                CallEngine.SendBroadcastCallStart(ForegroundService.GetInstance(), szConfId);
            }
        }
        else
        {
            //
            // Clear
            //
            CallEngine.GetInstance().ClearConferenceData(szConfId);
        }
    }

    //
    // Muted Lists Logic
    //
    private MessageRecievedEvent mMutedListMessageEvent = null;
    private ConferenceCallReceived mMutedListConferenceEvent = null;
    private Disposable mMutedListDisposable = null;
    private int mMutedListAttempt = 0;

    /**
     * Holds a message or an incoming call until the server's muted list says whether it should
     * notify; either argument may be null.
     */
    private synchronized void RequestMutedList(MessageRecievedEvent pMessageEvent, ConferenceCallReceived pConferenceEvent)
    {
        // One muted-list request at a time. A later event while one is pending replaces the stored
        // one of the same kind, so only the newest message or call is handled when the answer
        // comes; the replaced one gets nothing.
        if((mMutedListMessageEvent != null) || (mMutedListConferenceEvent != null))
        {
            if(pMessageEvent != null)
            {
                if(mMutedListMessageEvent != pMessageEvent)
                {
                    LogCS.d(TAG, "RequestMutedList(). Replace MessageEvent: " + pMessageEvent);

                    mMutedListMessageEvent = pMessageEvent;
                }
            }

            if(pConferenceEvent != null)
            {
                if(mMutedListConferenceEvent != pConferenceEvent)
                {
                    LogCS.d(TAG, "RequestMutedList(). Replace ConferenceEvent: " + pConferenceEvent);

                    mMutedListConferenceEvent = pConferenceEvent;
                }
            }

            LogCS.d(TAG, "RequestMutedList(). Exit.");

            return;
        }

        mMutedListMessageEvent = pMessageEvent;
        mMutedListConferenceEvent = pConferenceEvent;

        LogCS.d(TAG, "RequestMutedList(). Request.");

        if(mMutedListDisposable != null)
        {
            mMutedListDisposable.dispose();
        }

        mMutedListDisposable = UserSingleton.GetRoomRetroApiInterface().getMutedList(LoginSettings.GetUserToken(), UserSingleton.getUUID()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(model ->
        {
            LogCS.d(TAG, "RequestMutedList(). Answer. " + model);

            // The answer is checked against whichever events are stored at that moment, which may
            // be replacements that arrived meanwhile.
            MutedListModel.MutedListDataModel mMutedListData = model.data;
            boolean fMuted = false;

            String szUserId = null;
            String szRoomId = null;
            String szGroupId = null;
            boolean fIsGroup = false;

            // For a message, a room object makes it a group and its room id is checked; the group
            // id stays null, so only the rooms list applies to group messages.
            if(mMutedListMessageEvent != null)
            {
                szUserId = mMutedListMessageEvent.getMessage().userID;

                if(mMutedListMessageEvent.getMessage().room != null)
                {
                    fIsGroup = true;
                    szRoomId = mMutedListMessageEvent.getMessage().room._id;
                }
            }

            // For a call, the ids come from CallEngine's current conference rather than from the
            // event, so they rely on ProcessIncomingCallRequest having set it first. These values
            // are written after the message's.
            if(mMutedListConferenceEvent != null)
            {
                szUserId = CallEngine.GetInstance().GetConferenceInfo().getUserInitiate();

                fIsGroup = CallEngine.GetInstance().IsConferenceGroup();
                if(fIsGroup == true)
                {
                    szGroupId = CallEngine.GetInstance().GetConferenceInfo().getGroupID();
                    szRoomId = CallEngine.GetInstance().GetConferenceInfo().getRoomID();
                }
            }

            // Direct chats are matched against the muted users, groups against the muted groups
            // and rooms; one hit is enough.
            if((fIsGroup == false) && (szUserId != null) && (szUserId.isEmpty() == false))
            {
                for(UserModel vItem : mMutedListData.users)
                {
                    if((vItem._id != null) && (vItem._id.equals(szUserId) == true))
                    {
                        LogCS.d(TAG, "RequestMutedList(). User " + szUserId + " is MUTED");

                        fMuted = true;

                        break;
                    }
                }
            }

            if((fIsGroup == true) && (szGroupId != null) && (szGroupId.isEmpty() == false))
            {
                for(GroupModel vItem : mMutedListData.groups)
                {
                    if((vItem._id != null) && (vItem._id.equals(szGroupId) == true))
                    {
                        LogCS.d(TAG, "RequestMutedList(). Group " + szGroupId + " is MUTED");

                        fMuted = true;

                        break;
                    }
                }
            }

            if((fIsGroup == true) && (szRoomId != null) && (szRoomId.isEmpty() == false))
            {
                for(RoomModel vItem : mMutedListData.rooms)
                {
                    if((vItem._id != null) && (vItem._id.equals(Utils.removeRoomTypePrefix(szRoomId)) == true))
                    {
                        LogCS.d(TAG, "RequestMutedList(). Room " + szRoomId + " is MUTED");

                        fMuted = true;

                        break;
                    }
                }
            }

            if(fMuted == true)
            {
                LogCS.d(TAG, "RequestMutedList(). Detect MUTED.");

                if(mMutedListMessageEvent != null)
                {
                    if(fIsGroup == true)
                    {
                        // The prefixes are @ followed by this user's name and @ followed by the
                        // all_participants string; a muted group message without either, and any
                        // muted direct message, is dropped.
                        String szMentionMessagePrefix = "@" + UserSingleton.getInstance().getUser().name;
                        String szMentionMessagePrefixAll = "@" + MainApp.appContext.getString(R.string.all_participants);

                        if(mMutedListMessageEvent.getMessage().message != null)
                        {
                            // A mention still notifies in a muted chat
                            if(mMutedListMessageEvent.getMessage().message.startsWith(szMentionMessagePrefix) || mMutedListMessageEvent.getMessage().message.startsWith(szMentionMessagePrefixAll))
                            {
                                LogCS.d(TAG, "RequestMutedList(). Detect MUTED --> Personal.");

                                ProcessMessageAccept(mMutedListMessageEvent);
                            }
                        }
                    }
                }

                // A muted call is marked muted in CallEngine and published on the bus without
                // ringing.
                if(mMutedListConferenceEvent != null)
                {
                    CallEngine.GetInstance().SetMuted(true);

                    RxBus.getInstance().send(new GetCallConferenceEvent(mMutedListConferenceEvent));
                }
            }
            else
            {
                if(mMutedListMessageEvent != null)
                {
                    ProcessMessageAccept(mMutedListMessageEvent);
                }

                if(mMutedListConferenceEvent != null)
                {
                    ProcessIncomingCallRing(mMutedListConferenceEvent);
                }
            }

            // Reset after every answer so the next request is not seen as already pending.
            mMutedListMessageEvent = null;
            mMutedListConferenceEvent = null;

            mMutedListAttempt = 0;
        }, e ->
        {
            LogCS.d(TAG, "RequestMutedList(). ANSWER FAILED. " + e);

            // Each failure counts one attempt; a socket timeout jumps straight to 5, which ends
            // retrying. Four failures retry and the fifth, or any timeout, notifies as if not
            // muted.
            mMutedListAttempt++;

            if(e instanceof SocketTimeoutException)
            {
                mMutedListAttempt = 5;
            }

            if((mMutedListAttempt < 5) && (LoginSettings.UserSettingsIsValid() == true))
            {
                LogCS.d(TAG, "RequestMutedList() --> LoginCheckStatus()");

                // The stored events are taken out and cleared before the retry, since
                // RequestMutedList would otherwise see them and treat the retry as a duplicate.
                MessageRecievedEvent vMessageEvent = mMutedListMessageEvent;
                ConferenceCallReceived vConferenceEvent = mMutedListConferenceEvent;

                mMutedListMessageEvent = null;
                mMutedListConferenceEvent = null;

                LoginSettings.LoginCheckStatus(new LoginSettings.LoginCallback()
                {
                    @Override
                    public void onCallback()
                    {
                        RequestMutedList(vMessageEvent, vConferenceEvent);
                    }
                });

                return;
            }

            // After giving up, messages and calls go ahead unmuted and the counter resets.
            if(mMutedListMessageEvent != null)
            {
                ProcessMessageAccept(mMutedListMessageEvent);
            }

            if(mMutedListConferenceEvent != null)
            {
                ProcessIncomingCallRing(mMutedListConferenceEvent);
            }

            mMutedListMessageEvent = null;
            mMutedListConferenceEvent = null;

            mMutedListAttempt = 0;
        });
    }

    //****************************************************************************************************************************************************************************************************
    // Public methods
    //****************************************************************************************************************************************************************************************************

    //
    // CreateMessageEvent()
    //
    public static MessageRecievedEvent CreateMessageEvent(String szUserName, String szUserId, String szRoomId, String szIconPath, String szId, int nType, String szMessage, int nRoomReadOnly, int nIsSilent)
    {
        LogCS.d(TAG, "CreateMessageEvent(). " +
                "szUserName: " + szUserName +
                ". szUserId: " + szUserId +
                ". szRoomId: " + szRoomId +
                ". szIconPath: " + szIconPath +
                ". szId: " + szId +
                ". nType: " + nType +
                ". szMessage: " + szMessage +
                ". nRoomReadOnly: " + nRoomReadOnly +
                ". nIsSilent: " + nIsSilent +
                ". ");

        // Builds a minimal Message with user, avatar and thumbnail objects so
        // ProcessMessageRequest and ProcessMessageAccept can read them without null checks; roomID
        // is left unset.
        Message vMessage = new Message();

        vMessage.user = new UserModel();
        vMessage.user.avatar = new AvatarModel();
        vMessage.user.avatar.thumbnail = new ImageAvatarModel();
        vMessage._id = szId;
        vMessage.type = nType;
        vMessage.message = szMessage;
        vMessage.userID = szUserId;
        vMessage.user.name = szUserName;
        vMessage.user.avatar.thumbnail.nameOnServer = szIconPath;
        vMessage.silent = nIsSilent;

        // A room is attached only when a room id is given, stored without its type prefix and with
        // the read-only flag; a null id yields a direct-chat message.
        if(szRoomId != null)
        {
            vMessage.room = new RoomModel();
            vMessage.room._id = Utils.removeRoomTypePrefix(szRoomId);
            vMessage.room.readOnly = nRoomReadOnly;
        }

        return new MessageRecievedEvent(vMessage);
    }
}
