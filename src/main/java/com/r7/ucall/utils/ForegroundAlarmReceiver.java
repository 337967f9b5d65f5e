/*
 * Keeps a repeating wake-up running while the app is in the background: Initialize arms an
 * alarm-clock broadcast about five seconds ahead, and onReceive, while the message service runs,
 * calls Initialize again and restarts ForegroundService, forming a self-renewing chain. The chain
 * stops once the app is active, a call is active, or the main activity exists, because Initialize
 * then arms nothing.
 */
package com.r7.ucall.utils;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.r7.ucall.MainApp;
import com.r7.ucall.ui.call.CallEngine;
import com.r7.ucall.ui.home.settings.ApplicationSettings;

public class ForegroundAlarmReceiver extends BroadcastReceiver
{
    private static String TAG = "[ForegroundAlarmReceiver]";

    private static ForegroundAlarmReceiver mInstance = null;
    /**
     * Poll interval in milliseconds (5000); it is also the PendingIntent request code, which is
     * how CancelAlarm matches the alarm that Initialize arms.
     */
    private static int mnPollTimeout = 1000*5;

    static public synchronized void Initialize()
    {
        if (mInstance == null)
        {
            mInstance = new ForegroundAlarmReceiver();
            LogCS.d(TAG, "Initialize() --> " + mInstance);
        }

        if (!ApplicationStateManager.IsApplicationActive() && !CallEngine.GetInstance().IsActive() && ApplicationSettings.mMainActivity == null)
        {
            mInstance.SetAlarm(MainApp.appContext, mnPollTimeout);
        }
    }

    public void SetAlarm(Context pContext, int nTimeInterval)
    {
        if (checkPermission()) {
            AlarmManager alarmManager = (AlarmManager) pContext.getSystemService(Context.ALARM_SERVICE);
            // Because the interval doubles as request code, an alarm set with a different interval
            // uses a different PendingIntent and is neither replaced nor cancelled through this
            // one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(pContext, nTimeInterval, new Intent(pContext, ForegroundAlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE);
            // Cancelling first keeps a single pending alarm per request code.
            alarmManager.cancel(pendingIntent);

            // Round the trigger time up to a whole second
            long nCurrentDelayTime = System.currentTimeMillis() + nTimeInterval + 999L;
            // Example: now 1,000,200 ms plus 5000 plus 999 gives 1,006,199, minus 199 leaves
            // 1,006,000; from now 1,000,000 the sum 1,005,999 drops back to 1,005,000, so an
            // already whole second stays unchanged.
            nCurrentDelayTime -= nCurrentDelayTime % 1000;

            AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(nCurrentDelayTime, pendingIntent);
            // An alarm clock is an exact alarm that the system fires even in Doze. The check above
            // can pass while the user has denied exact alarms; then no alarm is armed.
            try
            {
                alarmManager.setAlarmClock(alarmClockInfo, pendingIntent);
            }
            catch (SecurityException e)
            {
                // Without the exact-alarm right the chain ends here silently until something calls
                // Initialize again.
                return;
            }

            try
            {
                long nNextAlarm = 0;
                if (alarmManager.getNextAlarmClock() != null) nNextAlarm = alarmManager.getNextAlarmClock().getTriggerTime();
                // Only a diagnostic: the next alarm clock can be one scheduled by another app, and
                // a mismatch is logged, not corrected.
                if (nNextAlarm != nCurrentDelayTime)
                {
                    LogCS.d(TAG, "SetAlarm() --> next: " + nNextAlarm + ", " + nCurrentDelayTime);
                }
            }
            catch (Exception e)
            {
            }
        }
    }

    public void CancelAlarm(Context pContext)
    {
        Intent intent = new Intent(pContext, ForegroundAlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(pContext, mnPollTimeout, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) pContext.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (ApplicationStateManager.IsMessageServiceRun())
        {
            Initialize();
            ForegroundService.Initialize();

            LogCS.d(TAG, "onReceive() --> ONLINE");
        }
        else
        {
            LogCS.d(TAG, "onReceive() --> OFFLINE");
        }
    }

    public static boolean checkPermission()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // Android 12+
            return ContextCompat.checkSelfPermission(MainApp.appContext, Manifest.permission.SCHEDULE_EXACT_ALARM) == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }
}
