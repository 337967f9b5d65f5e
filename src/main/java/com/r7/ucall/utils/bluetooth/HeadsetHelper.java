/*
 * Follows wired headset plug broadcasts and answers whether a wired or USB headset is among the
 * audio outputs. Create keeps the context and AudioManager and registers the plug receiver; the
 * receiver updates the shared flag through GetInstance and shows a toast only on a real change
 * while the app is active. IsHeadsetConnected ignores that flag and asks AudioManager each time.
 */
package com.r7.ucall.utils.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.widget.Toast;

import com.r7.ucall.MainApp;
import com.r7.ucall.R;
import com.r7.ucall.utils.ApplicationStateManager;
import com.r7.ucall.utils.LogCS;

public class HeadsetHelper
{
    private static final String TAG = "[HeadsetHelper]";

    /**
     * Values of the "state" extra of ACTION_HEADSET_PLUG: 0 unplugged, 1 plugged.
     */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 1;

    private static HeadsetHelper mInstance = null;
    private Context mContext;
    private AudioManager mAudioManager;

    private final HeadsetPlugReceiver mHeadsetPlugReceiver = new HeadsetPlugReceiver();
    /**
     * Last plug state seen. It starts false, and because the plug broadcast is sticky, registering
     * can deliver a plugged state at once and show its toast.
     */
    private Boolean mIsHeadsetConnected = false;

    public static HeadsetHelper GetInstance()
    {
        if(mInstance == null) {
            mInstance = new HeadsetHelper();
            LogCS.d(TAG, "GetInstance() is null. "+mInstance);
        }
        return mInstance;
    }

    /**
     * Must run before IsHeadsetConnected, which dereferences mAudioManager without a null check.
     */
    public void Create(Context vContext)
    {
        mContext = vContext;
        mAudioManager = (AudioManager) vContext.getSystemService(Context.AUDIO_SERVICE);
        mContext.registerReceiver(mHeadsetPlugReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    public void Destroy()
    {
        // Unregistering a receiver that was never registered, or a null mContext, throws, and the
        // exception is swallowed.
        try {
            mContext.unregisterReceiver(mHeadsetPlugReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Scans current output devices and returns on the first wired headset, wired headphones or USB
     * headset; Bluetooth outputs never count here.
     */
    public boolean IsHeadsetConnected()
    {
        AudioDeviceInfo[] devices;
        devices = mAudioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
        for (AudioDeviceInfo device: devices) {
            if(device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                return true;
            } else if(device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES) {
                return true;
            } else if(device.getType() == AudioDeviceInfo.TYPE_USB_HEADSET) {
                return true;
            }
        }
        return false;
    }

    static class HeadsetPlugReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            LogCS.d(TAG, "HeadsetPlugReceiver(): "+intent);
            final String szAction = intent.getAction();
            if(Intent.ACTION_HEADSET_PLUG.equals(szAction)) {
                // The default -1 matches neither case, so a broadcast without the extra changes
                // nothing.
                int nEarphone = intent.getIntExtra("state", -1);
                switch (nEarphone) {
                    case STATE_DISCONNECTED:
                        // The toast fires only on a change from connected to unplugged; repeated
                        // unplug broadcasts stay silent.
                        if(GetInstance().mIsHeadsetConnected) {
                            if(ApplicationStateManager.IsApplicationActive()) {
                                Toast.makeText(MainApp.appContext, R.string.earphone_unplug, Toast.LENGTH_SHORT).show();
                            }
                        }
                        GetInstance().mIsHeadsetConnected = false;
                        break;
                    case STATE_CONNECTED:
                        if(!GetInstance().mIsHeadsetConnected) {
                            if(ApplicationStateManager.IsApplicationActive()) {
                                Toast.makeText(MainApp.appContext, R.string.earphone_plug, Toast.LENGTH_SHORT).show();
                            }
                        }
                        GetInstance().mIsHeadsetConnected = true;
                        break;
                }
            }
        }
    }
}
