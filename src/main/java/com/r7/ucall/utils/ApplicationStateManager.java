/*
 * Decides whether the app counts as in the foreground, then acts on each switch between foreground
 * and background: it applies passcode lock rules, broadcasts a local resumed or paused intent, and
 * reports the user's online status to the server. The constructor registers lifecycle, memory and
 * screen callbacks that drive the switch. All state sits in static fields, so other code can query
 * IsApplicationActive, IsApplicationWakeup and IsMessageServiceRun without the instance. Those
 * flags, together with the messaging setting and call state, decide whether the foreground service
 * and alarm receiver get initialized.
 */
package com.r7.ucall.utils;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.r7.ucall.MainApp;
import com.r7.ucall.api.retrofit.CustomResponseNoNewToken;
import com.r7.ucall.models.BaseModel;
import com.r7.ucall.models.post_models.UserOnlineStatusModel;
import com.r7.ucall.singletons.UserSingleton;
import com.r7.ucall.socket.SocketManager;
import com.r7.ucall.ui.call.CallEngine;
import com.r7.ucall.ui.chat.ChatActivity;
import com.r7.ucall.ui.home.settings.ApplicationSettings;
import com.r7.ucall.ui.login.LoginSettings;

import retrofit2.Call;

public class ApplicationStateManager {

	public static final String APPLICATION_RESUMED = "application_resumed";
	public static final String APPLICATION_PAUSED = "application_paused";
	/**
	 * Set once in the constructor and used only by ApplicationStateChange to send the resumed or
	 * paused intent.
	 */
	private LocalBroadcastManager localBroadcastManager;

	public static final String TAG = "[ApplicationStateManager]";
	private static boolean mApplicationActiveStatus = false;
	private static boolean mApplicationWakeupStatus = false;
	/**
	 * -1 means nothing has been sent yet or the last send threw. Since a computed status is only 0
	 * or 1, the next call then always sends.
	 */
	private static int mnLastSendUserOnlineStatus = -1;

	/**
	 * The screen on and off receiver is registered here, but its onReceive has no body, so those
	 * events change no state.
	 */
	public ApplicationStateManager(Application application){
		application.registerComponentCallbacks(new ComponentCallbacks2Implementation());
		application.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksImplementation());

		IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		application.registerReceiver(new BroadcastReceiverImplementation(), screenFilter);

		localBroadcastManager = LocalBroadcastManager.getInstance(application);
	}

	static public boolean IsApplicationActive() {
		return mApplicationActiveStatus;
	}

	/**
	 * Every call re-runs the initialization while IsMessageServiceRun holds, even if the flag
	 * keeps its old value.
	 */
	static public void SetApplicationActive(Boolean fStatus) {
		mApplicationActiveStatus = fStatus;

		if(IsMessageServiceRun()){
			ForegroundService.Initialize();
			ForegroundAlarmReceiver.Initialize();
		}
	}


	static public boolean IsApplicationWakeup() {
		return mApplicationWakeupStatus;
	}

	static public void SetApplicationWakeup() {
		mApplicationWakeupStatus = true;

		if(IsMessageServiceRun()){
			ForegroundService.Initialize();
			ForegroundAlarmReceiver.Initialize();
		}
		// Runs whether or not the initialization check above passed.
		ForegroundService.GetInstance().RunImmediately();
	}

	static public void ClearApplicationWakeup() {
		mApplicationWakeupStatus = false;
	}

	/**
	 * When mobile service messaging is off, this returns true in every state. Otherwise it is true
	 * only while the app is active or woken, a conference is running, or an incoming call is
	 * pending.
	 */
	static public boolean IsMessageServiceRun() {
		if(!ApplicationSettings.GetMobileServiceMessaging())
			return true;
		if(IsApplicationActive())
			return true;
		if(IsApplicationWakeup())
			return true;
		if(CallEngine.GetInstance().IsConference())
			return true;
		if(CallEngine.GetInstance().IsIncomingPending())
			return true;

		return false;
	}

	/**
	 * Must be called after the active flag has changed, because it reads the new value. On
	 * foreground, a lock time of 0 locks at once. Otherwise it locks when more than lockTime has
	 * passed since the last use: with lastUse 1000 and lockTime 60000, a time of 61001 locks and
	 * 61000 does not.
	 */
	private void ApplicationStateChange(){
		Intent intent;
		if(IsApplicationActive()) {
			intent = new Intent(APPLICATION_RESUMED);

			LogCS.i(TAG, "***** FOREGROUND *****");
			if(ApplicationSettings.IsPasscode()) {
				long lockTime = ApplicationSettings.GetLockTime();
				if(lockTime == 0)	{
					ApplicationSettings.SetAppLocked(true);
					ApplicationSettings.SetPasscodeChecked(true);
				}
				else {
					long lastUseTime = ApplicationSettings.GetLastUseTime();

					if (System.currentTimeMillis() > lastUseTime + lockTime) {
						ApplicationSettings.SetAppLocked(true);
						ApplicationSettings.SetPasscodeChecked(true);
					}
				}
			}
		}
		else{
			intent = new Intent(APPLICATION_PAUSED);

			LogCS.i(TAG, "***** BACKGROUND *****");
			if (ApplicationSettings.IsPasscode()){
				// Records when the app left the foreground, which the foreground branch compares
				// against.
				ApplicationSettings.SetLastUseTime(System.currentTimeMillis());
				ApplicationSettings.PasscodeSettingsSave();
			}
		}
		localBroadcastManager.sendBroadcast(intent);

		SendToServerUserOnlineStatus();
	}



	/**
	 * Synchronized so that comparing and updating the last sent status cannot interleave between
	 * threads. Without a user token nothing is sent and the last status is left as it was.
	 */
	static public synchronized void SendToServerUserOnlineStatus() {
		if(TextUtils.isEmpty(LoginSettings.GetUserToken()))
			return;
		int nStatus = 0;

		// online only while the enterprise socket is connected and the app, a call or attachments are in use
		if(SocketManager.getInstance().isEnterpriseSocketConnect()) {
			if(ApplicationStateManager.IsApplicationActive() || CallEngine.GetInstance().IsActive() || CallEngine.GetInstance().IsConference() ||
					ChatActivity.Companion.getAttachmentsOpened())
				nStatus = 1;
		}

		// status not change. not send to server
		if(mnLastSendUserOnlineStatus == nStatus)
			return;
		// The status is recorded before the request completes. Only an exception while building or
		// enqueuing the call resets it, so a failure in the async response still leaves it marked
		// as sent.
		mnLastSendUserOnlineStatus = nStatus;

		LogCS.d(TAG , "SendToServerUserOnlineStatus(): " + nStatus);
		try{
			UserOnlineStatusModel req = new UserOnlineStatusModel(nStatus);
			Call<BaseModel> mCall = UserSingleton.GetUsersRetroApiInterface().userOnlineStatus(req, LoginSettings.GetUserToken(), UserSingleton.getUUID(MainApp.appContext));
			mCall.enqueue(new CustomResponseNoNewToken<BaseModel>(null, false, false) {
			});
		}
		catch(Exception e){
			mnLastSendUserOnlineStatus = -1;
		}
	}


	private class BroadcastReceiverImplementation extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}


	private class ComponentCallbacks2Implementation implements ComponentCallbacks2 {

		@Override
		public void onTrimMemory(int level) {
			// Only a UI_HIDDEN trim while active moves the app to background; other levels are
			// ignored.
			if(!IsApplicationActive())
				return;

			if(level != TRIM_MEMORY_UI_HIDDEN)
				return;

			SetApplicationActive(false);
			ApplicationStateChange();
		}

		@Override
		public void onConfigurationChanged(Configuration newConfig) {
		}

		@Override
		public void onLowMemory() {


		}
	}


	private class ActivityLifecycleCallbacksImplementation implements Application.ActivityLifecycleCallbacks {

		/**
		 * Counts started activities, and the first start switches the app to active. Incoming call
		 * and meeting activities are never stored as the foreground activity.
		 */
		public void ActivityStart(Activity activity){
			mActivityCount++;
			if(!IsApplicationActive()) {
				SetApplicationActive(true);
				ApplicationStateChange();
			}

			if(activity == ApplicationSettings.mIncomingCallActivity || activity == ApplicationSettings.mMeetingActivity){
				LogCS.d(TAG, "ActivityStart(). " + "mActivityCount = " + mActivityCount + ". " + "Call Activity detected");
			}
			else {
				LogCS.d(TAG, "ActivityStart(). " + "mActivityCount = " + mActivityCount + ". " + "Foreground Activity = " + activity);
				ApplicationSettings.mForeground = activity;
			}
		}

		public void ActivityStop(Activity activity){
			mActivityCount--;
			// The active check keeps a switch already made by onTrimMemory from running twice.
			if(mActivityCount <= 0){
				if(IsApplicationActive()) {
					LogCS.d(TAG, "ActivityStop(). " + "mActivityCount = " + mActivityCount);
					SetApplicationActive(false);
					ApplicationStateChange();
				}
			}
			if(ApplicationSettings.mForeground == activity) {
				LogCS.d(TAG, "ActivityStop(). " + "mActivityCount = " + mActivityCount + ". " + "Foreground Activity = null. " + activity);
				ApplicationSettings.mForeground = null;
			}
		}

		@Override
		public void onActivityDestroyed(@NonNull Activity activity) {
			// When the app is in background and the last resumed activity was a call screen,
			// destroying any activity finishes the main activity's task.
			if(!IsApplicationActive())
				if(CallEngine.GetInstance().IsCallActivityForeground())
					if(ApplicationSettings.mMainActivity != null) {
						LogCS.d(TAG, "onActivityDestroyed(). finishAndRemoveTask = " + activity);
						ApplicationSettings.mMainActivity.finishAndRemoveTask();
					}
		}

		@Override
		public void onActivityStarted(@NonNull Activity activity) {
			ActivityStart(activity);
		}

		@Override
		public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

		}

		@Override
		public void onActivityPaused(@NonNull Activity activity) {

		}

		@Override
		public void onActivityResumed(@NonNull Activity activity) {
			// Each resume overwrites the flag, so it reflects only the most recently resumed
			// activity.
			if(ApplicationSettings.mIncomingCallActivity == activity || ApplicationSettings.mMeetingActivity == activity)
				CallEngine.GetInstance().SetIsCallActivityForeground(true);
			else{
				CallEngine.GetInstance().SetIsCallActivityForeground(false);
			}
		}

		@Override
		public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

		}

		@Override
		public void onActivityStopped(@NonNull Activity activity) {
			ActivityStop(activity);
		}
	}

	/**
	 * Static, so every callback instance shares one count; it changes only in ActivityStart and
	 * ActivityStop.
	 */
	private static int mActivityCount = 0;

	/**
	 * Only logs that the instance was collected; it restores no callbacks or state.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		LogCS.wtf(TAG, "***** STATE_MANAGER_KILLED *****");
	}
}
