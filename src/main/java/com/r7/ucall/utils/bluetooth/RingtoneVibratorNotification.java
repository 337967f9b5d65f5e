/*
 * Coordinates ringtones, vibration and audio routing for call events through one shared instance.
 * Callers first call Create, which binds a context, sets up the ringtone and vibrator helpers and
 * registers the local broadcast receivers. After that they pass RingtoneRequest values to
 * RingtoneAndVibratorPlay. That method records the request together with the ringer mode and
 * interruption filter seen at that moment, and picks an audio output when a call starts.
 * RingtoneAndVibratorPlayRun then chooses the sound, vibration, audio mode and focus. Settings
 * saved at call start are restored about one second after CallComplete. The receivers replay the
 * recorded request after a Bluetooth selection or a focus gain.
 */
package com.r7.ucall.utils.bluetooth;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.r7.ucall.ui.call.CallEngine;
import com.r7.ucall.utils.ApplicationStateManager;
import com.r7.ucall.utils.LogCS;

public class RingtoneVibratorNotification {
    public  static String                               TAG = "[RingtoneVibratorNotification]";
    private static RingtoneVibratorNotification         mInstance = null;

    /**
     * Creates the shared instance lazily on first use. Create must still be called on it, because
     * RingtoneAndVibratorPlay returns early while the context is null.
     */
    public static RingtoneVibratorNotification GetInstance() {
        if(mInstance == null){
            mInstance = new RingtoneVibratorNotification();
            LogCS.d(TAG, "GetInstance() is null. " + mInstance);
        }
        return mInstance;
    }

    /**
     * RingtoneAndVibratorPlayRun maps each value to a sound and vibration choice. None and
     * MessageRecieved match no case there, so they play nothing.
     */
    public enum RingtoneRequest {
        None,
        IncomingCallRing,
        IncomingCallAccept,
        ExistingCallAccept,
        OutgoingCallCreate,
        OutgoingCallAccept,
        CallComplete,
        SignalLost,
        MessageRecieved;
    }
    private Context                                     mContext;
    private Handler                                     mHandler;
    private Runnable                                    mRunnableStop;
    private Runnable                                    mRunnableCallComplete;
    /**
     * True from a CallComplete playback until SelectAudioCallComplete runs. SelectAudioCallRequest
     * checks it so it can run that restore early, before saving settings for the next call.
     */
    private boolean                                     mfCallCompletePending = false;
    /**
     * Together with mnPlayIntFilter, this holds the system state captured with the recorded
     * request. A repeat of the same request is skipped only while neither value has changed. The
     * value -1 means nothing is recorded.
     */
    private int                                         mnPlayRingerMode;
    private int                                         mnPlayIntFilter;
    /**
     * The request still in effect. It becomes None after a one-shot request has played or after a
     * stop has run.
     */
    private RingtoneRequest                             mePlayRequest;
    private AudioManager                                mAudioManager;
    private NotificationManager                         mNotificationManager;

    /**
     * One receiver instance is registered for two actions in Create. A single
     * LocalBroadcastManager unregister call in Destroy removes all of its filters.
     */
    private final SelectAudioOutputReceiver             mSelectAudioOutput = new SelectAudioOutputReceiver();
    private final SelectAudioFocusReceiver              mSelectAudioFocus = new SelectAudioFocusReceiver();

    public RingtoneVibratorNotification() {
        mnPlayRingerMode = 0;
        mnPlayIntFilter = 0;
        mePlayRequest = RingtoneRequest.None;
    }

    /**
     * Must run before any play request. It gets the system services and creates the Handler, which
     * binds to the calling thread's Looper, so the thread needs one. It also builds the two
     * runnables that are posted later, initialises both helpers and registers the receivers.
     */
    public void Create(Context pContext){
        mContext = pContext;
        mAudioManager = (AudioManager) pContext.getSystemService(pContext.AUDIO_SERVICE);
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mHandler = new Handler();
        mRunnableStop = new Runnable() {
            @Override
            public void run() {
                RingtoneAndVibratorStop(0);
            }
        };
        mRunnableCallComplete = new Runnable() {
            @Override
            public void run() {
                SelectAudioCallComplete();
            }
        };

        RingtoneHelper.GetInstance().Create(mContext);
        VibratorHelper.GetInstance().Create(mContext);

        LocalBroadcastManager mBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        mBroadcastManager.registerReceiver(mSelectAudioOutput, new IntentFilter(AudioOutputHelper.SELECT_AUDIO_OUTPUT_EVENT));
        mBroadcastManager.registerReceiver(mSelectAudioOutput, new IntentFilter(AudioOutputHelper.UNCHANGED_AUDIO_OUTPUT_EVENT));
        mBroadcastManager.registerReceiver(mSelectAudioFocus, new IntentFilter(AudioFocusHelper.AUDIOFOCUS_CHANGE));
    }

    /**
     * Reverses the receiver registrations from Create and destroys both helpers.
     * VibratorHelper.Destroy stops any running vibration as part of this.
     */
    public void Destroy(){
        LocalBroadcastManager mBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        mBroadcastManager.unregisterReceiver(mSelectAudioOutput);
        mBroadcastManager.unregisterReceiver(mSelectAudioFocus);

        RingtoneHelper.GetInstance().Destroy();
        VibratorHelper.GetInstance().Destroy();
    }

    /**
     * Entry point for call events. It does nothing until Create has set the context, and it
     * fetches the system services again if they are missing.
     */
    public synchronized void RingtoneAndVibratorPlay(RingtoneRequest eRequest){
        if(mContext == null) {
            LogCS.d(TAG, "RingtoneAndVibratorPlay(). mContext == null.");
            return;
        }
        if(mAudioManager == null) {
            mAudioManager = (AudioManager) mContext.getSystemService(mContext.AUDIO_SERVICE);
        }
        if(mNotificationManager == null) {
            mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // A repeat of the recorded request is ignored while the ringer mode and interruption
        // filter are unchanged. For example, a second IncomingCallRing with the mode still NORMAL
        // does not restart the ring. If the user has switched to VIBRATE in the meantime, the
        // request is replayed with the new mode.
        if(mePlayRequest == eRequest) {
            int nTempRingerMode = mAudioManager.getRingerMode();
            int nTempIntFilter = mNotificationManager.getCurrentInterruptionFilter();
            if((mnPlayRingerMode == nTempRingerMode) && (mnPlayIntFilter == nTempIntFilter)) {
                LogCS.d(TAG, "RingtoneAndVibratorPlay(). SKIP. ePlayRequest: " + mePlayRequest + ". nPlayRingerMode: " + mnPlayRingerMode + ". nPlayIntFilter: " + mnPlayIntFilter + ". ");
                return;
            }
        }

        mePlayRequest = eRequest;
        mnPlayRingerMode = mAudioManager.getRingerMode();
        mnPlayIntFilter = mNotificationManager.getCurrentInterruptionFilter();
        LogCS.d(TAG, "RingtoneAndVibratorPlay(). ePlayRequest: " + mePlayRequest + ". nPlayRingerMode: " + mnPlayRingerMode + ". nPlayIntFilter: " + mnPlayIntFilter + ". ");
        // Priority-only Do Not Disturb with the ringer on NORMAL is treated as SILENT. An incoming
        // ring then plays no sound, stops vibration and selects SILENT_MODE output. Because the
        // stored mode now differs from the system value, the repeat check above never matches in
        // this state.
        if((mnPlayIntFilter == NotificationManager.INTERRUPTION_FILTER_PRIORITY) && (mnPlayRingerMode == AudioManager.RINGER_MODE_NORMAL))
        {
            mnPlayRingerMode = AudioManager.RINGER_MODE_SILENT;
        }

        // Only the two requests that start a call save the audio settings and choose an output
        // before playing. Every other request keeps the current routing.
        switch(mePlayRequest){
            case IncomingCallRing:
                SelectAudioCallRequest(true, mnPlayRingerMode);
                break;
            case OutgoingCallCreate:
                SelectAudioCallRequest(false, mnPlayRingerMode);
                break;
        }
        RingtoneAndVibratorPlayRun();
    }

    /**
     * Plays the recorded request using the recorded ringer mode. The receivers also call it to
     * replay the request after a routing or focus change. If the request has already been cleared
     * to None, only the audio mode and the focus request take effect.
     */
    private synchronized void RingtoneAndVibratorPlayRun(){
        LogCS.d(TAG, "RingtoneAndVibratorPlayRun(). ePlayRequest: " + mePlayRequest + ". nPlayRingerMode: " + mnPlayRingerMode + ". nPlayIntFilter: " + mnPlayIntFilter + ". ");

        int nDeviceType = AudioOutputHelper.GetInstance().GetSelectedDevice().mType;
        // 4: Bluetooth headset device type
        if(nDeviceType == 4) {
            LogCS.d(TAG, "RingtoneAndVibratorPlayRun(). Detect BLUETOOTH_HEADSET.");
            // A Bluetooth output gets communication mode and every other device gets normal mode.
            // Both paths request transient, duckable focus.
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            AudioFocusHelper.GetInstance().RequestAudioFocus(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        } else {
            LogCS.d(TAG, "RingtoneAndVibratorPlayRun(). MODE_NORMAL.");
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            AudioFocusHelper.GetInstance().RequestAudioFocus(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        }

        switch(mePlayRequest){
            case IncomingCallRing:
                // Ringer mode values outside these three cases fall through and play nothing.
                switch(mnPlayRingerMode){
                    case AudioManager.RINGER_MODE_NORMAL:
                        RingtoneHelper.GetInstance().CallRequestPlay(true);
                        VibratorHelper.GetInstance().CallVibratorPlay(true);
                        break;
                    case AudioManager.RINGER_MODE_VIBRATE:
                        RingtoneHelper.GetInstance().SoundStop();
                        VibratorHelper.GetInstance().CallVibratorPlay(true);
                        break;
                    case AudioManager.RINGER_MODE_SILENT:
                        RingtoneHelper.GetInstance().SoundStop();
                        VibratorHelper.GetInstance().VibratorStop();
                        break;
                }
                break;

            case IncomingCallAccept:
            case ExistingCallAccept:
                if (mnPlayRingerMode == AudioManager.RINGER_MODE_NORMAL) {
                    RingtoneHelper.GetInstance().CallAcceptPlay(true);
                } else {
                    RingtoneHelper.GetInstance().SoundStop();
                }
                VibratorHelper.GetInstance().VibratorStop();
                SelectAudioCallConference();
                break;

            case OutgoingCallCreate:
                RingtoneHelper.GetInstance().CallRequestPlay(false);
                VibratorHelper.GetInstance().VibratorStop();
                break;

            case OutgoingCallAccept:
                if (mnPlayRingerMode == AudioManager.RINGER_MODE_NORMAL) {
                    RingtoneHelper.GetInstance().CallAcceptPlay(false);
                } else {
                    RingtoneHelper.GetInstance().SoundStop();
                }
                VibratorHelper.GetInstance().VibratorStop();
                SelectAudioCallConference();
                break;

            // The sound depends on call state, checked in this order: conference, then incoming,
            // then conference-complete-busy, otherwise the cancel tone. Outside NORMAL mode
            // everything is silenced. The focus abandon and settings restore are posted 1000 ms
            // later. A new call request arriving in that window runs them at once instead.
            case CallComplete:
                if (mnPlayRingerMode == AudioManager.RINGER_MODE_NORMAL) {
                    if(CallEngine.GetInstance().IsConference()){
                        RingtoneHelper.GetInstance().CallCompletePlay();
                    } else if(CallEngine.GetInstance().IsIncoming()){
                        RingtoneHelper.GetInstance().SoundStop();
                    } else if(CallEngine.GetInstance().IsConferenceCompleteBusy()){
                        RingtoneHelper.GetInstance().CallBusyPlay();
                    } else {
                        RingtoneHelper.GetInstance().CallCancelPlay();
                    }
                } else {
                    RingtoneHelper.GetInstance().SoundStop();
                }
                VibratorHelper.GetInstance().VibratorStop();
                mfCallCompletePending = true;
                mHandler.postDelayed(mRunnableCallComplete, 1000L);
                break;

            case SignalLost:
                RingtoneHelper.GetInstance().SignalLostPlay();
                VibratorHelper.GetInstance().VibratorStop();
                break;
        }

        // Only IncomingCallRing and OutgoingCallCreate stay recorded, so the receivers can replay
        // them and repeats can be skipped. Any other request is cleared after one play, so sending
        // it again always plays it again.
        boolean fReleaseRegister = (mePlayRequest != RingtoneRequest.IncomingCallRing) && (mePlayRequest != RingtoneRequest.OutgoingCallCreate);
        if(fReleaseRegister) {
            mePlayRequest = RingtoneRequest.None;
            mnPlayRingerMode = -1;
            mnPlayIntFilter = -1;
        }
    }

    /**
     * With a positive delay the stop is posted as mRunnableStop, which calls back here with 0
     * later. The recorded request is cleared only when the stop actually runs, so Stop(3000)
     * leaves an IncomingCallRing recorded for three seconds. Stopping neither restores settings
     * nor abandons focus.
     */
    public synchronized void RingtoneAndVibratorStop(long nDelay){
        LogCS.d(TAG, "RingtoneAndVibratorStop(). nDelay: " + nDelay + ". ");

        if(nDelay > 0) {
            mHandler.postDelayed(mRunnableStop, nDelay);
        } else {
            RingtoneAndVibratorStopRun();

            mePlayRequest = RingtoneRequest.None;
            mnPlayRingerMode = -1;
            mnPlayIntFilter = -1;
        }
    }

    private synchronized void RingtoneAndVibratorStopRun() {
        LogCS.d(TAG, "RingtoneAndVibratorStopRun()");
        RingtoneHelper.GetInstance().SoundStop();
        VibratorHelper.GetInstance().VibratorStop();
    }

    /**
     * Paired with RestoreAudioSettings, which SelectAudioCallComplete calls after a call ends.
     */
    private synchronized void SaveAudioSettings() {
        LogCS.d(TAG, "SaveAudioSettings()");
        AudioOutputHelper.GetInstance().SaveAudioSettings();
        AudioFocusHelper.GetInstance().SaveAudioSettings();
    }

    private synchronized void RestoreAudioSettings() {
        LogCS.d(TAG, "RestoreAudioSettings()");
        AudioOutputHelper.GetInstance().RestoreAudioSettings();
        AudioFocusHelper.GetInstance().RestoreAudioSettings();
    }

    /**
     * If a restore from an earlier CallComplete is still pending, it runs first and its posted
     * runnable is cancelled. This puts back the earlier call's saved settings before the current
     * ones are saved, and the delayed restore can no longer undo this call's output choice.
     */
    private synchronized void SelectAudioCallRequest(boolean fIncoming, int nRingerMode) {
        LogCS.d(TAG, "SelectAudioCallRequest(). fIncoming: " + fIncoming + ". nRingerMode: " + nRingerMode);

        if(mfCallCompletePending) {
            mHandler.removeCallbacks(mRunnableCallComplete);
            SelectAudioCallComplete();
        }
        SaveAudioSettings();
        // An incoming call in NORMAL mode uses AUTODETECT when a wired or Bluetooth headset is
        // connected, and otherwise the internal speaker. Any other mode, including priority Do Not
        // Disturb forced to silent, selects SILENT_MODE. Outgoing calls always use AUTODETECT.
        if(fIncoming) {
            switch (nRingerMode) {
                case AudioManager.RINGER_MODE_NORMAL: {
                    if(HeadsetHelper.GetInstance().IsHeadsetConnected() || BluetoothHelper.GetInstance().IsHeadsetConnected()) {
                        AudioOutputHelper.GetInstance().Select(AudioOutputHelper.AUTODETECT);
                    } else {
                        AudioOutputHelper.GetInstance().Select(AudioOutputHelper.INTERNAL_SPEAKER);
                    }
                    break;
                }
                default: {
                    AudioOutputHelper.GetInstance().Select(AudioOutputHelper.SILENT_MODE);
                    break;
                }
            }
        } else {
            AudioOutputHelper.GetInstance().Select(AudioOutputHelper.AUTODETECT);
        }
    }

    /**
     * Only logs; accepting a call changes no routing here.
     */
    private synchronized void SelectAudioCallConference() {
        LogCS.d(TAG, "SelectAudioCallConference(). ePlayRequest: " + mePlayRequest);
    }

    /**
     * Runs either from the delayed runnable or early from SelectAudioCallRequest. It clears the
     * pending flag, abandons focus and restores the settings saved at call start.
     */
    private synchronized void SelectAudioCallComplete() {
        LogCS.d(TAG, "SelectAudioCallComplete(). ePlayRequest: " + mePlayRequest);
        mfCallCompletePending = false;
        AudioFocusHelper.GetInstance().AbandonAudioFocus();
        RestoreAudioSettings();
    }

    /**
     * Replays the recorded request when AudioOutputHelper reports a Bluetooth headset as the newly
     * selected output, so the communication mode and focus are applied for it. Other devices and
     * the unchanged event are ignored.
     */
    static class SelectAudioOutputReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            LogCS.d(TAG, "SelectAudioOutputReceiver.onReceive(). intent: " + intent);
            String action = intent.getAction();
            if(action.equals(AudioOutputHelper.SELECT_AUDIO_OUTPUT_EVENT)) {
                int nDeviceType = AudioOutputHelper.GetInstance().GetSelectedDevice().mType;
                // 4: Bluetooth headset device type
                if(nDeviceType == 4) {
                    LogCS.d(TAG, "SelectAudioOutputReceiver. Detect BLUETOOTH_HEADSET.");
                    RingtoneVibratorNotification.GetInstance().RingtoneAndVibratorPlayRun();
                }
            } else if(action.equals(AudioOutputHelper.UNCHANGED_AUDIO_OUTPUT_EVENT)) {
                // no-op
            }
        }
    }

    /**
     * The class is static, so it reaches the shared instance through GetInstance. A focus gain
     * replays the recorded request. Any other value, including a missing extra read as 0, stops
     * sound and vibration only while the app is not active, and leaves the recorded request in
     * place.
     */
    static class SelectAudioFocusReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            LogCS.d(TAG, "SelectAudioFocusReceiver.onReceive(). intent: " + intent);
            String action = intent.getAction();
            if(action.equals(AudioFocusHelper.AUDIOFOCUS_CHANGE)) {
                int nFocus = intent.getIntExtra(AudioFocusHelper.EXTRA_FOCUS_CHANGE, 0);
                switch (nFocus) {
                    case AudioManager.AUDIOFOCUS_GAIN: {
                        LogCS.d(TAG, "SelectAudioFocusReceiver. AUDIOFOCUS_GAIN");
                        RingtoneVibratorNotification.GetInstance().RingtoneAndVibratorPlayRun();
                        break;
                    }
                    default: {
                        LogCS.d(TAG, "SelectAudioFocusReceiver. AUDIOFOCUS_LOSS_XXX");
                        if(ApplicationStateManager.IsApplicationActive()) {
                            LogCS.d(TAG, "SelectAudioFocusReceiver. Appl is Foreground --> SKIP");
                        } else {
                            LogCS.d(TAG, "SelectAudioFocusReceiver. AUDIOFOCUS_LOSS --> RingtoneAndVibratorStopRun()");
                            RingtoneVibratorNotification.GetInstance().RingtoneAndVibratorStopRun();
                        }
                        break;
                    }
                }
            }
        }
    }
}
