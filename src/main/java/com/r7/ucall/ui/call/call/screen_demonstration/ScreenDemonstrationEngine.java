/*
 * Process-wide singleton that drives screen sharing for one meeting activity. Initialize must run
 * first: it registers the permission result launcher and sets the capture size on the SDK's screen
 * source. Each start request moves one step along a chain: get capture permission from the system
 * dialog, bind the foreground service, then on connection hand the permission data and projection
 * callback to the activity. Stop unbinds the service, clears the permission data and tells the
 * activity. When the projection ends outside the app, a local broadcast carries the stop request.
 */
package com.r7.ucall.ui.call.call.screen_demonstration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dallevan.api.sdk.MindSDK;
import com.dallevan.api.sdk.Screen;
import com.r7.ucall.MainApp;
import com.r7.ucall.ui.call.call.MeetingActivity;
import com.r7.ucall.utils.ForegroundService;
import com.r7.ucall.utils.LogCS;

@SuppressLint("WrongConstant")
public class ScreenDemonstrationEngine
{
	/**
	 * Stored for callers through the getter and setter; this class only writes it in Destroy,
	 * which resets it to Disable.
	 */
	public static enum ScreenDemonstrationState
	{
		Disable,
		Request,
		Enable,
	}

	private static final String TAG = "[ScreenDemonstrationEngine]";

	private static ScreenDemonstrationEngine mInstance = null;

	public static ScreenDemonstrationEngine GetInstance(){
		if ( mInstance == null ){
			mInstance = new ScreenDemonstrationEngine();
			LogCS.d(TAG, "GetInstance() is null. " + mInstance);
		}

		return mInstance;
	}

	private boolean mInitialized = false;
	private ScreenDemonstrationState mScreenDemonstrationState = ScreenDemonstrationState.Disable;
	public ScreenDemonstrationState getScreenDemonstrationState(){
		return mScreenDemonstrationState;
	}
	public void setScreenDemonstrationState( ScreenDemonstrationState pState ){
		mScreenDemonstrationState = pState;
	}

	private MeetingActivity mMeeting;
	public MeetingActivity getMeetingActivity(){
		return mMeeting;
	}


	/**
	 * Together with mScreenCapturePermissionData, this decides which step
	 * requestScreenDemonstrationStart takes next. Both are cleared on stop and on Destroy.
	 */
	private ScreenDemonstrationService.ScreenDemonstrationServiceBinder mScreenDemonstrationServiceBinder = null;
	/**
	 * True only when bindService accepted the connection, so unbindService is never called for a
	 * connection that was never registered.
	 */
	private boolean mScreenDemonstrationServiceBound = false;
	private Intent mScreenCapturePermissionData = null;

	public void Initialize(MeetingActivity pMeeting)
	{
		mMeeting = pMeeting;

		// registerForActivityResult must run before the activity is started, so Initialize belongs
		// in the activity's early setup.
		initScreenCapturePermissionLauncher();

		WindowManager mWindowManager = (WindowManager) MainApp.appContext.getSystemService(Context.WINDOW_SERVICE);

		Point mDisplaySize = new Point();
		// On R and later the maximum window bounds are used; older versions read the default
		// display size.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			final WindowMetrics metrics = mWindowManager.getMaximumWindowMetrics();
			mDisplaySize.x = metrics.getBounds().width();
			mDisplaySize.y = metrics.getBounds().height();
		} else{
			mWindowManager.getDefaultDisplay().getSize(mDisplaySize);
		}

		// If the SDK rejects both sizes, mInitialized stays false and every start or stop request
		// returns early. On older versions the retry uses the same size again.
		mInitialized = InitSize( mDisplaySize );
		if ( !mInitialized ){
			// Retry with the current window size if the maximum size was rejected
			if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				final WindowMetrics metrics = mWindowManager.getCurrentWindowMetrics();
				mDisplaySize.x = metrics.getBounds().width();
				mDisplaySize.y = metrics.getBounds().height();
			} else{
				mWindowManager.getDefaultDisplay().getSize(mDisplaySize);
			}

			mInitialized = InitSize( mDisplaySize );
		}
	}

	public void Destroy()
	{
		LogCS.d(TAG, "Destroy()");

		unbindScreenDemonstrationService();
		mScreenDemonstrationServiceBinder = null;
		mScreenCapturePermissionData = null;
		mScreenDemonstrationState = ScreenDemonstrationState.Disable;
	}

	public boolean InitSize( Point vDisplaySize )
	{
		// Any exception from the SDK setters counts as failure and returns false; the exception
		// itself is not logged.
		Screen mSC = MindSDK.getDeviceRegistry().getScreen();
		try
		{
			mSC.setCaptureFormat( vDisplaySize.x, vDisplaySize.y );
			mSC.setBitrate( 1600000 );
			mSC.setAdaptivity( 2 );

			LogCS.d(TAG, "InitSize(). DisplaySize=" + vDisplaySize);
			return true;
		}
		catch ( Exception e )
		{
			LogCS.d(TAG, "InitSize(). DisplaySize=" + vDisplaySize + " -> FAILED");
		}

		return false;
	}

	public void requestScreenDemonstrationStart() {
		LogCS.d(TAG, "requestScreenDemonstrationStart(). Initialized=" + mInitialized);
		if ( !mInitialized )
			return;

		// With both the binder and the permission data present, sharing starts at once. With no
		// permission data, the dialog is shown. With only the data, the service is bound, and
		// onServiceConnected finishes the start.
		if ( (mScreenDemonstrationServiceBinder != null) && (mScreenCapturePermissionData != null) )
			mMeeting.processScreenDemonstrationStart(mScreenCapturePermissionData, mMediaProjectionCallback);
		else if ( (mScreenCapturePermissionData == null) )
			requestScreenCapturePermission();
		else
			bindScreenDemonstrationService();
	}
	public void requestScreenDemonstrationStop() {
		LogCS.d(TAG, "requestScreenDemonstrationStop(). Initialized=" + mInitialized);
		if ( !mInitialized )
			return;

		// The activity is notified even when no service was bound.
		unbindScreenDemonstrationService();

		mScreenDemonstrationServiceBinder = null;
		mScreenCapturePermissionData = null;

		mMeeting.processScreenDemonstrationStop();
	}

	private final ServiceConnection mScreenDemonstrationServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder iBinder) {
			// The cast only works because the service runs in this process and returns its own
			// Binder subclass.
			mScreenDemonstrationServiceBinder = (ScreenDemonstrationService.ScreenDemonstrationServiceBinder) iBinder;
			LogCS.d(TAG, "onServiceConnected(). " + mScreenDemonstrationServiceBinder);

			// If stop cleared the permission data before the connection arrived, nothing is
			// started.
			if ( mScreenCapturePermissionData == null )
				return;

			mMeeting.processScreenDemonstrationStart(mScreenCapturePermissionData, mMediaProjectionCallback);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			LogCS.d(TAG, "onServiceDisconnected(). " + mScreenDemonstrationServiceBinder);
			mScreenDemonstrationServiceBinder = null;
		}
	};
	private void bindScreenDemonstrationService(){
		LogCS.d(TAG, "bindScreenDemonstrationService(). " + mScreenDemonstrationServiceBinder);
		// Nothing is bound while a binder is already held. A bind still pending (binder still
		// null) does not block a second bindService call.
		if ( mScreenDemonstrationServiceBinder == null ){
			Intent intent = ScreenDemonstrationService.createIntentBindService(MainApp.appContext);
			if ( MainApp.appContext.bindService(intent, mScreenDemonstrationServiceConnection, Context.BIND_AUTO_CREATE) )
				mScreenDemonstrationServiceBound = true;
		}
	}
	private void unbindScreenDemonstrationService(){
		LogCS.d(TAG, "unbindScreenDemonstrationService(). " + mScreenDemonstrationServiceBinder);
		// The bound flag and binder are cleared unconditionally, so repeated calls are harmless.
		if ( mScreenDemonstrationServiceBound )
			MainApp.appContext.unbindService(mScreenDemonstrationServiceConnection);
		mScreenDemonstrationServiceBound = false;

		mScreenDemonstrationServiceBinder = null;
	}

	private ActivityResultLauncher<Intent> mScreenCapturePermissionLauncher = null;
	private void initScreenCapturePermissionLauncher() {
		mScreenCapturePermissionLauncher = mMeeting.registerForActivityResult(
				new ActivityResultContracts.StartActivityForResult(),
				result -> {
					LogCS.d(TAG, "mScreenCapturePermissionLauncher --> " + result);

					// After approval the data is kept and the service is bound; the actual start
					// happens in onServiceConnected.
					if (result.getResultCode() == Activity.RESULT_OK) {
						mScreenCapturePermissionData = result.getData();
						bindScreenDemonstrationService();
					}else{
						// On refusal the activity's start handler is called with null data.
						mScreenCapturePermissionData = null;
						mMeeting.processScreenDemonstrationStart(mScreenCapturePermissionData, mMediaProjectionCallback);
					}
				}
		);
	}
	private void requestScreenCapturePermission() {
		LogCS.d(TAG, "requestScreenCapturePermission()");
		// Targets the system UI's projection permission activity directly when it can be resolved.
		Intent intent = new Intent()
				.setComponent(new ComponentName("com.android.systemui",
						"com.android.systemui.mediaprojection.permission.MediaProjectionPermissionActivity"));

		// Fall back to the standard capture intent when the system UI activity is unavailable
		if (MainApp.appContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
			MediaProjectionManager manager = (MediaProjectionManager) MainApp.appContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
			intent = manager.createScreenCaptureIntent();
		}
		mScreenCapturePermissionLauncher.launch(intent);
	}



	/**
	 * Static, so it reaches the engine through GetInstance. It assumes Initialize has already set
	 * the meeting activity.
	 */
	private static class MediaProjectionCallback extends MediaProjection.Callback {
		@Override
		public void onStop() {
			LogCS.d(TAG, "MediaProjectionCallback.onStop()");

			// The meeting's chat id is sent as the conference id of the stop request.
			sendBroadcastRequestScreenDemonstrationStop(MainApp.appContext, GetInstance().getMeetingActivity().getChatId() );
		}
	}
	private final MediaProjectionCallback mMediaProjectionCallback = new MediaProjectionCallback();

	/**
	 * Each of these helpers sends an in-process local broadcast whose action tells
	 * ForegroundService's receiver what happened. Any exception is logged and swallowed.
	 */
	public static void sendBroadcastRequestScreenDemonstrationStop( Context pContext, String szConfId ){
		try {
			Intent intent = new Intent(pContext, ForegroundService.class);
			intent.setAction(ForegroundService.REQUEST_SCREEN_DEMONSTRATION_STOP);
			intent.putExtra("confId", szConfId);
			LocalBroadcastManager.getInstance(pContext).sendBroadcast(intent);
		}catch ( Exception e ){
			LogCS.d(TAG, e.toString());
		}
	}
	public static void sendBroadcastNotifyScreenDemonstrationStart( Context pContext, String szConfId ){
		try {
			Intent intent = new Intent(pContext, ForegroundService.class);
			intent.setAction(ForegroundService.NOTIFY_SCREEN_DEMONSTRATION_START);
			intent.putExtra("confId", szConfId);
			LocalBroadcastManager.getInstance(pContext).sendBroadcast(intent);
		}catch ( Exception e ){
			LogCS.d(TAG, e.toString());
		}
	}
	public static void sendBroadcastNotifyScreenDemonstrationStop( Context pContext, String szConfId ){
		try {
			Intent intent = new Intent(pContext, ForegroundService.class);
			intent.setAction(ForegroundService.NOTIFY_SCREEN_DEMONSTRATION_STOP);
			intent.putExtra("confId", szConfId);
			LocalBroadcastManager.getInstance(pContext).sendBroadcast(intent);
		}catch ( Exception e ){
			LogCS.d(TAG, e.toString());
		}
	}
}
