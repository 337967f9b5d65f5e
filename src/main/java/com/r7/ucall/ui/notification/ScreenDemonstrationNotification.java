/*
 * Builds the ongoing notification shown during screen demonstration and receives its stop tap.
 * NotificationStartScreenDemonstration makes a small and a large custom layout titled with the
 * call initiator's name. Both layouts send one stop broadcast aimed at this class, while a tap on
 * the body opens the meeting screen. onReceive turns that broadcast into a stop request for the
 * current conference. NotificationRemove cancels by the shared id, so that id and the service's
 * must match.
 */
package com.r7.ucall.ui.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.r7.ucall.MainApp;
import com.r7.ucall.R;
import com.r7.ucall.ui.call.CallEngine;
import com.r7.ucall.ui.call.call.MeetingActivity;
import com.r7.ucall.ui.call.call.screen_demonstration.ScreenDemonstrationEngine;
import com.r7.ucall.utils.LogCS;

/**
 * Notification shown while the screen is being demonstrated in a call. The screen demonstration
 * service runs in the foreground with it. Its stop button comes back to this receiver, which asks
 * for the demonstration to stop the same way the end of the media projection does.
 */
public class ScreenDemonstrationNotification extends BroadcastReceiver {

    private static final String TAG = "[ScreenDemonstrationNotification]";

    /**
     * The service passes this id to startForeground as well.
     */
    private static final int NOTIFY_SCREEN_DEMONSTRATION_ID = 300;

    /**
     * onReceive compares against this string, so the stop button's intent and the check must use
     * this same value.
     */
    public static final String ACTION_SCREEN_DEMONSTRATION_STOP = "com.r7.ucall.ScreenDemonstrationNotification.ACTION_SCREEN_DEMONSTRATION_STOP";

    @Override
    public void onReceive(Context pContext, Intent pIntent) {
        LogCS.d(TAG, "onReceive(). Action: " + pIntent.getAction());
        // Any other action is only logged. The conference id is read when the button is tapped,
        // not when the notification was built.
        if (ACTION_SCREEN_DEMONSTRATION_STOP.equals(pIntent.getAction())) {
            ScreenDemonstrationEngine.sendBroadcastRequestScreenDemonstrationStop(MainApp.appContext, CallEngine.GetInstance().GetConferenceId());
        }
    }

    /**
     * Builds the notification for the service to show; it is not posted here.
     */
    public static Notification NotificationStartScreenDemonstration() {
        LogCS.d(TAG, "NotificationStartScreenDemonstration().");

        Context context = MainApp.appContext;
        String szTitle = CallEngine.GetInstance().GetInitiatorName();
        // A null, empty or blank initiator name falls back to the app name. The trim afterwards
        // strips surrounding spaces, so "  Host  " shows as "Host".
        if (szTitle == null || szTitle.trim().isEmpty()) {
            szTitle = MainApp.appContextLocale.getString(R.string.app_name);
        }
        szTitle = szTitle.trim();
        String szStopText = MainApp.appContextLocale.getString(R.string.disable_screen_demonstration);

        Intent mIntent = MeetingActivity.Companion.newIntentNotification(context);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any existing PendingIntent for the same
        // intent and refreshes its extras. FLAG_IMMUTABLE stops the system from filling it in.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The explicit component means the stop broadcast is delivered to this receiver class
        // only.
        Intent mIntentStop = new Intent(context, ScreenDemonstrationNotification.class);
        mIntentStop.setAction(ACTION_SCREEN_DEMONSTRATION_STOP);
        PendingIntent btnStopPendingIntent = PendingIntent.getBroadcast(context, 0, mIntentStop, PendingIntent.FLAG_IMMUTABLE);

        RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_screen_demonstration);
        mRemoteViews.setTextViewText(R.id.tv_title, szTitle);
        mRemoteViews.setTextViewText(R.id.tv_message, szStopText);
        mRemoteViews.setTextViewText(R.id.button_stop_text, szStopText);
        mRemoteViews.setImageViewResource(R.id.iv_avatar, R.mipmap.ic_launcher_round);
        mRemoteViews.setOnClickPendingIntent(R.id.button_stop, btnStopPendingIntent);

        RemoteViews mSmallContentView = new RemoteViews(context.getPackageName(), R.layout.notification_screen_demonstration_small);
        mSmallContentView.setTextViewText(R.id.tv_title, szTitle);
        mSmallContentView.setTextViewText(R.id.tv_message, szStopText);
        mSmallContentView.setImageViewResource(R.id.iv_avatar, R.mipmap.ic_launcher_round);
        // The large layout has a text button and the small one an image button. Both fire the same
        // stop broadcast.
        mSmallContentView.setOnClickPendingIntent(R.id.button_stop_image, btnStopPendingIntent);

        // Only the night bits of uiMode matter for the title colour.
        int nUiMode = MainApp.appContextLocale.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Night mode gives a white title. Day mode and an undefined mode both give black.
        int color = (nUiMode == Configuration.UI_MODE_NIGHT_YES) ? Color.WHITE : Color.BLACK;
        mRemoteViews.setTextColor(R.id.tv_title, color);
        mSmallContentView.setTextColor(R.id.tv_title, color);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, MainApp.CHANNEL_CALL_ID);
        mBuilder.setSmallIcon(R.mipmap.ic_small_notification_icon);
        mBuilder.setContentTitle(szTitle);
        mBuilder.setContentText(szStopText);
        mBuilder.setContentIntent(pendingIntent);
        // No default sound, vibration or lights, plus low priority, so starting a demonstration
        // does not alert the user. Ongoing keeps the notification from being swiped away.
        mBuilder.setDefaults(0);
        mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        mBuilder.setOngoing(true);
        mBuilder.setShowWhen(false);
        mBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
        // The decorated style keeps the system's icon and header around the custom views. The
        // small view is used when collapsed and the large one when expanded.
        mBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        mBuilder.setCustomContentView(mSmallContentView);
        mBuilder.setCustomBigContentView(mRemoteViews);

        return mBuilder.build();
    }

    public static void NotificationRemove() {
        LogCS.d(TAG, "NotificationRemove().");
        NotificationManager mNotifyManager = (NotificationManager) MainApp.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService may return null, and then nothing is cancelled.
        if (mNotifyManager != null) {
            mNotifyManager.cancel(NOTIFY_SCREEN_DEMONSTRATION_ID);
        }
    }
}
