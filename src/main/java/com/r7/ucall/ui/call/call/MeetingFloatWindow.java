package com.r7.ucall.ui.call.call;

import android.annotation.SuppressLint;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.r7.ucall.R;
import com.r7.ucall.databinding.MeetingActivityOverlayLayoutBinding;
import com.r7.ucall.ui.call.CallEngine;
import com.r7.ucall.ui.home.settings.ApplicationSettings;
import com.r7.ucall.utils.LogCS;
import com.r7.ucall.utils.bluetooth.AudioOutputHelper;

/**
 * Small window over other apps that keeps a running call in reach while the meeting screen is in
 * the background: who the call is with, microphone and speaker switches, a button to end the call
 * and one to close the window. A tap on it returns to the meeting; it can be dragged. It needs the
 * permission to draw over other apps and is not shown without it.
 */
public class MeetingFloatWindow {

    private static final String TAG = "[MeetingFloatWindow]";

    private final MeetingActivity mMeeting;
    private MeetingActivityOverlayLayoutBinding mBinding = null;
    private WindowManager.LayoutParams mParams = null;
    private boolean mIsShow = false;

    public MeetingFloatWindow(MeetingActivity meeting) {
        mMeeting = meeting;
    }

    public boolean IsShow() {
        return mIsShow;
    }

    /**
     * Shows the window for the call in progress; refreshes it if it is already shown.
     */
    public void ShowCallConference() {
        LogCS.d(TAG, "ShowCallConference(). mIsShow=" + mIsShow);
        if (mIsShow) {
            ProcessChangeConferenceMode();
            return;
        }
        if (!CallEngine.GetInstance().IsActive()) {
            return;
        }
        if (!ApplicationSettings.OverlayPermissionsGetStatus()) {
            LogCS.d(TAG, "ShowCallConference() --> no permission to draw over other apps");
            return;
        }

        WindowManager windowManager = getWindowManager();
        if (windowManager == null) {
            return;
        }

        mBinding = MeetingActivityOverlayLayoutBinding.inflate(LayoutInflater.from(mMeeting));
        mBinding.tvTitle.setText(CallEngine.GetInstance().GetInitiatorName());
        String avatarUrl = CallEngine.GetInstance().GetAvatarUrl();
        if (avatarUrl != null && !avatarUrl.isEmpty()) {
            Glide.with(mMeeting.getApplicationContext())
                    .load(avatarUrl)
                    .apply(RequestOptions.circleCropTransform())
                    .into(mBinding.ivAva);
        } else {
            mBinding.ivAva.setImageResource(R.mipmap.ic_launcher_round);
        }

        mBinding.buttonHide.setOnClickListener(view -> Hide());
        mBinding.buttonCancelCall.setOnClickListener(view -> {
            Hide();
            mMeeting.sendCancelCall();
        });
        mBinding.buttonToggleMic.setOnClickListener(view -> {
            mMeeting.onToggleMicrophoneClick();
            ProcessChangeConferenceMode();
        });
        mBinding.buttonSpeakerphone.setOnClickListener(view -> {
            mMeeting.onSpeakerphoneClick();
            ProcessChangeConferenceMode();
        });
        setDragAndTap(mBinding.getRoot());

        mParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        mParams.gravity = Gravity.TOP | Gravity.START;

        try {
            windowManager.addView(mBinding.getRoot(), mParams);
            mIsShow = true;
        } catch (Exception e) {
            LogCS.e(TAG, "ShowCallConference() --> " + e);
            mBinding = null;
            return;
        }
        ProcessChangeConferenceMode();
    }

    public void Hide() {
        LogCS.d(TAG, "Hide(). mIsShow=" + mIsShow);
        if (!mIsShow || mBinding == null) {
            mIsShow = false;
            return;
        }
        WindowManager windowManager = getWindowManager();
        try {
            if (windowManager != null) {
                windowManager.removeView(mBinding.getRoot());
            }
        } catch (Exception e) {
            LogCS.e(TAG, "Hide() --> " + e);
        }
        mIsShow = false;
        mBinding = null;
    }

    /**
     * Brings the window in line with the call: microphone and speaker state. The window shows the
     * avatar of the call; it carries no video.
     */
    public void ProcessChangeConferenceMode() {
        if (!mIsShow || mBinding == null) {
            return;
        }
        boolean audioEnabled = CallEngine.GetStatesModel().getAudioEnabled();
        mBinding.buttonToggleMic.setImageResource(audioEnabled ? R.drawable.ic_call_mic_on : R.drawable.ic_call_mic_off);
        mBinding.buttonSpeakerphone.setImageResource(AudioOutputHelper.GetInstance().GetImageResourceIcon().getFirst());
        mBinding.localVideoView.setVisibility(View.GONE);
        mBinding.ivAva.setVisibility(View.VISIBLE);
    }

    private WindowManager getWindowManager() {
        return (WindowManager) mMeeting.getApplicationContext().getSystemService(android.content.Context.WINDOW_SERVICE);
    }

    /**
     * A drag moves the window; a touch that does not move is a tap and returns to the meeting.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setDragAndTap(View root) {
        final int touchSlop = android.view.ViewConfiguration.get(mMeeting).getScaledTouchSlop();
        root.setOnTouchListener(new View.OnTouchListener() {
            private float mDownRawX, mDownRawY;
            private int mStartX, mStartY;
            private boolean mIsMoved;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (mParams == null) {
                    return false;
                }
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        mDownRawX = event.getRawX();
                        mDownRawY = event.getRawY();
                        mStartX = mParams.x;
                        mStartY = mParams.y;
                        mIsMoved = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - mDownRawX;
                        float dy = event.getRawY() - mDownRawY;
                        if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                            mIsMoved = true;
                        }
                        if (mIsMoved && mIsShow) {
                            mParams.x = mStartX + (int) dx;
                            mParams.y = mStartY + (int) dy;
                            WindowManager windowManager = getWindowManager();
                            if (windowManager != null) {
                                windowManager.updateViewLayout(view, mParams);
                            }
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (!mIsMoved) {
                            view.performClick();
                            MeetingActivity.Companion.returnToCall();
                        }
                        return true;
                    default:
                        return true;
                }
            }
        });
    }
}
