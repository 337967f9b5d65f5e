/*
 * Makes a video frame view draggable and remembers where the user left it, with separate saved
 * points for portrait and landscape. On construction, and whenever DetectWindowPosition runs, the
 * view reads the point for the current orientation from the enterprise preferences, clamps it to
 * the display size and applies it with setX/setY. A touch listener moves the view during a drag,
 * keeping it inside the parent bounds. On release, a near-stationary touch is treated as a click
 * and posts a ConferenceParticipantClick on RxBus. Every release also saves the final position.
 * The listener and both positioning paths share mX, mY and mIsLandscape.
 */
package com.r7.ucall.ui.call.call;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.r7.ucall.MainApp;
import com.r7.ucall.models.conference.ConferenceParticipantClick;
import com.r7.ucall.utils.LogCS;
import com.r7.ucall.utils.RxBus;

public class VideoFrameWindow extends VideoFrameLayout {

    private static final String TAG = "[VideoFrameWindow]";

    /**
     * Preference keys for the saved top-left corner. Portrait and landscape are kept apart so that
     * a point chosen in one orientation is never applied in the other.
     */
    private static final String VIDEO_FRAME_WINDOW_POINT_X = "VIDEO_FRAME_WINDOW_POINT_X";
    private static final String VIDEO_FRAME_WINDOW_POINT_Y = "VIDEO_FRAME_WINDOW_POINT_Y";
    private static final String VIDEO_FRAME_WINDOW_POINT_X_LANDSCAPE = "VIDEO_FRAME_WINDOW_POINT_X_LANDSCAPE";
    private static final String VIDEO_FRAME_WINDOW_POINT_Y_LANDSCAPE = "VIDEO_FRAME_WINDOW_POINT_Y_LANDSCAPE";

    /**
     * Current top-left position in pixels. Dragging and both positioning paths write it, and the
     * release handler saves it.
     */
    private int mX, mY;
    /**
     * Orientation seen at the last positioning. It alone decides which pair of keys the release
     * handler writes to.
     */
    private boolean mIsLandscape;

    public VideoFrameWindow(Context context) {
        super(context);
        InitializeWindow(context);
    }

    public VideoFrameWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitializeWindow(context);
    }

    public VideoFrameWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        InitializeWindow(context);
    }

    /**
     * Restores the saved position for the current orientation and installs the drag-and-click
     * listener. Each constructor calls it once, so each instance gets one listener.
     */
    public void InitializeWindow(Context context) {

        // Bounds here come from the whole default display, while a drag uses the parent view's
        // size.
        Display display = ((WindowManager) MainApp.appContext.getSystemService(android.content.Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point nDisplaySize = new Point();
        display.getSize(nDisplaySize);

        LogCS.i(TAG, "InitializeWindow(). DisplaySize: " + nDisplaySize.x + "x" + nDisplaySize.y);

        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mIsLandscape = true;
        }
        else {
            mIsLandscape = false;
        }

        // Fallback when nothing is saved is the view's current position, which is 0,0 for a view
        // not yet laid out, as during construction.
        mX = (int)getX();
        mY = (int)getY();

        if(mIsLandscape) {

            if (MainApp.Companion.getEnterpriseSharedPreferences().hasPreferences(VIDEO_FRAME_WINDOW_POINT_X_LANDSCAPE)) {
                mX = MainApp.Companion.getEnterpriseSharedPreferences().getCustomInt(VIDEO_FRAME_WINDOW_POINT_X_LANDSCAPE);
            }

            if (MainApp.Companion.getEnterpriseSharedPreferences().hasPreferences(VIDEO_FRAME_WINDOW_POINT_Y_LANDSCAPE)) {
                mY = MainApp.Companion.getEnterpriseSharedPreferences().getCustomInt(VIDEO_FRAME_WINDOW_POINT_Y_LANDSCAPE);
            }
        }
        else {

            if (MainApp.Companion.getEnterpriseSharedPreferences().hasPreferences(VIDEO_FRAME_WINDOW_POINT_X)) {
                mX = MainApp.Companion.getEnterpriseSharedPreferences().getCustomInt(VIDEO_FRAME_WINDOW_POINT_X);
            }

            if (MainApp.Companion.getEnterpriseSharedPreferences().hasPreferences(VIDEO_FRAME_WINDOW_POINT_Y)) {
                mY = MainApp.Companion.getEnterpriseSharedPreferences().getCustomInt(VIDEO_FRAME_WINDOW_POINT_Y);
            }
        }

        // Clamp into the display. For example, a saved x of 900 on a 1080-wide display stays 900
        // for a 100-wide view but becomes 680 for a 400-wide one. During construction width and
        // height are still 0, so only the display edge limits the point. The upper clamp runs
        // last, so a view wider than the display ends with a negative x.
        if(mX < 0) {
            mX = 0;
        }

        if(mX > nDisplaySize.x - getWidth()) {
            mX = nDisplaySize.x - getWidth();
        }

        if(mY < 0) {
            mY = 0;
        }

        if(mY > nDisplaySize.y - getHeight()) {
            mY = nDisplaySize.y - getHeight();
        }

        setX(mX);
        setY(mY);

        LogCS.i(TAG, "InitializeWindow(). Position: x = " + mX  + ". y = " + mY);

        /*
         * Drag & Click
         */
        setOnTouchListener(new View.OnTouchListener() {

            // Position and raw screen touch point captured at ACTION_DOWN. Each move is measured
            // from these, so offsets do not accumulate between events.
            private int nInitialX = 0;
            private int nInitialY = 0;

            private int nInitialTouchX = 0;
            private int nInitialTouchY = 0;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                LogCS.i(TAG, "onTouch() --> event: " + motionEvent);

                try {

                    switch (motionEvent.getAction()) {

                        case MotionEvent.ACTION_DOWN: {

                            // Snapshot the start position, because drag offsets are added to this
                            // rather than to the live mX/mY.
                            nInitialX = mX;
                            nInitialY = mY;

                            nInitialTouchX = (int)motionEvent.getRawX();
                            nInitialTouchY = (int)motionEvent.getRawY();

                            // The border stays highlighted while the finger is down and is cleared
                            // on ACTION_UP. Returning true claims the gesture so the view goes on
                            // receiving MOVE and UP events.
                            SelectBorder(true);

                            return true;
                        }

                        case MotionEvent.ACTION_UP: {

                            float fMoveX = motionEvent.getRawX() - nInitialTouchX;
                            float fMoveY = motionEvent.getRawY() - nInitialTouchY;

                            // Travel under 5 pixels on both axes counts as a click. A release 3 px
                            // right and 4 px down of the press is a click, and so is a drag that
                            // ends back near its start.
                            if(Math.abs(fMoveX) < 5 && Math.abs(fMoveY) < 5) {

                                LogCS.i(TAG, "onTouch() --> Click");

                                // Posts the participant id, or null when no participant is
                                // attached.
                                if(getParticipant() != null) {
                                    RxBus.getInstance().send(new ConferenceParticipantClick(getParticipant().getId()));
                                }
                                else {
                                    RxBus.getInstance().send(new ConferenceParticipantClick(null));
                                }
                            }

                            SelectBorder(false);

                            LogCS.i(TAG, "Save Position: x = " + mX + ". y = " + mY);

                            // Runs on every release, click or drag, using the keys for the
                            // orientation recorded at the last positioning.
                            if(mIsLandscape) {
                                MainApp.Companion.getEnterpriseSharedPreferences().setCustomInt(VIDEO_FRAME_WINDOW_POINT_X_LANDSCAPE, mX);
                                MainApp.Companion.getEnterpriseSharedPreferences().setCustomInt(VIDEO_FRAME_WINDOW_POINT_Y_LANDSCAPE, mY);
                            }
                            else {
                                MainApp.Companion.getEnterpriseSharedPreferences().setCustomInt(VIDEO_FRAME_WINDOW_POINT_X, mX);
                                MainApp.Companion.getEnterpriseSharedPreferences().setCustomInt(VIDEO_FRAME_WINDOW_POINT_Y, mY);
                            }

                            return true;
                        }

                        case MotionEvent.ACTION_MOVE: {

                            // Finger offset from the press point, rounded to whole pixels.
                            float fMoveX = Math.round(motionEvent.getRawX() - nInitialTouchX);
                            float fMoveY = Math.round(motionEvent.getRawY() - nInitialTouchY);

                            // Bounds are the parent's size when attached, otherwise the display
                            // size. For example, a 400x300 view in a 1080x1920 parent can range
                            // over x 0..680 and y 0..1620.
                            int nMaxRight = nDisplaySize.x;
                            int nMaxBottom = nDisplaySize.y;

                            View viewParent = (View) getParent();
                            if(viewParent != null) {
                                nMaxRight = viewParent.getWidth();
                                nMaxBottom = viewParent.getHeight();
                            }

                            mX = (int)(nInitialX + fMoveX);
                            if(mX < 0) {
                                mX = 0;
                            }
                            if(mX > nMaxRight - getWidth()) {
                                mX = nMaxRight - getWidth();
                            }

                            mY = (int)(nInitialY + fMoveY);
                            if(mY < 0) {
                                mY = 0;
                            }
                            if(mY > nMaxBottom - getHeight()) {
                                mY = nMaxBottom - getHeight();
                            }

                            setX(mX);
                            setY(mY);

                            return true;
                        }
                    }
                }
                catch (Exception e) {
                    // An exception is only logged, and the event is then reported as unhandled, as
                    // are actions other than down, up and move.
                    LogCS.d(TAG, "Exception: " + e);
                }

                return false;
            }
        });
    }

    /**
     * Repeats the orientation check, restore and clamp from InitializeWindow without adding
     * another listener. Because it updates mIsLandscape, later saves go to the keys for the
     * orientation seen here. Once the view is laid out, its real width and height narrow the
     * clamp.
     */
    public void DetectWindowPosition(Context context) {

        Display display = ((WindowManager) MainApp.appContext.getSystemService(android.content.Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point nDisplaySize = new Point();
        display.getSize(nDisplaySize);

        LogCS.i(TAG, "DetectWindowPosition(). DisplaySize: " + nDisplaySize.x + "x" + nDisplaySize.y);

        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mIsLandscape = true;
        }
        else {
            mIsLandscape = false;
        }

        // Without a saved point, the view keeps its present position, clamped.
        mX = (int)getX();
        mY = (int)getY();

        if(mIsLandscape) {

            if (MainApp.Companion.getEnterpriseSharedPreferences().hasPreferences(VIDEO_FRAME_WINDOW_POINT_X_LANDSCAPE)) {
                mX = MainApp.Companion.getEnterpriseSharedPreferences().getCustomInt(VIDEO_FRAME_WINDOW_POINT_X_LANDSCAPE);
            }

            if (MainApp.Companion.getEnterpriseSharedPreferences().hasPreferences(VIDEO_FRAME_WINDOW_POINT_Y_LANDSCAPE)) {
                mY = MainApp.Companion.getEnterpriseSharedPreferences().getCustomInt(VIDEO_FRAME_WINDOW_POINT_Y_LANDSCAPE);
            }
        }
        else {

            if (MainApp.Companion.getEnterpriseSharedPreferences().hasPreferences(VIDEO_FRAME_WINDOW_POINT_X)) {
                mX = MainApp.Companion.getEnterpriseSharedPreferences().getCustomInt(VIDEO_FRAME_WINDOW_POINT_X);
            }

            if (MainApp.Companion.getEnterpriseSharedPreferences().hasPreferences(VIDEO_FRAME_WINDOW_POINT_Y)) {
                mY = MainApp.Companion.getEnterpriseSharedPreferences().getCustomInt(VIDEO_FRAME_WINDOW_POINT_Y);
            }
        }

        if(mX < 0) {
            mX = 0;
        }

        if(mX > nDisplaySize.x - getWidth()) {
            mX = nDisplaySize.x - getWidth();
        }

        if(mY < 0) {
            mY = 0;
        }

        if(mY > nDisplaySize.y - getHeight()) {
            mY = nDisplaySize.y - getHeight();
        }

        setX(mX);
        setY(mY);

        LogCS.i(TAG, "DetectWindowPosition(). Position: x = " + mX  + ". y = " + mY);
    }
}
