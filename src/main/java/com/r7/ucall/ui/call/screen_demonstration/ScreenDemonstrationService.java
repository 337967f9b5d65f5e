/*
 * Keeps screen capture in the foreground for as long as the engine holds a binding. Binding
 * creates the service, and onCreate posts the sharing notification and calls startForeground,
 * passing the media projection type from API 30. When the last client unbinds, onUnbind drops the
 * foreground state and notification and stops the service. A static field exposes the live
 * instance between onCreate and onDestroy.
 */
package com.r7.ucall.ui.call.screen_demonstration;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.r7.ucall.ui.call.call.MeetingActivity;
import com.r7.ucall.ui.notification.ScreenDemonstrationNotification;
import com.r7.ucall.utils.LogCS;

public class ScreenDemonstrationService extends android.app.Service {

    private static final String TAG = "[ScreenDemonstrationService]";

    private static ScreenDemonstrationService mInstance;
    private final ScreenDemonstrationServiceBinder mScreenDemonstrationServiceBinder = new ScreenDemonstrationServiceBinder();

    // Common
    public static ScreenDemonstrationService getInstance() {
        // Only logs when no instance exists and still returns null, so callers must check the
        // result.
        if (mInstance == null) {

            LogCS.d(TAG, "GetInstance() is null. " + mInstance);
        }

        return mInstance;
    }

    // Intent
    public static Intent createIntentBindService(Context pContext) {
        return new Intent(pContext, com.r7.ucall.ui.call.screen_demonstration.ScreenDemonstrationService.class);
    }

    @Override
    public synchronized void onCreate() {
        super.onCreate();

        LogCS.i(TAG, "onCreate()");

        mInstance = this;

        Notification notification = ScreenDemonstrationNotification.NotificationStartScreenDemonstration();
        // If the notification helper returns null, the service is never moved to the foreground.
        if (notification != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // 300 is the notification id that goes with the foreground state; stopForeground
                // in processDestroy removes that notification.
                startForeground(300,
                        notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForeground(300, notification);
            } else {
                // Below Android 8.0 the service is not moved to the foreground
            }
        }
    }

    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        LogCS.d(TAG, "onDestroy()");

        // Compared before clearing so that an older instance being destroyed cannot wipe a newer
        // instance's reference.
        if (mInstance == this) {
            mInstance = null;
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogCS.d(TAG, "onStartCommand()");

        // START_STICKY asks the system to recreate the service if it is killed after being
        // started; the engine itself only binds.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets this same binder, which the engine casts in onServiceConnected.
        return mScreenDemonstrationServiceBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {

        // Runs once the last client has unbound, so the engine's stop request and Destroy both end
        // the service here.
        processDestroy();

        return super.onUnbind(intent);
    }

    // ===============================================
    // Method
    // ===============================================
    private synchronized void processDestroy() {

        LogCS.d(TAG, "processDestroy()");

        // The foreground state and its notification go first, then stopSelf; the notification
        // helper then removes the sharing notification too.
        stopForeground(Service.STOP_FOREGROUND_REMOVE);
        stopSelf();

        ScreenDemonstrationNotification.NotificationRemove();
    }

    // ===============================================
    // Internal Class
    // ===============================================
    static class ScreenDemonstrationServiceBinder extends Binder {

        public void handleScreenDemonstrationStart(MeetingActivity pMeeting, Intent pScreenCapturePermissionData) {

            LogCS.d(TAG, "handleScreenDemonstrationStart()");
        }

        public void handleScreenDemonstrationStop(MeetingActivity pMeeting) {

            LogCS.d(TAG, "handleScreenDemonstrationStop()");
        }
    }
}
