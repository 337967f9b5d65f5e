/*
 * Tracks Bluetooth headset-profile connections through one lazily created shared instance. Create
 * registers a system receiver for headset connection-state changes and, when the connect
 * permission holds, asks the adapter for the HEADSET profile proxy. The profile listener stores
 * that proxy and refreshes the connected-device list. The receiver remembers the device named in
 * each connect broadcast and clears it on disconnect. Both publish changes as the local
 * HEADSET_CONNECTION_EVENT broadcast, which uses mContext, so Create must run before any event
 * arrives; Destroy closes the proxy and unregisters the receiver.
 */
package com.r7.ucall.utils.bluetooth;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.r7.ucall.MainApp;
import com.r7.ucall.R;
import com.r7.ucall.utils.ApplicationStateManager;
import com.r7.ucall.utils.LogCS;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class BluetoothHelper
{
    /**
     * Action of the local broadcast built by SendBroadcastHeadsetPlug; receivers read the int
     * extra "state", which carries a BluetoothProfile STATE_CONNECTED or STATE_DISCONNECTED value.
     */
    public static String HEADSET_CONNECTION_EVENT = "com.r7.ucall.Bluetooth.HEADSET_CONNECTION_EVENT";

    private static String TAG = "[BluetoothHelper]";

    /**
     * Both callback objects are static nested classes, so they reach this instance's fields only
     * through GetInstance.
     */
    private BluetoothHelperListener mProfileListener = new BluetoothHelperListener();
    private BluetoothHelperConnectionStateReceiver mConnectionStateReceiver = new BluetoothHelperConnectionStateReceiver();

    private static BluetoothHelper mInstance = null;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Stays null until onServiceConnected delivers the HEADSET proxy; queries made before then
     * return a null list through the catch in GetBluetoothHeadsetConnectedDevices.
     */
    private BluetoothHeadset mBluetoothHeadset;
    private Context mContext;
    /**
     * Null means the proxy has not connected with permission, or the last query failed;
     * IsHeadsetConnected reads null as no headset.
     */
    private List<BluetoothDevice> mHeadsetDeviceList = null;
    /**
     * Device from the latest connect broadcast; GetHeadsetDeviceList prefers it over the proxy's
     * list.
     */
    private BluetoothDevice mHeadsetDevice = null;

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static BluetoothHelper GetInstance()
    {
        if(mInstance == null) {
            mInstance = new BluetoothHelper();
            LogCS.d(TAG, "GetInstance() is null. "+mInstance);
        }
        return mInstance;
    }

    /**
     * Below Android 12 (S) BLUETOOTH_CONNECT is not a runtime permission, so the result is true;
     * from S on it reflects the grant. MainApp.appContext is used so the static nested classes can
     * call it.
     */
    public static boolean checkPermission()
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if(ContextCompat.checkSelfPermission(MainApp.appContext, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    static class BluetoothHelperListener implements BluetoothProfile.ServiceListener
    {
        @Override
        public void onServiceConnected(int nProfile, BluetoothProfile proxy) {
            // Other profiles are ignored; only the HEADSET proxy was requested in Create.
            if (nProfile == BluetoothProfile.HEADSET) {
                LogCS.d(TAG, "Headset connect");
                if(checkPermission()) {
                    // The proxy is stored in both branches, so Destroy can close it even when
                    // permission is missing.
                    GetInstance().mBluetoothHeadset = (BluetoothHeadset) proxy;
                    GetInstance().mHeadsetDeviceList = GetInstance().GetBluetoothHeadsetConnectedDevices();
                    if(GetInstance().mHeadsetDeviceList != null) {
                        for(BluetoothDevice vItem: GetInstance().mHeadsetDeviceList) {
                            LogCS.d(TAG, "Item: "+vItem+". Name: "+vItem.getName());
                        }
                    }
                    // Clears any remembered device, so GetHeadsetDeviceList falls back to the last
                    // entry of the fresh list.
                    GetInstance().mHeadsetDevice = null;
                    GetInstance().SendBroadcastHeadsetPlug(BluetoothProfile.STATE_CONNECTED);
                } else {
                    // Without permission the list stays null, so IsHeadsetConnected reports false
                    // until a later connection with permission.
                    GetInstance().mBluetoothHeadset = (BluetoothHeadset) proxy;
                    GetInstance().mHeadsetDeviceList = null;
                    GetInstance().mHeadsetDevice = null;
                }
            }
        }

        @Override
        public void onServiceDisconnected(int nProfile) {
            if (nProfile == BluetoothProfile.HEADSET) {
                LogCS.d(TAG, "Headset disconnect");
                if(checkPermission()) {
                    // The stored proxy is not cleared here; the list is re-queried through it, and
                    // a failing query leaves the list null.
                    if(GetInstance().mBluetoothHeadset != null) {
                        GetInstance().mHeadsetDeviceList = GetInstance().GetBluetoothHeadsetConnectedDevices();
                        if(GetInstance().mHeadsetDeviceList != null) {
                            for (BluetoothDevice vItem : GetInstance().mHeadsetDeviceList) {
                                LogCS.d(TAG, "Item: " + vItem + ". Name: " + vItem.getName());
                            }
                        }
                    }
                    GetInstance().mHeadsetDevice = null;
                    GetInstance().SendBroadcastHeadsetPlug(BluetoothProfile.STATE_DISCONNECTED);
                } else {
                    GetInstance().mHeadsetDeviceList = null;
                    GetInstance().mHeadsetDevice = null;
                }
            }
        }
    }

    static class BluetoothHelperConnectionStateReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            LogCS.d(TAG, "BluetoothHelperConnectionStateReceiver(): "+intent);
            final String szAction = intent.getAction();
            if(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(szAction)) {
                if(checkPermission()) {
                    // A missing extra reads as disconnected; intermediate states such as
                    // connecting or disconnecting match neither branch below and are ignored.
                    int nState = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_DISCONNECTED);
                    BluetoothDevice vDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if(nState == BluetoothHeadset.STATE_CONNECTED) {
                        LogCS.d(TAG, "Connect. vDevice = " + vDevice+". Name: "+vDevice.getName());
                        // The list is refreshed only if it is already non-null, that is after the
                        // proxy connected with permission; otherwise it stays null.
                        if(GetInstance().mHeadsetDeviceList != null) {
                            GetInstance().mHeadsetDeviceList = GetInstance().GetBluetoothHeadsetConnectedDevices();
                            if(GetInstance().mHeadsetDeviceList != null) {
                                for (BluetoothDevice vItem : GetInstance().mHeadsetDeviceList) {
                                    LogCS.d(TAG, "Item: " + vItem + ". Name: " + vItem.getName());
                                }
                            }
                        }
                        // This device becomes the single entry that GetHeadsetDeviceList returns.
                        GetInstance().mHeadsetDevice = vDevice;
                        // The toast is shown only while the app is active; the broadcast below is
                        // sent either way.
                        if(ApplicationStateManager.IsApplicationActive()) {
                            String szText = vDevice.getName()+" " + MainApp.appContext.getString(R.string.bluetooth_device_plug);
                            Toast.makeText(MainApp.appContext, szText, Toast.LENGTH_SHORT).show();
                        }
                        // BluetoothHeadset inherits the BluetoothProfile state constants, so
                        // listeners see the same values the profile listener sends.
                        GetInstance().SendBroadcastHeadsetPlug(nState);
                    } else if(nState == BluetoothHeadset.STATE_DISCONNECTED) {
                        LogCS.d(TAG, "Disconnect. vDevice = " + vDevice+". Name: "+vDevice.getName());
                        if(GetInstance().mHeadsetDeviceList != null) {
                            GetInstance().mHeadsetDeviceList = GetInstance().GetBluetoothHeadsetConnectedDevices();
                            if(GetInstance().mHeadsetDeviceList != null) {
                                for (BluetoothDevice vItem : GetInstance().mHeadsetDeviceList) {
                                    LogCS.d(TAG, "Item: " + vItem + ". Name: " + vItem.getName());
                                }
                            }
                        }
                        // Cleared whichever device disconnected, so the list's last entry takes
                        // over in GetHeadsetDeviceList.
                        GetInstance().mHeadsetDevice = null;
                        if(ApplicationStateManager.IsApplicationActive()) {
                            String szText = vDevice.getName()+" " + MainApp.appContext.getString(R.string.bluetooth_device_unplug);
                            Toast.makeText(MainApp.appContext, szText, Toast.LENGTH_SHORT).show();
                        }
                        GetInstance().SendBroadcastHeadsetPlug(nState);
                    }
                }
            }
        }
    }

    /**
     * A null context leaves the instance untouched. The receiver is registered before the
     * permission check, but its handler does nothing without permission. getProfileProxy is
     * asynchronous; the proxy arrives later in onServiceConnected.
     */
    public void Create(Context vContext)
    {
        if(vContext == null) {
            return;
        }

        mContext = vContext;
        mContext.registerReceiver(mConnectionStateReceiver, new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED));
        if(checkPermission()) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if(mBluetoothAdapter != null) {
                mBluetoothAdapter.getProfileProxy(vContext, mProfileListener, BluetoothProfile.HEADSET);
            }
        }
        LogCS.d(TAG, "Create(). mBluetoothAdapter = " + mBluetoothAdapter);
    }

    /**
     * The proxy may still be null if it never connected. Any failure to unregister, including a
     * null mContext when Create was skipped, is swallowed. Fields keep their values and the
     * instance remains for reuse.
     */
    public void Destroy()
    {
        LogCS.d(TAG, "Destroy(). mBluetoothAdapter = "+mBluetoothAdapter);
        if(mBluetoothAdapter != null) {
            mBluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, mBluetoothHeadset);
        }
        try {
            mContext.unregisterReceiver(mConnectionStateReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Looks only at the proxy's list; a device remembered from a broadcast alone does not count.
     */
    public boolean IsHeadsetConnected()
    {
        if(mHeadsetDeviceList != null && !mHeadsetDeviceList.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Returns at most one device: the remembered one, else the last element of the list, else an
     * empty list. With a list [A, B] and nothing remembered the result is [B].
     */
    public List<BluetoothDevice> GetHeadsetDeviceList()
    {
        List<BluetoothDevice> vResult = new ArrayList<>();
        if (mHeadsetDevice != null) {
            vResult.add(mHeadsetDevice);
        } else if(mHeadsetDeviceList != null && mHeadsetDeviceList.size() > 0) {
            vResult.add(mHeadsetDeviceList.get(mHeadsetDeviceList.size()-1));
        }
        return vResult;
    }

    public boolean SetActiveDevice(@Nullable String szName)
    {
        if(szName != null && !szName.isEmpty() && mHeadsetDeviceList != null && !mHeadsetDeviceList.isEmpty()) {
            if(checkPermission()) {
                for (BluetoothDevice vItem: mHeadsetDeviceList) {
                    if (szName.equals(vItem.getName())) {
                        break;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the proxy's connected devices, or null when the proxy is still null or the call
     * throws, for example a SecurityException without permission.
     */
    public List<BluetoothDevice> GetBluetoothHeadsetConnectedDevices()
    {
        List<BluetoothDevice> vResult = null;
        try {
            vResult = mBluetoothHeadset.getConnectedDevices();
        } catch (Exception e) {
            vResult = null;
        }
        return vResult;
    }

    /**
     * mContext comes from Create; before that call it is null.
     */
    private void SendBroadcastHeadsetPlug(int nExtraState)
    {
        Intent vIntent = new Intent(HEADSET_CONNECTION_EVENT);
        vIntent.putExtra("state", nExtraState);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(vIntent);
    }
}
