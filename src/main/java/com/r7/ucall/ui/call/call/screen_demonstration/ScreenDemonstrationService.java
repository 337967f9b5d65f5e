/*
 * Bound service that keeps screen capture running as a foreground service. On creation it posts a
 * screen-sharing notification (with the media-projection type on R and later) and removes the
 * meeting notification. When its clients unbind, it leaves foreground, stops itself, removes the
 * sharing notification and asks ForegroundService to recreate the call notification. A static
 * reference tracks the live instance; getInstance may return null.
 */
package com.r7.ucall.ui.call.call.screen_demonstration;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.r7.ucall.notification.MeetingNotification;
import com.r7.ucall.ui.call.call.MeetingActivity;
import com.r7.ucall.ui.notification.ScreenDemonstrationNotification;
import com.r7.ucall.utils.ForegroundService;
import com.r7.ucall.utils.LogCS;

@SuppressLint("WrongConstant")
public class ScreenDemonstrationService extends Service
{
	private static final String TAG = "[ScreenDemonstrationService]";

	private static ScreenDemonstrationService mInstance = null;

	public static ScreenDemonstrationService getInstance(){
		if ( mInstance == null ){
			LogCS.d(TAG, "GetInstance() is null. " + mInstance);
		}

		return mInstance;
	}

	private final ScreenDemonstrationServiceBinder mScreenDemonstrationServiceBinder = new ScreenDemonstrationServiceBinder();

	public static Intent createIntentBindService(Context pContext)
	{
		return new Intent(pContext, ScreenDemonstrationService.class);
	}

	@Override
	public synchronized void onCreate()
	{
		super.onCreate();
		// Set before the foreground call so getInstance sees the instance while onCreate is still
		// running.
		mInstance = this;

		LogCS.d(TAG, "onCreate()");

		Notification notification = ScreenDemonstrationNotification.NotificationStartScreenDemonstration();
		// With a null notification the service never enters foreground, and the meeting
		// notification is left in place.
		if ( notification != null ){
			// Below O neither foreground call runs, yet the meeting notification is still removed.
			if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
				startForeground(300, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
			else if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				startForeground(300, notification);

			MeetingNotification.Companion.removeNotification();
		}
	}

	@Override
	public synchronized void onDestroy()
	{
		super.onDestroy();
		// Only clears the reference when it still points to this instance, so a newer instance is
		// not dropped.
		if ( mInstance == this ) mInstance = null;

		LogCS.d(TAG, "onDestroy()");
	}

	@Override
	public int onStartCommand( Intent intent, int flags, int startId )
	{
		LogCS.d(TAG, "onStartCommand()");
		// START_STICKY lets the system recreate the service after a kill if it had been started
		// with startService.
		return START_STICKY;
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return mScreenDemonstrationServiceBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// onUnbind runs once the last client has unbound, so teardown happens here, not in
		// onDestroy.
		processDestroy();
		// The base class returns false, so onRebind is not called on a later bind.
		return super.onUnbind(intent);
	}

	private void processDestroy(){
		LogCS.d(TAG, "processDestroy()");

		// STOP_FOREGROUND_REMOVE also dismisses the foreground notification.
		stopForeground(STOP_FOREGROUND_REMOVE);
		stopSelf();

		ScreenDemonstrationNotification.NotificationRemove();

		ForegroundService.ProcessRecrateCallNotification();
	}

	@SuppressWarnings("unused")
	static class ScreenDemonstrationServiceBinder extends Binder {

		/**
		 * Both handlers only log; the engine starts and stops sharing through the meeting activity
		 * instead.
		 */
		public void handleScreenDemonstrationStart( MeetingActivity pMeeting, Intent pScreenCapturePermissionData ){
			LogCS.d(TAG, "handleScreenDemonstrationStart()");
		}

		public void handleScreenDemonstrationStop( MeetingActivity pMeeting ){
			LogCS.d(TAG, "handleScreenDemonstrationStop()");
		}
	}
}
