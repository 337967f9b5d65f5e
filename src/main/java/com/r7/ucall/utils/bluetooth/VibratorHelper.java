/*
 * Plays a looping call vibration and records that it started one, so VibratorStop cancels only
 * while that flag is set. Create stores the context only. The vibrator and the ringtone-usage
 * audio attributes are fetched on the first play. Destroy stops and drops the vibrator, so the
 * next play fetches it again.
 */
package com.r7.ucall.utils.bluetooth;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;

import com.r7.ucall.utils.LogCS;

public class VibratorHelper {
    public  static String       TAG = "[VibratorHelper]";
    private static VibratorHelper mInstance = null;

    public static VibratorHelper GetInstance() {
        if(mInstance == null){
            mInstance = new VibratorHelper();
            LogCS.d(TAG, "GetInstance() is null. " + mInstance);
        }
        return mInstance;
    }

    private Context                                     mContext;
    private Vibrator                                    mVibrator;
    /**
     * Set only after a looping pattern has started, and cleared when VibratorStop cancels it.
     */
    private boolean                                     mIsVibrate;
    private AudioAttributes                             mAudioAttributes;
    /**
     * Waveform timings in milliseconds, alternating off and on and starting with off: wait 200,
     * vibrate 100, wait 300, vibrate 200, wait 500, vibrate 100. Played with repeat index 0, the
     * pattern loops from the start until cancelled.
     */
    private static final long[]                         mVibratePatternCall = { 200, 100, 300, 200, 500, 100 };
    private static final long[]                         mVibratePatternMessage = { 200, 100, 300 };

    public VibratorHelper() {
        mVibrator = null;
        mIsVibrate = false;
        mAudioAttributes = null;
    }

    public void Create(Context pContext){
        LogCS.d(TAG, "Create()");

        mContext = pContext;
    }

    public void Destroy(){
        LogCS.d(TAG, "Destroy()");

        VibratorStop();
        mVibrator = null;
    }

    /**
     * The attributes are built only on API 26 and later, and only the API 26+ vibrate call uses
     * them. The vibrator comes from VIBRATOR_SERVICE up to API 30 and from VibratorManager's
     * default vibrator from API 31.
     */
    private void VibratorInitialize() {
        if ((mAudioAttributes == null) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
            mAudioAttributes = (new AudioAttributes.Builder()).setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
        }

        if (mVibrator == null) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                mVibrator = (Vibrator)mContext.getSystemService(mContext.VIBRATOR_SERVICE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                VibratorManager vm = (VibratorManager)mContext.getSystemService(mContext.VIBRATOR_MANAGER_SERVICE);
                mVibrator = vm.getDefaultVibrator();
            }
        }
    }

    public synchronized void VibratorStop() {
        LogCS.d(TAG, "VibratorStop() --> " + mVibrator);
        if((mVibrator != null) && mIsVibrate) {
            mVibrator.cancel();
            mIsVibrate = false;
        }
    }

    public synchronized void CallVibratorPlay(boolean fIncoming){
        LogCS.d(TAG, "CallVibratorPlay(). fIncoming: " + fIncoming);

        // Without the VIBRATE permission it returns without vibrating and leaves mIsVibrate
        // unchanged.
        if(mContext.checkSelfPermission(android.Manifest.permission.VIBRATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        VibratorInitialize();
        if(mVibrator != null) {
            // A false fIncoming plays nothing, even though the vibrator has been fetched.
            if(fIncoming) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mVibrator.vibrate(VibrationEffect.createWaveform(mVibratePatternCall, 0), mAudioAttributes);
                } else {
                    mVibrator.vibrate(mVibratePatternCall, 0);
                }
                mIsVibrate = true;
            }
        }
    }
}
