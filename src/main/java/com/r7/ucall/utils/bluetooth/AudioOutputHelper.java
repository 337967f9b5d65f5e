/*
 * Keeps one process-wide choice of call audio output and applies it through the platform
 * AudioManager. Select stores the caller's request and passes it to SelectAudioOutput. That method
 * resolves the request against what is connected using DetectAvailable, publishes the result in a
 * LiveData, switches SCO and speakerphone routing, and announces the choice with a local
 * broadcast. Three receivers, registered in Create, react to SCO link state, wired or Bluetooth
 * headset connection, and volume changes by selecting again or restoring the saved Bluetooth
 * volume. Create must run first; until it does, SelectAudioOutput only logs.
 */
package com.r7.ucall.utils.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.r7.ucall.R;
import com.r7.ucall.ui.call.CallEngine;
import com.r7.ucall.utils.LogCS;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

import kotlin.Pair;

public class AudioOutputHelper {
	private final static String TAG = "[AudioOutputHelper]";

	/**
	 * Created lazily by GetInstance. The receivers always reach the helper through GetInstance, so
	 * only this instance sees their events.
	 */
	private static AudioOutputHelper mInstance = null;

	private Context mContext;
	private AudioManager mAudioManager;

	/**
	 * Selection logic compares these descriptors only by mType. mName is filled only for Bluetooth
	 * headsets, where it holds a device name from BluetoothHelper's list.
	 */
	public static class DeviceDesc {
		public int mType;
		public String mName;
		public DeviceDesc(int nType, @Nullable String szName) {
			mType = nType;
			mName = szName;
		}
	}
	/**
	 * Type -1 asks DetectAvailable to choose, and 0 leaves routing untouched. Codes 1 to 6 are
	 * concrete targets, and DetectAvailable range-checks them against SPEAKER_PHONE and
	 * SILENT_MODE. The switch statements below use these same literal numbers.
	 */
	public static DeviceDesc AUTODETECT = new DeviceDesc(-1, null);
	public static DeviceDesc NONE = new DeviceDesc(0, null);
	public static DeviceDesc SPEAKER_PHONE = new DeviceDesc(1, null);
	public static DeviceDesc EARPHONE = new DeviceDesc(2, null);
	public static DeviceDesc INTERNAL_SPEAKER = new DeviceDesc(3, null);
	public static DeviceDesc BLUETOOTH_HEADSET = new DeviceDesc(4, null);
	public static DeviceDesc ANDROID_AUTO = new DeviceDesc(5, null);
	public static DeviceDesc SILENT_MODE = new DeviceDesc(6, null);

	/**
	 * Sent locally by SendBroadcastSelectAudioOutput: the SELECT action when the type differs from
	 * the last broadcast, and the UNCHANGED action otherwise, both with the type and name extras.
	 */
	public static String SELECT_AUDIO_OUTPUT_EVENT = "com.r7.ucall.SELECT_AUDIO_OUTPUT_EVENT";
	public static String UNCHANGED_AUDIO_OUTPUT_EVENT = "com.r7.ucall.UNCHANGED_AUDIO_OUTPUT_EVENT";
	public static String EXTRA_AUDIO_TYPE = "type";
	public static String EXTRA_AUDIO_NAME = "name";

	/**
	 * Holds the resolved output, never the raw request. It stays null until the first
	 * SelectAudioOutput after Create.
	 */
	private final MutableLiveData<DeviceDesc> mSelectedDevice = new MutableLiveData<>();
	/**
	 * The raw argument of the last Select call. It is re-applied after disconnects and SCO
	 * failures so DetectAvailable can fall back from it again.
	 */
	private DeviceDesc mUserDevice;
	/**
	 * The last descriptor broadcast, used only to choose between the SELECT and UNCHANGED actions.
	 */
	private DeviceDesc mSendBroadcastDevice;

	private final ScoAudioReceiver mScoAudioReceiver = new ScoAudioReceiver();
	/**
	 * Tracks the SCO link. CONNECTED clears the failure count, re-applies the saved SCO volume and
	 * re-announces the output. DISCONNECTED, ERROR and unknown states each count as one failure.
	 */
	static class ScoAudioReceiver extends BroadcastReceiver {
		@Override public void onReceive(Context context, Intent intent) {
			LogCS.d(TAG, "ScoAudioReceiver(): " + intent);
			String action = intent.getAction();
			if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(action)) {
				int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
				switch (state) {
					case AudioManager.SCO_AUDIO_STATE_CONNECTED:
						LogCS.d(TAG, "ScoAudioReceiver() --> CONNECTED");
						AudioOutputHelper.GetInstance().mHeadsetScoAudioConnect = true;
						AudioOutputHelper.GetInstance().mHeadsetScoErrorCount = 0;
						AudioOutputHelper.GetInstance().RestoreBluetoothVolume(false);
						AudioOutputHelper.GetInstance().SendBroadcastSelectAudioOutput(AudioOutputHelper.GetInstance().GetSelectedDevice());
						break;
					case AudioManager.SCO_AUDIO_STATE_CONNECTING:
						LogCS.d(TAG, "ScoAudioReceiver() --> CONNECTING");
						AudioOutputHelper.GetInstance().mHeadsetScoAudioConnect = true;
						break;
					case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
						LogCS.d(TAG, "ScoAudioReceiver() --> DISCONNECTED");
						AudioOutputHelper.GetInstance().mHeadsetScoAudioConnect = false;
						AudioOutputHelper.GetInstance().mHeadsetScoErrorCount ++;
						break;
					case AudioManager.SCO_AUDIO_STATE_ERROR:
						LogCS.d(TAG, "ScoAudioReceiver() --> ERROR");
						AudioOutputHelper.GetInstance().mHeadsetScoAudioConnect = false;
						AudioOutputHelper.GetInstance().mHeadsetScoErrorCount ++;
						break;
					default:
						LogCS.d(TAG, "ScoAudioReceiver() --> ???");
						AudioOutputHelper.GetInstance().mHeadsetScoAudioConnect = false;
						AudioOutputHelper.GetInstance().mHeadsetScoErrorCount ++;
						break;
				}
				// CONNECTING sets the flag, so this branch runs only on failures. The selected
				// descriptor's type is changed in place to AUTODETECT, without posting a new
				// LiveData value. The next SelectAudioOutput type check then cannot skip. With
				// three failures in a row, the first two select the user device again, and the
				// third clears the count and resets to NONE.
				if (AudioOutputHelper.GetInstance().GetSelectedDevice().mType == BLUETOOTH_HEADSET.mType && !AudioOutputHelper.GetInstance().mHeadsetScoAudioConnect) {
					AudioOutputHelper.GetInstance().GetSelectedDevice().mType = AudioOutputHelper.AUTODETECT.mType;
					AudioOutputHelper.GetInstance().GetSelectedDevice().mName = AudioOutputHelper.AUTODETECT.mName;
					if (AudioOutputHelper.GetInstance().mHeadsetScoErrorCount < 3)
						AudioOutputHelper.GetInstance().Select(AudioOutputHelper.GetInstance().GetUserDevice());
					else {
						AudioOutputHelper.GetInstance().mHeadsetScoErrorCount = 0;
						AudioOutputHelper.GetInstance().Reset();
					}
				}
			}
		}
	}

	/**
	 * True from CONNECTING onward and false after any failure state.
	 */
	private Boolean mHeadsetScoAudioConnect = false;
	/**
	 * Counts SCO failure states in a row. It is cleared on CONNECTED or when it reaches 3 in
	 * ScoAudioReceiver.
	 */
	private int mHeadsetScoErrorCount = 0;

	private final HeadsetPlugReceiver mHeadsetPlugReceiver = new HeadsetPlugReceiver();
	/**
	 * Handles both wired plug events (state 1 plugged, 0 unplugged) and BluetoothHelper's local
	 * connection event.
	 */
	static class HeadsetPlugReceiver extends  BroadcastReceiver {
		@Override public void onReceive(Context context, Intent intent) {
			LogCS.d(TAG, "HeadsetPlugReceiver(): " + intent);
			boolean fEvent = false;
			boolean fSelectUser = false;
			String action = intent.getAction();
			if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
				int state = intent.getIntExtra("state", -1);
				if (state == 1) {
					fEvent = true;
				}
				else if (state == 0) {
					fSelectUser = true;
				}
			}
			if (BluetoothHelper.HEADSET_CONNECTION_EVENT.equals(action)) {
				int state = intent.getIntExtra("state", -1);
				// 2 - connected, 0 - disconnected
				if (state == 2) {
					fEvent = true;
				}
				else if (state == 0) {
					fSelectUser = true;
				}
			}
			// A new device triggers AUTODETECT so it can take over. This also makes AUTODETECT the
			// stored user device, which later disconnects then re-select.
			if (fEvent && CallEngine.GetInstance().IsActive()) {
				AudioOutputHelper.GetInstance().Select(AudioOutputHelper.AUTODETECT);
			}
			// After a disconnect, the stored user device is re-resolved and DetectAvailable drops
			// the missing device. Nothing happens outside an active call as reported by
			// CallEngine.
			if (fSelectUser && CallEngine.GetInstance().IsActive()) {
				AudioOutputHelper.GetInstance().Select(AudioOutputHelper.GetInstance().GetUserDevice());
			}
		}
	}

	private final VolumeBroadcastReceiver mVolumeBroadcastReceiver = new VolumeBroadcastReceiver();
	/**
	 * Every volume change lets RestoreBluetoothVolume undo a drift of the SCO stream level shortly
	 * after it was saved.
	 */
	static class VolumeBroadcastReceiver extends BroadcastReceiver {
		@Override public void onReceive(Context context, Intent intent) {
			if (!(intent == null || !"android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction()))) {
				intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
				// 6 - Bluetooth SCO stream
				LogCS.d(TAG, "VolumeBroadcastReceiver(). MusicVolume: " + GetInstance().mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + ". BluetoothVolume: " + GetInstance().mAudioManager.getStreamVolume(6));
				AudioOutputHelper.GetInstance().RestoreBluetoothVolume(true);
			}
		}
	}

	/**
	 * A value of -1 means no SCO volume is saved.
	 */
	private int mBluetoothVolume = -1;
	/**
	 * The time in milliseconds of the last load or SCO connect. RestoreBluetoothVolume measures
	 * its 2000 ms window from it.
	 */
	private long mBluetoothLoadTime = 0;
	/**
	 * A snapshot of the speakerphone state taken by SaveAudioSettings.
	 */
	private boolean mSaveIsSpeakerphoneOn = false;

	public static AudioOutputHelper GetInstance() {
		if(mInstance == null){
			mInstance = new AudioOutputHelper();
			LogCS.d(TAG, "GetInstance() is null. " + mInstance);
		}
		return mInstance;
	}

	public AudioOutputHelper() {
	}

	/**
	 * The SCO, plug and volume events are system broadcasts. The headset connection event comes
	 * from BluetoothHelper through LocalBroadcastManager, so the same plug receiver is registered
	 * twice. The final Select(NONE) sets both mSelectedDevice and mUserDevice to NONE without
	 * touching routing, so GetSelectedDevice is non-null when receivers read it.
	 */
	public void Create(Context pContext) {
		mContext = pContext;
		mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);

		mContext.registerReceiver(mScoAudioReceiver, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));

		mContext.registerReceiver(mHeadsetPlugReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mHeadsetPlugReceiver, new IntentFilter(BluetoothHelper.HEADSET_CONNECTION_EVENT));

		mContext.registerReceiver(mVolumeBroadcastReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));

		Select(NONE);
	}

	/**
	 * Undoes Create's four registrations in the same order. mContext and mAudioManager remain set,
	 * so Select still works afterwards.
	 */
	public void Destroy() {
		try {
			mContext.unregisterReceiver(mScoAudioReceiver);
			mContext.unregisterReceiver(mHeadsetPlugReceiver);
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mHeadsetPlugReceiver);
			mContext.unregisterReceiver(mVolumeBroadcastReceiver);
		}
		catch (Exception exception) {
		}
	}

	// ===== SELECT AUDIO OUTPUT ===================================================================

	public DeviceDesc GetSelectedDevice() {
		return mSelectedDevice.getValue();
	}
	public MutableLiveData<DeviceDesc> GetSelectedDeviceLiveData() {
		return mSelectedDevice;
	}
	public DeviceDesc GetUserDevice() {
		return mUserDevice;
	}

	/**
	 * Codes 5 and 6, NONE, AUTODETECT and a missing selection all use the speaker-off icon.
	 */
	public int GetImageResource(boolean fBigSize) {
		if (mSelectedDevice.getValue() != null) {
			switch (mSelectedDevice.getValue().mType) {
				case 1:
					return fBigSize ? R.drawable.ic_speaker_big_on : R.drawable.ic_speaker_on;
				case 2:
					return fBigSize ? R.drawable.ic_headphones_big_on : R.drawable.ic_headphones_on;
				case 3:
					return fBigSize ? R.drawable.ic_speaker_big_off : R.drawable.ic_speaker_off;
				case 4:
					return fBigSize ? R.drawable.ic_bluetooth_big_on : R.drawable.ic_bluetooth_on;
				case 5:
				case 6:
					return fBigSize ? R.drawable.ic_speaker_big_off : R.drawable.ic_speaker_off;
			}
		}
		return fBigSize ? R.drawable.ic_speaker_big_off : R.drawable.ic_speaker_off;
	}

	/**
	 * The Boolean is true only for speakerphone, earphone and Bluetooth headset, the same three
	 * that get an "on" icon.
	 */
	public Pair<Integer, Boolean> GetImageResourceIcon() {
		if (mSelectedDevice.getValue() != null) {
			switch (mSelectedDevice.getValue().mType) {
				case 1:
					return new Pair<>(R.drawable.ic_call_speaker_on, true);
				case 2:
					return new Pair<>(R.drawable.ic_call_headphones, true);
				case 3:
					return new Pair<>(R.drawable.ic_call_speaker_off, false);
				case 4:
					return new Pair<>(R.drawable.ic_call_bluetooth, true);
				case 5:
				case 6:
					return new Pair<>(R.drawable.ic_call_speaker_off, false);
			}
		}
		return new Pair<>(R.drawable.ic_call_speaker_off, false);
	}

	/**
	 * Codes other than 1 to 4, including 5 and 6, fall back to the internal speaker text.
	 */
	public int GetStringResource() {
		if (mSelectedDevice.getValue() != null) {
			switch (mSelectedDevice.getValue().mType) {
				case 1:
					return R.string.speakerphone;
				case 2:
					return R.string.earphone;
				case 3:
					return R.string.internal_speaker;
				case 4:
					return R.string.bluetooth_headset;
			}
		}
		return R.string.internal_speaker;
	}

	public Boolean IsSpeakerphoneOn() {
		return mAudioManager.isSpeakerphoneOn();
	}

	public void Select(final DeviceDesc vDevice) {
		Select(vDevice, false);
	}
	/**
	 * The request is stored before resolution, so later fallbacks restart from what the caller
	 * asked for. fForce bypasses the same-type skip in SelectAudioOutput.
	 */
	public void Select(final DeviceDesc vDevice, boolean fForce) {
		LogCS.d(TAG, "Select(" + vDevice.mType + ", " + vDevice.mName + ")");
		mUserDevice = vDevice;
		SelectAudioOutput(vDevice, fForce);
	}

	/**
	 * Unlike Select, this leaves mUserDevice unchanged.
	 */
	public void Reset() {
		SelectAudioOutput(NONE, false);
	}

	/**
	 * Works on a copy, so the caller's descriptor and the shared constants are never changed. NONE
	 * is returned as is. For example, with AUTODETECT, no wired headset and Bluetooth device list
	 * [A], the first range check gives BLUETOOTH_HEADSET, the name step picks A, and the result is
	 * (4, A).
	 */
	public DeviceDesc DetectAvailable(final DeviceDesc vDevice) {
		DeviceDesc vResult = new DeviceDesc(vDevice.mType, vDevice.mName);

		if (vResult.mType != NONE.mType) {
			// An AUTODETECT or out-of-range request first prefers a wired headset and otherwise
			// tries Bluetooth.
			if (vResult.mType < SPEAKER_PHONE.mType || vResult.mType > SILENT_MODE.mType) {
				if (HeadsetHelper.GetInstance().IsHeadsetConnected()) {
					vResult.mType = EARPHONE.mType;
					vResult.mName = null;
				}
				else {
					vResult.mType = BLUETOOTH_HEADSET.mType;
					vResult.mName = null;
				}
			}
			List<BluetoothDevice> oDeviceList;
			// Without Bluetooth permission the list is empty. A Bluetooth request then falls back
			// to AUTODETECT and is resolved again at the second range check.
			if (BluetoothHelper.checkPermission()) {
				oDeviceList = BluetoothHelper.GetInstance().GetHeadsetDeviceList();
			} else {
				oDeviceList = new ArrayList<>();
			}
			if (BluetoothHelper.GetInstance().IsHeadsetConnected()) {
				if (vResult.mType == BLUETOOTH_HEADSET.mType) {
					// A missing name takes the first listed device. A name no longer in the list
					// is replaced the same way. An empty list turns the request back into
					// AUTODETECT.
					if (vResult.mName == null || vResult.mName.isEmpty()) {
						if (oDeviceList.size() > 0) {
							vResult.mName = oDeviceList.get(0).getName();
						}
						else {
							vResult.mType = AUTODETECT.mType;
							vResult.mName = AUTODETECT.mName;
						}
					}
					else {
						boolean fFound = false;
						for (BluetoothDevice oDevice : oDeviceList) {
							if (vResult.mName.equals(oDevice.getName())) {
								fFound = true;
								break;
							}
						}
						if (!fFound) {
							if (oDeviceList.size() > 0) {
								vResult.mName = oDeviceList.get(0).getName();
							}
							else {
								vResult.mType = AUTODETECT.mType;
								vResult.mName = AUTODETECT.mName;
							}
						}
					}
				}
			}
			else {
				if (vResult.mType == BLUETOOTH_HEADSET.mType) {
					vResult.mType = AUTODETECT.mType;
					vResult.mName = AUTODETECT.mName;
				}
			}

			// A plugged wired headset replaces the internal earpiece. Without a wired headset, an
			// earphone request becomes the internal earpiece.
			if (HeadsetHelper.GetInstance().IsHeadsetConnected()) {
				if (vResult.mType == INTERNAL_SPEAKER.mType) {
					vResult.mType = EARPHONE.mType;
					vResult.mName = null;
				}
			}
			else {
				if (vResult.mType == EARPHONE.mType) {
					vResult.mType = INTERNAL_SPEAKER.mType;
					vResult.mName = null;
				}
			}
			// This resolves any AUTODETECT left by the Bluetooth fallbacks: wired headset first,
			// then the first Bluetooth device, else the internal earpiece. Codes 5 and 6 pass
			// through unchanged.
			if (vResult.mType < SPEAKER_PHONE.mType || vResult.mType > SILENT_MODE.mType) {
				if (HeadsetHelper.GetInstance().IsHeadsetConnected()) {
					vResult.mType = EARPHONE.mType;
					vResult.mName = null;
				}
				else {
					if (BluetoothHelper.GetInstance().IsHeadsetConnected()) {
						if (oDeviceList.size() > 0) {
							vResult.mType = BLUETOOTH_HEADSET.mType;
							vResult.mName = oDeviceList.get(0).getName();
						} else {
							vResult.mType = INTERNAL_SPEAKER.mType;
							vResult.mName = null;
						}
					} else {
						vResult.mType = INTERNAL_SPEAKER.mType;
						vResult.mName = null;
					}
				}
			}
			// Devices with no built-in earpiece get the speakerphone instead. For example, an
			// earphone request with nothing plugged in becomes 3 and then 1.
			if (vResult.mType == INTERNAL_SPEAKER.mType) {
				if (!HasEarpiece()) {
					vResult.mType = SPEAKER_PHONE.mType;
				}
			}
		}

		return vResult;
	}

	private void SelectAudioOutput(final DeviceDesc vDevice, boolean fForce) {
		if (mContext != null && mAudioManager != null) {
			DeviceDesc vDetected = DetectAvailable(vDevice);
			LogCS.d(TAG, "SelectAudioOutput(" + vDevice.mType + ", " + vDevice.mName + ") --> " + "(" + vDetected.mType + ", " + vDetected.mName + ")");

			// Only the type is compared, so moving between two Bluetooth headsets is skipped
			// unless fForce is set. A skip still broadcasts, which is normally UNCHANGED.
			if (mSelectedDevice.getValue() != null && mSelectedDevice.getValue().mType == vDetected.mType && !fForce) {
				LogCS.d(TAG, "SelectAudioOutput --> skip");
				SendBroadcastSelectAudioOutput(mSelectedDevice.getValue());
				return;
			}
			mSelectedDevice.setValue(DetectAvailable(vDevice));

			// NONE changes no routing and sends no broadcast. SILENT_MODE turns speaker and SCO
			// routing off without stopping SCO and without a broadcast. The default branch covers
			// earphone, internal speaker and code 5.
			switch (mSelectedDevice.getValue().mType) {
				case 0: // NONE
					LogCS.d(TAG, "SelectAudioOutput(NONE)");
					break;
				case 1: // SPEAKER_PHONE
					mAudioManager.stopBluetoothSco();
					mAudioManager.setBluetoothScoOn(false);
					mAudioManager.setSpeakerphoneOn(true);
					SendBroadcastSelectAudioOutput(mSelectedDevice.getValue());
					break;
				case 6: // SILENT_MODE
					mAudioManager.setBluetoothScoOn(false);
					mAudioManager.setSpeakerphoneOn(false);
					break;
				case 4: // BLUETOOTH_HEADSET
					// The SCO level is captured before starting SCO, so ScoAudioReceiver can put
					// it back on CONNECTED.
					LoadBluetoothVolume();
					mAudioManager.startBluetoothSco();
					mAudioManager.setBluetoothScoOn(true);
					mAudioManager.setSpeakerphoneOn(false);
					SendBroadcastSelectAudioOutput(mSelectedDevice.getValue());
					BluetoothHelper.GetInstance().SetActiveDevice(mSelectedDevice.getValue().mName);
					break;
				default:
					mAudioManager.stopBluetoothSco();
					mAudioManager.setBluetoothScoOn(false);
					mAudioManager.setSpeakerphoneOn(false);
					SendBroadcastSelectAudioOutput(mSelectedDevice.getValue());
					break;
			}
		}
		else {
			LogCS.d(TAG, "SelectAudioOutput --> not initialized");
		}
	}

	/**
	 * On API 31 and later, only communication devices are checked. Earlier versions scan all
	 * outputs for a built-in earpiece.
	 */
	public boolean HasEarpiece() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			List<AudioDeviceInfo> aAudioDeviceInfo = mAudioManager.getAvailableCommunicationDevices();
			for (AudioDeviceInfo oAudioDeviceInfo : aAudioDeviceInfo) {
				if (oAudioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE)
					return true;
			}
		} else {
			AudioDeviceInfo[] aAudioDeviceInfo = mAudioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
			for (AudioDeviceInfo oAudioDeviceInfo : aAudioDeviceInfo) {
				if (oAudioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE)
					return true;
			}
		}
		return false;
	}

	private void SendBroadcastSelectAudioOutput(final DeviceDesc vDevice) {
		// For example, selecting speakerphone twice in a row sends SELECT first and UNCHANGED
		// second. The reference is kept, so a later in-place type change on the same object also
		// affects this comparison.
		if (mSendBroadcastDevice == null || mSendBroadcastDevice.mType != vDevice.mType) {
			LogCS.d(TAG, "SendBroadcastSelectAudioOutput --> SELECT_AUDIO_OUTPUT_EVENT");
			Intent intent = new Intent(SELECT_AUDIO_OUTPUT_EVENT);
			intent.putExtra(EXTRA_AUDIO_TYPE, vDevice.mType);
			intent.putExtra(EXTRA_AUDIO_NAME, vDevice.mName);
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		}
		else {
			LogCS.d(TAG, "SendBroadcastSelectAudioOutput --> UNCHANGED_AUDIO_OUTPUT_EVENT");
			Intent intent = new Intent(UNCHANGED_AUDIO_OUTPUT_EVENT);
			intent.putExtra(EXTRA_AUDIO_TYPE, vDevice.mType);
			intent.putExtra(EXTRA_AUDIO_NAME, vDevice.mName);
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		}
		mSendBroadcastDevice = vDevice;
	}

	// ===== BLUETOOTH VOLUME ======================================================================

	public void LoadBluetoothVolume() {
		// 6 - Bluetooth SCO stream
		mBluetoothVolume = mAudioManager.getStreamVolume(6);
		// Starts the window in which RestoreBluetoothVolume re-applies this level.
		mBluetoothLoadTime = System.currentTimeMillis();
		LogCS.d(TAG, "LoadBluetoothVolume(). BluetoothVolume: " + mBluetoothVolume);
	}

	/**
	 * A false fAction comes from SCO CONNECTED: it restarts the window and always restores. A true
	 * fAction comes from volume changes. If the level was loaded as 5 and an event at 1500 ms
	 * reads 7, it is set back to 5; any event at 2500 ms forgets the saved value so later user
	 * changes stay.
	 */
	public void RestoreBluetoothVolume(boolean fAction) {
		if (mBluetoothVolume != -1) {
			boolean fReset = false;
			boolean fRestore = false;

			// requireNonNull throws if nothing has been selected yet.
			if (Objects.requireNonNull(mSelectedDevice.getValue()).mType == BLUETOOTH_HEADSET.mType) {
				if (!fAction) {
					mBluetoothLoadTime = System.currentTimeMillis();
					fReset = false;
					fRestore = true;
				}
				else {
					if (System.currentTimeMillis() - mBluetoothLoadTime >= 2000) {
						fReset = true;
						fRestore = false;
					}
					else {
						int nBluetoothVolume = GetInstance().mAudioManager.getStreamVolume(6);
						if (mBluetoothVolume == nBluetoothVolume) {
							fReset = false;
							fRestore = false;
						}
						else {
							fReset = false;
							fRestore = true;
						}
					}
				}
			}
			else {
				// Leaving Bluetooth drops the saved level so it cannot be applied to a later
				// session.
				fReset = true;
			}

			if (fReset) {
				LogCS.d(TAG, "RestoreBluetoothVolume(" + fAction + ") --> Reset.");
				mBluetoothVolume = -1;
				mBluetoothLoadTime = 0;
			}

			if (fRestore) {
				LogCS.d(TAG, "RestoreBluetoothVolume(" + fAction + ") --> Restore. BluetoothVolume: " + mBluetoothVolume);
				// A flags value of 0 sets the level without showing volume UI.
				mAudioManager.setStreamVolume(6, mBluetoothVolume, 0);
			}
		}
	}

	// ===== RESTORE ===============================================================================

	public void SaveAudioSettings() {
		mSaveIsSpeakerphoneOn = mAudioManager.isSpeakerphoneOn();
		LogCS.d(TAG, "SaveAudioSettings(). IsSpeakerphoneOn: " + mSaveIsSpeakerphoneOn);
	}

	/**
	 * Select(NONE) records NONE as the user device and touches no routing, so the restored
	 * speakerphone state stays in effect.
	 */
	public void RestoreAudioSettings() {
		LogCS.d(TAG, "RestoreAudioSettings(). IsSpeakerphoneOn: " + mSaveIsSpeakerphoneOn);
		mAudioManager.setSpeakerphoneOn(mSaveIsSpeakerphoneOn);
		Select(NONE);
	}
}
