/*
 * A service that, on creation, becomes a foreground service showing a notification for the call
 * CallEngine reports as active: conference, incoming or outgoing. CallServiceHelper binds to it
 * with BIND_AUTO_CREATE, and the binder exposes only logging hooks. When a client unbinds, the
 * service removes its foreground notification and stops itself. Creation does nothing further
 * while the voice recorder is recording.
 */
package com.r7.ucall.ui.call.call_service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.r7.ucall.MainApp;
import com.r7.ucall.notification.MeetingNotification;
import com.r7.ucall.ui.call.CallEngine;
import com.r7.ucall.ui.call.CallPermissions;
import com.r7.ucall.ui.mini_apps.dictaphone.recorder.VoiceRecorderService;
import com.r7.ucall.utils.LogCS;

public class CallService extends Service {

  /**
   * Lazily creates an instance on the first call and caches it in a static field.
   */
  public static CallService getInstance() {
    if (mInstance == null) {
      mInstance = new CallService();
      LogCS.d(TAG, "GetInstance() is null. " + mInstance);
    }
    return mInstance;
  }

  /**
   * Explicit intent targeting this service, used by the helper to bind.
   */
  public static Intent createIntentBindService(Context pContext) {
    return new Intent(pContext, CallService.class);
  }

  /*
   * From Base Service
   */
  @Override
  public synchronized void onCreate() {
    super.onCreate();
    LogCS.i(TAG, "onCreate()");

    // While a voice recording is in progress, creation returns without going foreground.
    if (VoiceRecorderService.Companion.isRecording()) {
      LogCS.d(TAG, "onCreate(): blocked");
      return;
    }

    // Stays null when no call is active, and then startForeground is not called at all.
    Notification nNotification = null;

    if (CallEngine.GetInstance().IsActive()) {

      if (CallEngine.GetInstance().IsConference()) {
        nNotification = MeetingNotification.Companion.createNotificationCallConference(MainApp.appContext, CallEngine.GetInstance().GetInitiatorName().trim(), CallEngine.GetInstance().GetAvatarUrl());
      }

      else {
        if(CallEngine.GetInstance().IsIncoming()) {
          nNotification = MeetingNotification.Companion.createNotificationCallIncoming(MainApp.appContext, CallEngine.GetInstance().GetInitiatorName().trim(), CallEngine.GetInstance().GetAvatarUrl());
        }
        else {
          nNotification = MeetingNotification.Companion.createNotificationCallOutgoing(MainApp.appContext, CallEngine.GetInstance().GetInitiatorName().trim(), CallEngine.GetInstance().GetAvatarUrl());
        }
      }
    }

    // From Android R the foreground type comes from granted permissions. Audio gives MICROPHONE
    // and video adds CAMERA, so both give MICROPHONE|CAMERA and neither gives 0.
    int nServiceTypeAudioVideo = 0;
    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
      if(CallPermissions.Companion.checkAudio(this)) {
        nServiceTypeAudioVideo = ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE;
      }
      if(CallPermissions.Companion.checkVideo(this)) {
        nServiceTypeAudioVideo = nServiceTypeAudioVideo | ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA;
      }
    }

    int nServicePhone = 0;
    // From API 34 the special-use type is OR-ed onto whatever audio/video types were set.
    if (Build.VERSION.SDK_INT >= 34) {
      nServicePhone =  ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE;
    }

    if (nNotification != null) {
      if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
        // Notification id 100 identifies the foreground notification. Releases before R use the
        // two-argument form without a type.
        startForeground(100, nNotification, nServiceTypeAudioVideo | nServicePhone);
      }
      else {
        startForeground(100, nNotification);
      }
    }
  }

  @Override
  public synchronized void onDestroy() {
    super.onDestroy();
    LogCS.d(TAG, "onDestroy()");
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    LogCS.d(TAG, "onStartCommand()");
    // START_STICKY asks the system to recreate the service if it is killed.
    return START_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    // Every binding receives the same binder instance.
    return mCallServiceBinder;
  }

  @Override
  public boolean onUnbind(Intent intent) {
    // Unbinding tears the service down through processDestroy.
    processDestroy();
    return super.onUnbind(intent);
  }

  /*
   * Process destroy
   */
  private synchronized void processDestroy() {
    LogCS.d(TAG, "processDestroy()");

    // STOP_FOREGROUND_REMOVE also removes the notification before the service stops.
    stopForeground(STOP_FOREGROUND_REMOVE);
    stopSelf();
  }

  /*
   * Call Service Binder
   */
  static class CallServiceBinder extends Binder {

    public void handleCallServiceStart() {
      LogCS.d(TAG, "handleCallServiceStart()");
    }

    public void handleCallServiceStop() {
      LogCS.d(TAG, "handleCallServiceStop()");
    }
  }

  /*
   * Call Service Binder
   */
  private final CallServiceBinder mCallServiceBinder = new CallServiceBinder();

  /*
   * Private
   */
  private static CallService mInstance = null;
  private static final String TAG = "[CallService]";

}
