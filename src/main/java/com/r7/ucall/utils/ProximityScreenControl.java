/*
 * Turns proximity-sensor readings and screen orientation into local broadcasts that say whether
 * the call screen should be on and how the device is held. A lazily created single instance is
 * driven by Start and Stop. Start registers the proximity listener, enables the orientation
 * listener and starts a one-second timer; Stop undoes all three and releases the proximity lock.
 * Sensor callbacks flip mScreenOn and broadcast only on a change, and the timer thread resends
 * when the last broadcast value no longer matches. Portrait orientation holds the proximity lock
 * and any other orientation releases it.
 */
package com.r7.ucall.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.PowerManager;
import android.view.OrientationEventListener;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.r7.ucall.MainApp;
import com.r7.ucall.utils.lock.ProximityLock;

import java.util.Timer;
import java.util.TimerTask;

public class ProximityScreenControl implements SensorEventListener{
	private static final String TAG = "[ProximityScreenControl]";
	
	public static enum DeviceOrientation { 
		ORIENTATION_UNKNOWN,
		ORIENTATION_PORTRAIT,
		ORIENTATION_LANDSCAPE
    }
	
	public static final String BROADCAST_ACTION = "ProximityScreenControl.BROADCAST_ACTION";
	public static final String PARAM_SCREEN_STATE = "PARAM_SCREEN_STATE";
	public static final String PARAM_DEVICE_ORIENTATION = "PARAM_DEVICE_ORIENTATION";
	
	private final SensorManager mSensorManager;
	private final Sensor mProximitySensor;
	private final ProximityLock mProximityLock;
	private final OrientationEventListener mOrientationEventListener;
	
	private boolean mScreenOn = true;
	/**
	 * Value carried by the latest screen-state broadcast; the timer compares it with mScreenOn to
	 * resend a state that changed without being broadcast.
	 */
	private boolean mLastSendScreen = true;
	private int mOrientationDegree = -1;
	private DeviceOrientation mOrientation = DeviceOrientation.ORIENTATION_UNKNOWN;
	
	/**
	 * Last sensor type and accuracy seen, kept only to log when either changes; Start resets them
	 * to 0, which differs from the proximity type, so the first event after each Start is logged.
	 */
	private int mSensorType = 0;
	private int mSensorAccuracy = 0;
	
	private static ProximityScreenControl mInstance = null;
	private Timer mTimer;
	
	private ProximityScreenControl(){
		PowerManager powerManager = (PowerManager) MainApp.appContext.getSystemService(Context.POWER_SERVICE);
		mSensorManager = (SensorManager) MainApp.appContext.getSystemService(Context.SENSOR_SERVICE);
		mProximitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		mProximityLock = new ProximityLock(powerManager);
		
		// Each callback, whatever the degree, rereads the resource configuration through
		// UpdateOrientationState, so portrait or landscape follows the configuration rather than
		// the raw angle.
		mOrientationEventListener = new OrientationEventListener(MainApp.appContext) {
			@Override
			public void onOrientationChanged(int orientation) {
				mOrientationDegree = orientation;
				
				UpdateOrientationState();
			}
		};
	}
	
	public static ProximityScreenControl GetInstance(){
		if(mInstance == null){
			mInstance = new ProximityScreenControl();
		}
		return mInstance;
	}
	
	public void Start(){
		LogCS.d(TAG, "ProximityControl start");
		mScreenOn = true;
		mSensorType = 0;
		mSensorAccuracy = 0;
		// Resetting to UNKNOWN makes the next UpdateOrientationState see a change for any portrait
		// or landscape configuration, so the lock state and orientation broadcast are reapplied on
		// every Start.
		mOrientation = DeviceOrientation.ORIENTATION_UNKNOWN;
		
		UpdateOrientationState();
		
		mOrientationEventListener.enable();
		if(mSensorManager != null){
			mSensorManager.registerListener(GetInstance(), mProximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
		
		// The null check keeps repeated Start calls from stacking timers; the task runs at once
		// and then every 1000 ms until Stop cancels it.
		if(mTimer == null){
			mTimer = new Timer();
			LocalTimerTask localTimerTask = new LocalTimerTask();
		    mTimer.schedule(localTimerTask, 0, 1000);
		}

	}
	
	public void Stop(){
		LogCS.d(TAG, "ProximityControl stop");
		// Resets to on without broadcasting; if mLastSendScreen was false, the first timer run
		// after the next Start sees the mismatch and broadcasts true.
		mScreenOn = true;
		
		mOrientationEventListener.disable();
		mProximityLock.release();
		
		if(mSensorManager != null){
			mSensorManager.unregisterListener(GetInstance());
		}
		
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

	}
	
	public boolean IsScreeOn() {
		return mScreenOn;
	}

	public boolean IsScreeOff() {
		return !IsScreeOn();
	}
	
	/**
	 * Records the value before sending, so the timer stops resending once this state has gone out;
	 * both the sensor callback and the timer thread call this.
	 */
	public synchronized void SendBroadcastScreenState(){
		mLastSendScreen = IsScreeOn();
		Intent localIntent = new Intent(BROADCAST_ACTION);
		localIntent.putExtra(PARAM_SCREEN_STATE, mLastSendScreen);
		LocalBroadcastManager.getInstance(MainApp.appContext).sendBroadcast(localIntent);
	}
	
	/**
	 * Goes out on the same action as screen-state broadcasts, so receivers tell the two apart by
	 * which extra is present.
	 */
	public synchronized void SendBroadcastDeviceOrientation(DeviceOrientation mOrientation){
		Intent localIntent = new Intent(BROADCAST_ACTION);
		localIntent.putExtra(PARAM_DEVICE_ORIENTATION, mOrientation);
		LocalBroadcastManager.getInstance(MainApp.appContext).sendBroadcast(localIntent);
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		if(mSensorType != event.sensor.getType() || mSensorAccuracy != event.accuracy){
			LogCS.d(TAG, "onSensorChanged(). type: " + event.sensor.getType() + ", accuracy: " + event.accuracy);
			mSensorType = event.sensor.getType();
			mSensorAccuracy = event.accuracy;
		}
		
		if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
			// Only an exact reading of 0 counts as covered; any other distance, such as 5.0, means
			// uncovered. A reading matching the current state returns early, so readings 0, 0, 5
			// give one OFF and one ON broadcast.
			if (event.values[0] == 0) {
				if (!mScreenOn) {
					return;
				}
				
				LogCS.d(TAG, "onSensorChanged() -> Screen OFF");
				mScreenOn = false;
			}
			else {
				if (mScreenOn) {
					return;
				}

				LogCS.d(TAG, "onSensorChanged() -> Screen ON");
				mScreenOn = true;
			}

			SendBroadcastScreenState();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		LogCS.d(TAG, "onAccuracyChanged(). accuracy: " + accuracy);
	}

	public class LocalTimerTask extends TimerTask {
		public void run() {                        
			if (mLastSendScreen != IsScreeOn()) {
				LogCS.d(TAG, "LocalTimerTask: " + IsScreeOn());
				SendBroadcastScreenState();
			}
		}
	}
	
	public synchronized void UpdateOrientationState(){
		DeviceOrientation newScreenOn;
		int orientation = MainApp.appContext.getResources().getConfiguration().orientation;
		if(orientation == Configuration.ORIENTATION_PORTRAIT){
			newScreenOn = DeviceOrientation.ORIENTATION_PORTRAIT;
		}else if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			newScreenOn = DeviceOrientation.ORIENTATION_LANDSCAPE;
		}else{
			// Configuration values other than portrait or landscape keep the previous orientation,
			// so no change and no broadcast follow.
			newScreenOn = mOrientation;
		}
		
		if(mOrientation != newScreenOn){
			LogCS.d(TAG, "UpdateOrientationState(): " + newScreenOn);
			mOrientation = newScreenOn;
			
			if(mOrientation == DeviceOrientation.ORIENTATION_PORTRAIT){
				mProximityLock.acquire();
			}else{
				mProximityLock.release();
			}
			
			SendBroadcastDeviceOrientation(mOrientation);
		}
	}
}
