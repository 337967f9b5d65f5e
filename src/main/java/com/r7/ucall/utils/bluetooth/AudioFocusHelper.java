/*
 * Keeps one shared audio-focus holder for the app. GetInstance lazily creates it, and Create must
 * supply a Context before any request can succeed. RequestAudioFocus asks the system for permanent
 * focus and records the outcome. System focus callbacks update the stored state and are re-sent as
 * local broadcasts carrying the focus-change code. SaveAudioSettings and RestoreAudioSettings
 * bracket changes to the audio mode.
 */
package com.r7.ucall.utils.bluetooth;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.r7.ucall.utils.LogCS;

public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Created on the first GetInstance call, without locking.
     */
    static private AudioFocusHelper mInstance = null;
    static private String TAG = "[AudioFocusHelper]";
    private Context mContext;
    private Handler mHandler;
    /**
     * -1 means no stream type is known yet; each RequestAudioFocus that passes its checks
     * overwrites it.
     */
    private int mStreamType = -1;
    /**
     * Holds the last AudioManager focus code: 0 at start, GAIN on a granted request, LOSS on any
     * other request result, or the raw code from a callback.
     */
    private int mAudioFocusState = 0;
    /**
     * Whole seconds of the last grant, compared against the time of a later LOSS callback.
     */
    private long mGrantedTime = 0;
    /**
     * Stays -1 until SaveAudioSettings runs; RestoreAudioSettings never resets it, so a second
     * restore reapplies the same mode.
     */
    private int mSaveMode = -1; // In the case of using this must comply with the procedure Save / restore.

    private AudioManager mAudioManager;

    static public String AUDIOFOCUS_CHANGE = "com.r7.ucall.AUDIOFOCUS_CHANGE";
    static public String EXTRA_FOCUS_CHANGE = "EXTRA_FOCUS_CHANGE";

    static public AudioFocusHelper GetInstance() {
        if (mInstance == null) {
            mInstance = new AudioFocusHelper();
            LogCS.d(TAG, "GetInstance() is null. " + mInstance);
        }

        return mInstance;
    }

    public void Create(Context pContext) {
        mContext = pContext;
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // The no-argument Handler binds to the calling thread's Looper, and on API 26+ focus
        // callbacks are delivered through it.
        mHandler = new Handler();
    }

    public int GetAudioFocusState() {
        return mAudioFocusState;
    }

    public int RequestAudioFocus(int nStreamType) {
        LogCS.d(TAG, "RequestAudioFocus(" + nStreamType + ")...");

        // Without Create there is no Context, so the request fails at once; the manager and
        // handler are rebuilt lazily if only they are missing.
        if (mContext == null) return AudioManager.AUDIOFOCUS_REQUEST_FAILED;
        if (mAudioManager == null) mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (mHandler == null) mHandler = new Handler();

        // -1 means: reuse the stream type of the previous request
        if (nStreamType == -1) {
            nStreamType = mStreamType;

            if (nStreamType == -1) return AudioManager.AUDIOFOCUS_REQUEST_FAILED;
        }

        mStreamType = nStreamType;

        int result;
        // On API 26+ the legacy stream type travels inside AudioAttributes; older versions pass it
        // directly.
        if (Build.VERSION.SDK_INT >= 26) {
            AudioAttributes focusAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setLegacyStreamType(nStreamType)
                    .build();
            AudioFocusRequest focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(focusAttributes)
                    .setAcceptsDelayedFocusGain(false)
                    .setOnAudioFocusChangeListener(this, mHandler)
                    .build();

            result = mAudioManager.requestAudioFocus(focusRequest);
        } else {
            // Request audio focus for playback
            result = mAudioManager.requestAudioFocus(this,
                    nStreamType,
                    // Request permanent focus.
                    AudioManager.AUDIOFOCUS_GAIN
            );
        }

        // Only a granted request records mGrantedTime; every other result leaves the stored state
        // at LOSS.
        switch (result) {
            case AudioManager.AUDIOFOCUS_REQUEST_FAILED: {
                LogCS.d(TAG, "RequestAudioFocus(). FAILED");
                mAudioFocusState = AudioManager.AUDIOFOCUS_LOSS;
            }
            break;
            case AudioManager.AUDIOFOCUS_REQUEST_GRANTED: {
                LogCS.d(TAG, "RequestAudioFocus(). GRANTED");
                mAudioFocusState = AudioManager.AUDIOFOCUS_GAIN;
                // Integer division truncates, so a grant at 1000.4 s and a loss at 1000.9 s both
                // give 1000 and count as the same second.
                mGrantedTime = System.currentTimeMillis() / 1000;
            }
            break;
            case AudioManager.AUDIOFOCUS_REQUEST_DELAYED: {
                LogCS.d(TAG, "RequestAudioFocus(). DELAYED");
                mAudioFocusState = AudioManager.AUDIOFOCUS_LOSS;
            }
            break;
            default:
                LogCS.d(TAG, "RequestAudioFocus(). result = " + result);
                mAudioFocusState = AudioManager.AUDIOFOCUS_LOSS;
        }

        return result;
    }

    public void AbandonAudioFocus() {
        LogCS.d(TAG, "AbandonAudioFocus()");
        // Only the system registration is released; mAudioFocusState is left unchanged.
        mAudioManager.abandonAudioFocus(this);
    }

    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
            {
                LogCS.d(TAG, "onAudioFocusChange(). AUDIOFOCUS_GAIN");
            }
            break;
            case AudioManager.AUDIOFOCUS_LOSS: {
                // A loss within the same second as the grant is answered with a new request
                long _workingTime = System.currentTimeMillis() / 1000;
                // If the grant and the loss fall in the same second, focus is requested again with
                // the saved stream type instead of being given up.
                if (mGrantedTime == _workingTime) {
                    LogCS.d(TAG, "onAudioFocusChange(). AUDIOFOCUS_LOSS --> RequestAudioFocus()");
                    int _result = RequestAudioFocus(mStreamType);

                    if (_result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        // Rewriting focusChange makes both the stored state and the broadcast
                        // report GAIN after a successful re-request.
                        focusChange = AudioManager.AUDIOFOCUS_GAIN;
                    }
                } else {
                    LogCS.d(TAG, "onAudioFocusChange(). AUDIOFOCUS_LOSS --> abandonAudioFocus()");
                    // The loss is kept as LOSS in the state and the broadcast.
                    mAudioManager.abandonAudioFocus(GetInstance());
                }
            }
            break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: {
                LogCS.d(TAG, "onAudioFocusChange(). AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
            }
            break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
                LogCS.d(TAG, "onAudioFocusChange(). AUDIOFOCUS_LOSS_TRANSIENT");
            }
            break;
            default:
                LogCS.d(TAG, "onAudioFocusChange(). AUDIOFOCUS: " + focusChange);
        }
        // Every branch reaches here, so listeners always receive the final code, including the
        // rewritten one.
        mAudioFocusState = focusChange;
        SendBroadcastAudioFocus(focusChange);
    }

    private void SendBroadcastAudioFocus(int focusChange) {
        Intent intent = new Intent(AUDIOFOCUS_CHANGE);
        intent.putExtra(EXTRA_FOCUS_CHANGE, focusChange);

        // The broadcast stays inside this app process and needs the Context that Create supplied.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    // Save / restore of the audio mode, not thread safe.
    public void SaveAudioSettings() {
        // Must run before any code changes the mode, so that RestoreAudioSettings can put it back.
        mSaveMode = mAudioManager.getMode();
        LogCS.d(TAG, "SaveAudioSettings(). Mode: " + mSaveMode);
    }

    public void RestoreAudioSettings() {
        if (mSaveMode == -1) {
            LogCS.d(TAG, "RestoreAudioSettings() --> SKIP Mode");
        } else {
            LogCS.d(TAG, "RestoreAudioSettings(). Mode: " + mSaveMode);

            mAudioManager.setMode(mSaveMode);
        }
    }

    /**
     * Releases nothing; the singleton, Context and handler are left in place.
     */
    public void Destroy() {

    }
}
