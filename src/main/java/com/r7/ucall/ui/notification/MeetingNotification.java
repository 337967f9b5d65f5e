/*
 * Shows one ongoing call notification, under a single id, for an incoming, outgoing or conference
 * call, and as a broadcast receiver handles taps on its buttons. Each public Notification* method
 * checks the notifications setting and then runs an AsyncTask. The task reads the caller name and
 * avatar URL from CallEngine, builds pending intents aimed at this receiver or at the call
 * activities, fills a large and a small RemoteViews, and passes them to CreateNotify. CreateNotify
 * loads the avatar, posts through the cached NotificationManager and, once ForegroundService is
 * initialized, makes the notification the service's foreground notification. onReceive hands each
 * action to the open call activity kept in ApplicationSettings, or otherwise acts itself and
 * removes the notification.
 */
package com.r7.ucall.ui.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.r7.ucall.MainApp;
import com.r7.ucall.R;
import com.r7.ucall.models.events.CallRequestEvent;
import com.r7.ucall.ui.call.CallEngine;
import com.r7.ucall.ui.call.call.MeetingActivity;
import com.r7.ucall.ui.call.incoming.IncomingCallActivityNew;
import com.r7.ucall.ui.home.settings.ApplicationSettings;
import com.r7.ucall.utils.ForegroundService;
import com.r7.ucall.utils.LogCS;
import com.r7.ucall.utils.RxBus;
import com.r7.ucall.utils.Utils;

/**
 * Registered as the target of explicit intents built below, so each button tap comes back here
 * with one of the four ACTION_* strings as its action.
 */
public class MeetingNotification extends BroadcastReceiver {

    private static final String TAG = "[MeetingNotification]";

    /**
     * Shared by all three call kinds, so posting one kind replaces whatever call notification is
     * already shown, and NotificationRemove clears any of them with a single cancel.
     */
    private static final int NOTIFY_CALL_ID = 100;

    /**
     * The four action strings are set on intents created by this class and matched by exact equals
     * in onReceive, so renaming one requires no other change.
     */
    public static final String ACTION_INCOMING_ACCEPT = "com.r7.ucall.MeetingNotification.ACTION_INCOMING_ACCEPT";
    public static final String ACTION_INCOMING_CANCEL = "com.r7.ucall.MeetingNotification.ACTION_INCOMING_CANCEL";
    public static final String ACTION_OUTGOING_CANCEL = "com.r7.ucall.MeetingNotification.ACTION_OUTGOING_CANCEL";
    public static final String ACTION_CONFERENCE_END = "com.r7.ucall.MeetingNotification.ACTION_CONFERENCE_END";

    /**
     * Used both as the builder's channel and as the channel id CreateNotifyManager creates; on
     * Android O and later the notification is only shown if a channel with this id exists.
     */
    private static final String CHANNEL_CALL_ID = "com.r7.ucall.Meeting";

    /**
     * Filled lazily by CreateNotifyManager and reused afterwards; NotificationRemove uses its own
     * local lookup, not this field.
     */
    private static NotificationManager mNotifyManager = null;

    @Override
    public void onReceive(Context pContext, Intent pIntent) {
        LogCS.d(TAG, "onReceive(). Action: " + pIntent.getAction());
        // An intent without an action matches none of the branches, so it is dropped here before
        // getAction() is compared.
        if(pIntent.getAction() == null || pIntent.getAction().isEmpty()){
            return;
        }
        // The four checks are separate ifs, but the action strings differ, so at most one branch
        // runs per broadcast.
        if(pIntent.getAction().equals(ACTION_INCOMING_ACCEPT)){
            // When the incoming-call screen is open, accepting is left to it; only the else branch
            // removes the notification from here.
            if(ApplicationSettings.mIncomingCallActivity != null) {
                ApplicationSettings.mIncomingCallActivity.acceptCall();
            }
            else{
                // Starts the incoming-call screen for the conference from
                // GetConferenceCallReceived, passing true as the last argument, the same value
                // used by the accept intent built when overlay permission is missing.
                Intent Intent = IncomingCallActivityNew.Companion.newIntent(MainApp.appContext, CallEngine.GetInstance().GetConferenceCallReceived(), 0, System.currentTimeMillis(), true);
                IncomingCallActivityNew.Companion.performStartActivity(Intent);

                NotificationRemove();
            }
        }
        if(pIntent.getAction().equals(ACTION_INCOMING_CANCEL)){
            if(ApplicationSettings.mIncomingCallActivity != null) {
                ApplicationSettings.mIncomingCallActivity.cancelCall();
            }
            else{
                // With no screen open, the cancel request goes out over RxBus as a CancelCall
                // event carrying the received conference's id; GetConferenceCallReceived must not
                // return null here.
                RxBus.getInstance().send(new CallRequestEvent(ForegroundService.CallActions.CancelCall, CallEngine.GetInstance().GetConferenceCallReceived().getConfId()));

                NotificationRemove();
            }
        }
        // Outgoing cancel goes to the meeting screen when it exists, otherwise the same CancelCall
        // event as for an incoming call is sent.
        if(pIntent.getAction().equals(ACTION_OUTGOING_CANCEL)){
            if(ApplicationSettings.mMeetingActivity != null) {
                ApplicationSettings.mMeetingActivity.sendCancelCall();
            }
            else{
                RxBus.getInstance().send(new CallRequestEvent(ForegroundService.CallActions.CancelCall, CallEngine.GetInstance().GetConferenceCallReceived().getConfId()));

                NotificationRemove();
            }
        }
        // Ending a conference is handled exactly like cancelling an outgoing call: the same
        // activity method or the same CancelCall event.
        if(pIntent.getAction().equals(ACTION_CONFERENCE_END)){
            if(ApplicationSettings.mMeetingActivity != null) {
                ApplicationSettings.mMeetingActivity.sendCancelCall();
            }
            else{
                RxBus.getInstance().send(new CallRequestEvent(ForegroundService.CallActions.CancelCall, CallEngine.GetInstance().GetConferenceCallReceived().getConfId()));

                NotificationRemove();
            }
        }
    }


    /**
     * Создание уведомления о текущем звонке
     */
    private static NotificationCompat.Builder CreateNotifyBuilder(String pText){

        // Each call returns a fresh builder; the three tasks add their own content intent and
        // custom views before CreateNotify builds it.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(MainApp.appContext, CHANNEL_CALL_ID);
        mBuilder.setCategory(Notification.CATEGORY_CALL);
        mBuilder.setSmallIcon(R.mipmap.ic_small_notification_icon);
        mBuilder.setContentTitle(MainApp.appContextLocale.getString(R.string.app_name));
        mBuilder.setContentText(pText);
        // Zero defaults means no default sound, vibration or lights are requested by the
        // notification itself.
        mBuilder.setDefaults(0);
        mBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
        // Ongoing notifications cannot be swiped away, so this one stays until NotificationRemove
        // or stopForeground clears it.
        mBuilder.setOngoing(true);
        mBuilder.setShowWhen(false);
        // Priority only matters before Android O; from O on the channel's IMPORTANCE_LOW decides
        // how it is shown.
        mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

        return mBuilder;
    }

    public static NotificationManager CreateNotifyManager(){

        // Returning the cached manager means the channel below is set up at most once per process,
        // on the first call that obtains a manager.
        if(mNotifyManager != null) {
            return mNotifyManager;
        }

        mNotifyManager = (NotificationManager) MainApp.appContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // The field stays null in this case, so a later call tries again.
        if(mNotifyManager == null) {
            LogCS.d(TAG, "NotificationManager is null");
            return null;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            try{
                // Any existing channel with this id is deleted first; a failure here is printed
                // and ignored so channel creation still runs.
                mNotifyManager.deleteNotificationChannel(CHANNEL_CALL_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Low importance together with disabled lights and vibration keeps the call
            // notification silent; the call screens are reached through its intents.
            NotificationChannel Channel = new NotificationChannel(CHANNEL_CALL_ID, MainApp.appContextLocale.getString(R.string.notification_channel_calls), NotificationManager.IMPORTANCE_LOW);
            Channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            Channel.enableLights(false);
            Channel.enableVibration(false);
            Channel.setDescription(MainApp.appContextLocale.getString(R.string.notification_channel_calls_description));
            mNotifyManager.createNotificationChannel(Channel);
        }

        return mNotifyManager;
    }


    /**
     * Shared final step of the three tasks: picks the avatar, attaches both views, posts the
     * notification and, when possible, promotes it to foreground.
     */
    private static void CreateNotify(int pNotifyId, String pIconPath, RemoteViews pRemoteViews, RemoteViews pSmallContenView, NotificationCompat.Builder pBuilder){

        // Message notifications are cleared first, before the call notification is posted.
        MessageNotification.NotificationRemove();

        // The avatar is downloaded on the calling thread, which here is always an AsyncTask's
        // background thread; an empty path, a null path or a failed download all fall back to the
        // round launcher icon.
        if(pIconPath != null && !pIconPath.isEmpty()){
            Bitmap icon = Utils.getBitmapFromURL(pIconPath);
            if(icon != null) {
                // The circular bitmap is computed once and set on both views, so collapsed and
                // expanded layouts show the same avatar.
                Bitmap bitmap = Utils.getCircleBitmap(icon, MainApp.appContext);
                pRemoteViews.setImageViewBitmap(R.id.iv_avatar, bitmap);
                pSmallContenView.setImageViewBitmap(R.id.iv_avatar, bitmap);
            }
            else{
                pRemoteViews.setImageViewResource(R.id.iv_avatar, R.mipmap.ic_launcher_round);
                pSmallContenView.setImageViewResource(R.id.iv_avatar, R.mipmap.ic_launcher_round);
            }
        }
        else{
            pRemoteViews.setImageViewResource(R.id.iv_avatar, R.mipmap.ic_launcher_round);
            pSmallContenView.setImageViewResource(R.id.iv_avatar, R.mipmap.ic_launcher_round);
        }

        // The decorated style keeps the system header and uses the small view when collapsed and
        // the large view when expanded.
        pBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        pBuilder.setCustomContentView(pSmallContenView);
        pBuilder.setCustomBigContentView(pRemoteViews);

        NotificationManager pNotifyManager = CreateNotifyManager();
        // Without a manager nothing is posted and the foreground service is left as it was.
        if(pNotifyManager == null)
            return;

        // The same Notification object and id are used for notify and startForeground, so the
        // service takes over the already posted notification instead of showing a second one.
        Notification mNotification = pBuilder.build();
        try {
            pNotifyManager.notify(pNotifyId, mNotification);
            // If the foreground service is not yet initialized, the notification is only posted
            // and the service is not promoted.
            if (ForegroundService.IsInitializeComplete()) {
                int foregroundServiceType = 0;

                // From Android R the microphone service type is passed; between O and R the
                // two-argument form is used; below O startForeground is not called.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    foregroundServiceType = ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE;
                    ForegroundService.GetInstance().startForeground(pNotifyId, mNotification, foregroundServiceType);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ForegroundService.GetInstance().startForeground(pNotifyId, mNotification);
                }
            }
        } catch (Exception e) {
            // Any failure while posting or promoting is printed and swallowed, so callers never
            // see it.
            e.printStackTrace();
        }
    }


    /**
     * Does nothing when notifications are turned off in settings; otherwise the work runs in an
     * AsyncTask because CreateNotify may download the avatar.
     */
    public static void NotificationCallIncoming(){

        LogCS.d(TAG, "NotificationCallIncoming().");

        if(ApplicationSettings.GetNotifications() == false)
            return;

        NotificationTaskCallIncoming mNotificationTaskCallIncoming = new NotificationTaskCallIncoming();
        // AsyncTask.execute runs tasks one at a time on a shared serial executor, so if several
        // notification calls are made, the last one posted wins.
        mNotificationTaskCallIncoming.execute();
    }

    /**
     * Same gate and hand-off as the incoming case, for an outgoing call.
     */
    public static void NotificationCallOutgoing(){

        LogCS.d(TAG, "NotificationCallOutgoing().");

        if(ApplicationSettings.GetNotifications() == false)
            return;

        NotificationTaskCallOutgoing mNotificationTaskCallOutgoing = new NotificationTaskCallOutgoing();
        mNotificationTaskCallOutgoing.execute();
    }

    /**
     * Same gate and hand-off as the incoming case, for a conference call.
     */
    public static void NotificationCallConference(){

        LogCS.d(TAG, "NotificationCallConference().");

        if(ApplicationSettings.GetNotifications() == false)
            return;

        NotificationTaskCallConference mNotificationTaskCallConference = new NotificationTaskCallConference();
        mNotificationTaskCallConference.execute();
    }

    public static void NotificationRemove(){

        LogCS.d(TAG, "NotificationRemove().");
        // Looks the manager up directly instead of through CreateNotifyManager, so removal works
        // even if no notification was ever posted and never touches the channel.
        NotificationManager mNotifyManager = (NotificationManager) MainApp.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if(mNotifyManager != null) {
            // One cancel covers all three call kinds because they share NOTIFY_CALL_ID.
            mNotifyManager.cancel(NOTIFY_CALL_ID);
            if (ForegroundService.IsInitializeComplete()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // stopForeground(true) also removes the service's notification; it is only
                    // called on O and later, the same versions where CreateNotify calls
                    // startForeground.
                    ForegroundService.GetInstance().stopForeground(true);
                }
            }
        }
    }


    /**
     * Builds the outgoing-call notification: tapping the body opens the meeting screen, the cancel
     * button broadcasts ACTION_OUTGOING_CANCEL back to onReceive.
     */
    private static class NotificationTaskCallOutgoing extends AsyncTask<Void, Void, Void> {

        @SuppressLint("WrongThread")
        @Override
        protected Void doInBackground(Void... pParams) {

            // GetInitiatorName must return a non-null name because trim is called on it directly.
            String szUserName = CallEngine.GetInstance().GetInitiatorName().trim();
            String szIconPath = CallEngine.GetInstance().GetAvatarUrl();
            // The text is the localized outgoing_call string, a space, then the trimmed name; with
            // an empty name it ends in a trailing space.
            String szText = String.format("%s %s", MainApp.appContextLocale.getString(R.string.outgoing_call), szUserName);

            LogCS.d(TAG, "NotificationTaskCallOutgoing. szUserName: " + szUserName + ". szIconPath: " + szIconPath + ". szText: " + szText + ".");

            Intent mIntent = MeetingActivity.Companion.newIntentNotification(MainApp.appContext);
            // FLAG_UPDATE_CURRENT refreshes the extras of an existing pending intent with the same
            // request code and equal intent instead of keeping old ones.
            PendingIntent pendingIntent = PendingIntent.getActivity(MainApp.appContext, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Intent mIntentCancel = new Intent(MainApp.appContext, MeetingNotification.class);
            mIntentCancel.setAction(ACTION_OUTGOING_CANCEL);
            // The cancel intent is explicit to this receiver, so the tap arrives in onReceive
            // rather than in another app.
            PendingIntent btnCancelCallPendingIntent = PendingIntent.getBroadcast(MainApp.appContext, 0, mIntentCancel, PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder mBuilder = CreateNotifyBuilder(szText);
            mBuilder.setContentIntent(pendingIntent);

            // Only the large view gets a label on the cancel button; the small view keeps its
            // layout's label but gets the same click action.
            RemoteViews mRemoteViews = new RemoteViews(MainApp.appContext.getPackageName(), R.layout.notification_call_outgoing);
            mRemoteViews.setTextViewText(R.id.tv_title, szUserName);
            mRemoteViews.setTextViewText(R.id.text_cancel_call, MainApp.appContextLocale.getString(R.string.end_call));
            mRemoteViews.setTextViewText(R.id.tv_message, MainApp.appContextLocale.getString(R.string.outgoing_call));
            mRemoteViews.setOnClickPendingIntent(R.id.button_cancel_call, btnCancelCallPendingIntent);

            RemoteViews mSmallContenView = new RemoteViews(MainApp.appContext.getPackageName(), R.layout.notification_call_outgoing_small);
            mSmallContenView.setTextViewText(R.id.tv_title, szUserName);
            mSmallContenView.setTextViewText(R.id.tv_message, MainApp.appContextLocale.getString(R.string.outgoing_call));
            mSmallContenView.setOnClickPendingIntent(R.id.button_cancel_call, btnCancelCallPendingIntent);

            // Night mode is read from appContextLocale's configuration; for example
            // UI_MODE_NIGHT_YES gives white titles and anything else, including undefined, gives
            // black.
            int nUiMode = MainApp.appContextLocale.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            boolean darkTheme = (nUiMode == Configuration.UI_MODE_NIGHT_YES);

            int color = darkTheme ? Color.WHITE : Color.BLACK;
            mRemoteViews.setTextColor(R.id.tv_title, color);

            // The same colour is recomputed for the small view's title; both views always end up
            // with the same title colour.
            color = darkTheme ? Color.WHITE : Color.BLACK;
            mSmallContenView.setTextColor(R.id.tv_title, color);

            CreateNotify(NOTIFY_CALL_ID, szIconPath, mRemoteViews, mSmallContenView, mBuilder);

            LogCS.d(TAG, szText);

            return null;
        }
    }

    /**
     * Builds the incoming-call notification with accept and ignore buttons; tapping the body opens
     * the incoming-call screen.
     */
    private static class NotificationTaskCallIncoming extends AsyncTask<Void, Void, Void> {

        @SuppressLint("WrongThread")
        @Override
        protected Void doInBackground(Void... pParams) {

            // Same caller data as the outgoing task; the text uses the incoming_call string
            // instead.
            String szUserName = CallEngine.GetInstance().GetInitiatorName().trim();
            String szIconPath = CallEngine.GetInstance().GetAvatarUrl();
            String szText = String.format("%s %s", MainApp.appContextLocale.getString(R.string.incoming_call), szUserName);

            LogCS.d(TAG, "NotificationTaskCallIncoming. szUserName: " + szUserName + ". szIconPath: " + szIconPath + ". szText: " + szText + ".");

            // The body opens the incoming-call screen with false as the last argument, while the
            // accept paths use true.
            Intent intentMain = IncomingCallActivityNew.Companion.newIntent(MainApp.appContext, CallEngine.GetInstance().GetConferenceCallReceived(), 0, System.currentTimeMillis(), false);
            intentMain.setAction(Intent.ACTION_MAIN);
            PendingIntent pendingIntentMain = PendingIntent.getActivity(MainApp.appContext, 0, intentMain, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            PendingIntent btnAcceptCallPendingIntent = null;

            // With overlay permission, accept is routed through onReceive, which uses an open
            // incoming screen or starts one; without it, the accept button opens the incoming
            // screen directly.
            if(ApplicationSettings.OverlayPermissionsGetStatus() == true) {
                Intent mIntentAccept = new Intent(MainApp.appContext, MeetingNotification.class);
                mIntentAccept.setAction(MeetingNotification.ACTION_INCOMING_ACCEPT);
                btnAcceptCallPendingIntent = PendingIntent.getBroadcast(MainApp.appContext, 0, mIntentAccept, PendingIntent.FLAG_IMMUTABLE);
            }
            else{
                Intent intentAccept = IncomingCallActivityNew.Companion.newIntent(MainApp.appContext, CallEngine.GetInstance().GetConferenceCallReceived(), 0, System.currentTimeMillis(), true);
                intentAccept.setAction(Intent.ACTION_MAIN);
                // Request code 1 keeps this pending intent apart from the body's request code 0:
                // both intents target the same activity with ACTION_MAIN, and pending intent
                // matching ignores extras, so with equal codes FLAG_UPDATE_CURRENT would overwrite
                // one with the other.
                btnAcceptCallPendingIntent = PendingIntent.getActivity(MainApp.appContext, 1, intentAccept, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }

            Intent mIntentCancel = new Intent(MainApp.appContext, MeetingNotification.class);
            mIntentCancel.setAction(MeetingNotification.ACTION_INCOMING_CANCEL);
            PendingIntent btnCancelCallPendingIntent = PendingIntent.getBroadcast(MainApp.appContext, 0, mIntentCancel, PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder mBuilder = CreateNotifyBuilder(szText);
            mBuilder.setContentIntent(pendingIntentMain);

            RemoteViews mRemoteViews = new RemoteViews(MainApp.appContext.getPackageName(), R.layout.notification_call_incoming);
            mRemoteViews.setTextViewText(R.id.tv_title, szUserName);
            mRemoteViews.setTextViewText(R.id.tv_message, MainApp.appContextLocale.getString(R.string.incoming_call));
            mRemoteViews.setTextViewText(R.id.text_accept_call, MainApp.appContextLocale.getString(R.string.answer));
            // The cancel button on an incoming call is labelled with the ignore string and
            // broadcasts ACTION_INCOMING_CANCEL.
            mRemoteViews.setTextViewText(R.id.text_cancel_call, MainApp.appContextLocale.getString(R.string.ignore));
            mRemoteViews.setOnClickPendingIntent(R.id.button_accept_call, btnAcceptCallPendingIntent);
            mRemoteViews.setOnClickPendingIntent(R.id.button_cancel_call, btnCancelCallPendingIntent);

            RemoteViews mSmallContenView = new RemoteViews(MainApp.appContext.getPackageName(), R.layout.notification_call_incoming_small);
            mSmallContenView.setTextViewText(R.id.tv_title, szUserName);
            mSmallContenView.setTextViewText(R.id.tv_message, MainApp.appContextLocale.getString(R.string.incoming_call));
            // The small view wires both buttons to the same pending intents as the large view, so
            // either layout behaves the same when tapped.
            mSmallContenView.setOnClickPendingIntent(R.id.button_accept_call, btnAcceptCallPendingIntent);
            mSmallContenView.setOnClickPendingIntent(R.id.button_cancel_call, btnCancelCallPendingIntent);

            int nUiMode = MainApp.appContextLocale.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            boolean darkTheme = (nUiMode == Configuration.UI_MODE_NIGHT_YES);

            int color = darkTheme ? Color.WHITE : Color.BLACK;
            mRemoteViews.setTextColor(R.id.tv_title, color);

            color = darkTheme ? Color.WHITE : Color.BLACK;
            mSmallContenView.setTextColor(R.id.tv_title, color);

            CreateNotify(NOTIFY_CALL_ID, szIconPath, mRemoteViews, mSmallContenView, mBuilder);

            LogCS.d(TAG, szText);

            return null;
        }
    }

    /**
     * Builds the conference notification; it mirrors the outgoing task but uses the meeting
     * layouts, the conference_call text and ACTION_CONFERENCE_END for its button.
     */
    private static class NotificationTaskCallConference extends AsyncTask<Void, Void, Void> {

        @SuppressLint("WrongThread")
        @Override
        protected Void doInBackground(Void... pParams) {

            String szUserName = CallEngine.GetInstance().GetInitiatorName().trim();
            String szIconPath = CallEngine.GetInstance().GetAvatarUrl();
            String szText = String.format("%s %s", MainApp.appContextLocale.getString(R.string.conference_call), szUserName);

            LogCS.d(TAG, "NotificationTaskCallConference. szUserName: " + szUserName + ". szIconPath: " + szIconPath + ". szText: " + szText + ".");

            // The body reopens the meeting screen through the same intent factory the outgoing
            // task uses.
            Intent mIntent = MeetingActivity.Companion.newIntentNotification(MainApp.appContext);
            PendingIntent pendingIntent = PendingIntent.getActivity(MainApp.appContext, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Intent mIntentCancel = new Intent(MainApp.appContext, MeetingNotification.class);
            mIntentCancel.setAction(ACTION_CONFERENCE_END);
            // The broadcast is handled in onReceive exactly like an outgoing cancel.
            PendingIntent btnCancelCallPendingIntent = PendingIntent.getBroadcast(MainApp.appContext, 0, mIntentCancel, PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder mBuilder = CreateNotifyBuilder(szText);
            mBuilder.setContentIntent(pendingIntent);

            RemoteViews mRemoteViews = new RemoteViews(MainApp.appContext.getPackageName(), R.layout.notification_call_meeting);
            mRemoteViews.setTextViewText(R.id.tv_title, szUserName);
            mRemoteViews.setTextViewText(R.id.text_cancel_call, MainApp.appContextLocale.getString(R.string.end_call));
            mRemoteViews.setTextViewText(R.id.tv_message, MainApp.appContextLocale.getString(R.string.conference_call));
            mRemoteViews.setOnClickPendingIntent(R.id.button_cancel_call, btnCancelCallPendingIntent);

            RemoteViews mSmallContenView = new RemoteViews(MainApp.appContext.getPackageName(), R.layout.notification_call_meeting_small);
            mSmallContenView.setTextViewText(R.id.tv_title, szUserName);
            mSmallContenView.setTextViewText(R.id.tv_message, MainApp.appContextLocale.getString(R.string.conference_call));
            mSmallContenView.setOnClickPendingIntent(R.id.button_cancel_call, btnCancelCallPendingIntent);

            int nUiMode = MainApp.appContextLocale.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            boolean darkTheme = (nUiMode == Configuration.UI_MODE_NIGHT_YES);

            int color = darkTheme ? Color.WHITE : Color.BLACK;
            mRemoteViews.setTextColor(R.id.tv_title, color);

            color = darkTheme ? Color.WHITE : Color.BLACK;
            mSmallContenView.setTextColor(R.id.tv_title, color);

            // Shares NOTIFY_CALL_ID, so a conference notification replaces a previous incoming or
            // outgoing one for the same call.
            CreateNotify(NOTIFY_CALL_ID, szIconPath, mRemoteViews, mSmallContenView, mBuilder);

            LogCS.d(TAG, szText);

            return null;
        }
    }
}
