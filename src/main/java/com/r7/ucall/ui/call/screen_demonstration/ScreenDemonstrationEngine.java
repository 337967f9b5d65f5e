/*
 * Drives a screen-sharing session for a MeetingActivity from an app-wide singleton. Initialize
 * must run first: it registers the capture-permission launcher on the activity and pushes the
 * display size into the SDK's screen source, and start or stop requests are ignored until that
 * succeeds. A start request moves through up to three steps: asking the user for capture
 * permission, binding ScreenDemonstrationService, then handing the permission data to the
 * activity, with each step resumed from the previous one's callback. Stop requests and the end of
 * a projection are reported through the static local-broadcast helpers and the nested
 * MediaProjection callback.
 */
package com.r7.ucall.ui.call.screen_demonstration;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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

import java.util.List;

public class ScreenDemonstrationEngine {

    private static final String TAG = "[ScreenDemonstrationEngine]";

    /**
     * Created lazily by GetInstance and kept for the life of the process; Destroy resets the
     * fields but leaves the instance in place.
     */
    private static ScreenDemonstrationEngine mInstance;

    /**
     * Set by Initialize; it receives the start and stop hand-offs and owns the result launcher, so
     * it must be set before any request.
     */
    private MeetingActivity mMeeting;

    /**
     * True only when InitSize accepted either the maximum or the current window size; while false
     * both request methods return at once.
     */
    private boolean mInitialized = false;
    /**
     * Changed only through the public setter here, apart from Destroy putting it back to Disable.
     */
    private ScreenDemonstrationState mScreenDemonstrationState = ScreenDemonstrationState.Disable;
    /**
     * Non-null only from onServiceConnected until the next disconnect or unbind, so it shows the
     * service is ready, not merely requested.
     */
    private ScreenDemonstrationService.ScreenDemonstrationServiceBinder mScreenDemonstrationServiceBinder = null;
    /**
     * Tracked apart from the binder because a binding is registered as soon as bindService returns
     * true, before onServiceConnected delivers a binder.
     */
    private boolean mServiceBound = false;
    /**
     * Result data from an approved capture-permission prompt; reused by later starts until a stop
     * or Destroy clears it.
     */
    private Intent mScreenCapturePermissionData = null;

    /**
     * The same callback instance goes with every start hand-off to the activity.
     */
    private final MediaProjectionCallback mMediaProjectionCallback = new MediaProjectionCallback();
    private final ServiceConnection mScreenDemonstrationServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds because the service's onBind returns its
            // ScreenDemonstrationServiceBinder.
            mScreenDemonstrationServiceBinder = (ScreenDemonstrationService.ScreenDemonstrationServiceBinder) service;

            LogCS.d(TAG, "onServiceConnected(). " + mScreenDemonstrationServiceBinder);

            // Without approved permission data there is nothing to hand over, so a connection
            // alone does not start sharing.
            if (mScreenCapturePermissionData == null) {
                return;
            }

            // Last step of the permission-then-bind path: the launcher result binds the service,
            // and this connection callback completes the start.
            mMeeting.processScreenDemonstrationStart(mScreenCapturePermissionData, mMediaProjectionCallback);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogCS.d(TAG, "onServiceDisconnected(). " + mScreenDemonstrationServiceBinder);

            // Clearing the binder makes the next start request bind again; mServiceBound is left
            // set, since the connection stays registered until it is unbound.
            mScreenDemonstrationServiceBinder = null;
        }
    };

    /**
     * Registered in Initialize before the size check, so it exists whenever mInitialized lets a
     * request through.
     */
    private ActivityResultLauncher<Intent> mScreenCapturePermissionLauncher = null;

    // Public Singleton
    public static ScreenDemonstrationEngine GetInstance() {
        // Every call after the first returns the same engine; construction alone does not
        // initialize it, so Initialize is still required.
        if (mInstance == null) {

            mInstance = new ScreenDemonstrationEngine();

            LogCS.d(TAG, "GetInstance() is null. " + mInstance);
        }

        return mInstance;
    }

    //Public
    public ScreenDemonstrationState getScreenDemonstrationState() {
        return mScreenDemonstrationState;
    }

    public void setScreenDemonstrationState(ScreenDemonstrationState pState) {
        mScreenDemonstrationState = pState;
    }

    public MeetingActivity getMeetingActivity() {
        return mMeeting;
    }

    public void Initialize(MeetingActivity pMeeting) {

        mMeeting = pMeeting;

        // registerForActivityResult must be called before the activity reaches STARTED, so
        // Initialize has to run early in the activity's lifecycle, such as from onCreate.
        initScreenCapturePermissionLauncher();

        WindowManager windowManager = (WindowManager) MainApp.appContext.getSystemService(Context.WINDOW_SERVICE);
        Point displaySize = new Point();
        // From API 30 the maximum window bounds give the full display size even when the app
        // shares the screen; older versions read the default display's size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = windowManager.getMaximumWindowMetrics();
            displaySize.x = windowMetrics.getBounds().width();
            displaySize.y = windowMetrics.getBounds().height();
        } else {
            windowManager.getDefaultDisplay().getSize(displaySize);
        }

        // If the SDK throws for this size, InitSize returns false and the fallback below runs.
        mInitialized = InitSize(displaySize);

        // Fall back to the current window size if the maximum size was rejected
        if (!mInitialized) {
            // From API 30 the retry uses the current window, which can be smaller than the maximum
            // bounds; before that it reads the same default display size again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
                displaySize.x = windowMetrics.getBounds().width();
                displaySize.y = windowMetrics.getBounds().height();
            } else {
                windowManager.getDefaultDisplay().getSize(displaySize);
            }

            mInitialized = InitSize(displaySize);
        }
    }

    /**
     * Drops the service binding and clears the permission data and state, so the next start
     * prompts the user again; the singleton and mMeeting stay set.
     */
    public void Destroy() {

        LogCS.d(TAG, "Destroy()");

        unbindScreenDemonstrationService();

        mScreenDemonstrationServiceBinder = null;
        mScreenCapturePermissionData = null;
        mScreenDemonstrationState = ScreenDemonstrationState.Disable;

    }

    /**
     * Sets the given width and height as the SDK capture format, together with a fixed bitrate and
     * adaptivity; for example a 1080x2400 display gives a 1080x2400 capture format. Returns true
     * only if none of the three calls threw.
     */
    public boolean InitSize(Point vDisplaySize) {

        Boolean bSuccessfull = false;
        Screen screen = MindSDK.getDeviceRegistry().getScreen();

        try {
            // An exception from any of these calls is caught below and logged with the rejected
            // size, so the caller gets false instead.
            screen.setCaptureFormat(vDisplaySize.x, vDisplaySize.y);
            screen.setBitrate(1600000);
            screen.setAdaptivity(2);
            bSuccessfull = true;

            LogCS.d(TAG, "InitSize(). DisplaySize=" + vDisplaySize);

        } catch (Exception ex) {

            LogCS.d(TAG, "InitSize(). DisplaySize=" + vDisplaySize + " -> FAILED");
        }

        return bSuccessfull;
    }

    public void requestScreenDemonstrationStart() {

        LogCS.d(TAG, "requestScreenDemonstrationStart(). Initialized=" + mInitialized);

        if (!mInitialized) {
            // Skip request
            return;
        }

        // Three cases: with both binder and permission, the activity starts sharing now; with no
        // permission, the prompt runs and its result binds, then onServiceConnected starts; with
        // permission but no binder, binding runs and onServiceConnected starts.
        if (mScreenDemonstrationServiceBinder != null && mScreenCapturePermissionData != null) {
            mMeeting.processScreenDemonstrationStart(mScreenCapturePermissionData, mMediaProjectionCallback);
        } else {
            if (mScreenCapturePermissionData == null) {
                requestScreenCapturePermission();
            } else {
                bindScreenDemonstrationService();
            }
        }
    }

    public void requestScreenDemonstrationStop() {

        LogCS.d(TAG, "requestScreenDemonstrationStop(). Initialized=" + mInitialized);

        if (!mInitialized) {
            // Skip request
            return;
        }

        // Unbinding lets the service's onUnbind drop its foreground notification and stop itself;
        // the permission data is cleared so the next start prompts again.
        unbindScreenDemonstrationService();

        mScreenDemonstrationServiceBinder = null;
        mScreenCapturePermissionData = null;

        mMeeting.processScreenDemonstrationStop();
    }

    // Private
    private void bindScreenDemonstrationService() {

        LogCS.d(TAG, "bindScreenDemonstrationService(). " + mScreenDemonstrationServiceBinder);

        // Skips binding while a binder is held; BIND_AUTO_CREATE creates the service if needed,
        // and its onCreate moves it to the foreground.
        if (mScreenDemonstrationServiceBinder == null) {
            Intent bindIntent = ScreenDemonstrationService.createIntentBindService(MainApp.appContext);
            if (MainApp.appContext.bindService(bindIntent, mScreenDemonstrationServiceConnection, Context.BIND_AUTO_CREATE)) {
                mServiceBound = true;
            }
        }

    }

    private void unbindScreenDemonstrationService() {

        LogCS.d(TAG, "unbindScreenDemonstrationService(). " + mScreenDemonstrationServiceBinder);

        // unbindService throws IllegalArgumentException for a connection that is not bound, so it
        // is called only while a successful bindService is registered.
        if (mServiceBound) {
            MainApp.appContext.unbindService(mScreenDemonstrationServiceConnection);
            mServiceBound = false;
        }

        // Cleared even when nothing was bound, so callers can rely on a null binder afterwards.
        mScreenDemonstrationServiceBinder = null;
    }

    private void initScreenCapturePermissionLauncher() {
        mScreenCapturePermissionLauncher = mMeeting.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                (result) -> {

                    LogCS.d(TAG, "mScreenCapturePermissionLauncher --> " + result);

                    // On approval the data is kept and the service bound; onServiceConnected then
                    // completes the start.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        mScreenCapturePermissionData = result.getData();

                        bindScreenDemonstrationService();
                    } else {

                        mScreenCapturePermissionData = null;

                        // On denial or cancel the activity still gets a start call, with null
                        // data, so it can react to the refusal.
                        mMeeting.processScreenDemonstrationStart(null, mMediaProjectionCallback);
                    }
                });
    }

    private void requestScreenCapturePermission() {

        LogCS.d(TAG, "requestScreenCapturePermission()");

        Intent captureIntent = null;
        Intent alternativeIntent = null;

        // Prefer the system UI media projection permission activity when it can be resolved
        alternativeIntent = new Intent().setComponent(new ComponentName("com.android.systemui", "com.android.systemui.mediaprojection.permission.MediaProjectionPermissionActivity"));
        // Asks the package manager whether the explicit system UI permission activity resolves on
        // this device.
        final List<ResolveInfo> alternateIntentLookup = MainApp.appContext.getPackageManager().queryIntentActivities(alternativeIntent, PackageManager.MATCH_DEFAULT_ONLY);
        // An empty list means it does not, so the platform's own capture intent is used instead.
        if (alternateIntentLookup.isEmpty()) {
            // Otherwise use the default intent from createScreenCaptureIntent
            MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) MainApp.appContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            captureIntent = mediaProjectionManager.createScreenCaptureIntent();
        } else {
            captureIntent = alternativeIntent;
        }

        // The outcome arrives in the result callback registered by
        // initScreenCapturePermissionLauncher.
        mScreenCapturePermissionLauncher.launch(captureIntent);

    }

    /**
     * Each of the three broadcast helpers sends an in-process LocalBroadcastManager intent whose
     * action names the event and whose confId extra carries the conference id; any exception is
     * logged and swallowed, so callers are not interrupted.
     */
    public static void sendBroadcastRequestScreenDemonstrationStop(Context pContext, String szConfId) {

        try {

            Intent intent = new Intent(pContext, ForegroundService.class);
            intent.setAction(ForegroundService.REQUEST_SCREEN_DEMONSTRATION_STOP);
            intent.putExtra("confId", szConfId);

            LocalBroadcastManager.getInstance(pContext).sendBroadcast(intent);
        } catch (Exception e) {

            LogCS.d(TAG, e.toString());
        }
    }

    public static void sendBroadcastNotifyScreenDemonstrationStart(Context pContext, String szConfId) {

        try {

            Intent intent = new Intent(pContext, ForegroundService.class);
            intent.setAction(ForegroundService.NOTIFY_SCREEN_DEMONSTRATION_START);
            intent.putExtra("confId", szConfId);

            LocalBroadcastManager.getInstance(pContext).sendBroadcast(intent);
        } catch (Exception e) {

            LogCS.d(TAG, e.toString());
        }
    }

    public static void sendBroadcastNotifyScreenDemonstrationStop(Context pContext, String szConfId) {

        try {

            Intent intent = new Intent(pContext, ForegroundService.class);
            intent.setAction(ForegroundService.NOTIFY_SCREEN_DEMONSTRATION_STOP);
            intent.putExtra("confId", szConfId);

            LocalBroadcastManager.getInstance(pContext).sendBroadcast(intent);
        } catch (Exception e) {

            LogCS.d(TAG, e.toString());
        }
    }

    /**
     * Static, so it reaches the engine through GetInstance rather than through an outer instance.
     */
    private static class MediaProjectionCallback extends MediaProjection.Callback {

        @Override
        public void onStop() {

            LogCS.d(TAG, "MediaProjectionCallback.onStop()");

            // The end of a projection is not handled here directly; it is turned into a stop
            // request for the current meeting's chat id.
            sendBroadcastRequestScreenDemonstrationStop(MainApp.appContext, ScreenDemonstrationEngine.GetInstance().getMeetingActivity().getChatId());
        }
    }

    /**
     * Disable is the initial value and the one Destroy restores; the other values are set only by
     * callers of setScreenDemonstrationState.
     */
    public enum ScreenDemonstrationState {
        Disable,
        Request,
        Enable,
    }
}
