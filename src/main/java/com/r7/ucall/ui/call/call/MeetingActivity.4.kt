package com.r7.ucall.ui.call.call

import android.os.PowerManager
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.dallevan.api.sdk.Me
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityMeetingBinding
import com.r7.ucall.models.conference.ConferenceCallReceived
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.call.call.interfaces.OnViewCreatedHandler
import com.r7.ucall.ui.call.call.meeting_quality_statistics.MeetingSignalLevel
import com.r7.ucall.ui.call.screen_demonstration.ScreenDemonstrationEngine
import com.r7.ucall.ui.home.HomePagerAdapter
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.CountUpTimer
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.ProximityScreenControl
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.bluetooth.AudioFocusHelper
import com.r7.ucall.utils.bluetooth.RingtoneVibratorNotification
import com.r7.ucall.widget.NonSwipeViewPager
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class MeetingActivity : BaseActivity(), MeetingCallsMenuDialogFragment.CallOutputSelect,
    OnViewCreatedHandler {

    companion object {
        private const val TAG: String = "[MeetingActivity]"
    }

    enum class RecordState {
        NotStarted, Recording, Stopped, WaitRecording, WaitStop;

        companion object {
            /**
             * Any int outside 0..4 falls back to NotStarted, so the order of the constants is the
             * wire mapping: 1 is Recording.
             */
            fun fromInt(value: Int) = entries.getOrNull(value) ?: NotStarted
        }
    }

    private lateinit var recordState: RecordState
    private lateinit var mSelectAudioOutput: SelectAudioOutputReceiver
    private lateinit var mSelectAudioFocus: SelectAudioFocusReceiver
    private lateinit var mProximityBroadcast: ProximityBroadcastReceiver
    private lateinit var mMediaButton: MediaButtonReceiver
    private lateinit var mForegroundServiceReceiver : ForegroundServiceReceiver
    private lateinit var mStateServiceReceiver : StateServiceReceiver

    private var compositeDisposable: CompositeDisposable? = null

    private var mMe: Me? = null
    private var chatId: String? = null
    private var mIsRxPermissions: Boolean = false
    private var videoEnabledStore: Boolean = false
    private var mScreenLock: PowerManager.WakeLock? = null

    private lateinit var mMainContainer: MainContainerHandle
    private lateinit var mVideoContainer: VideoContainerHandle
    private lateinit var mMeetingFloatWindow : MeetingFloatWindow
    private var callInfoDisposable: Disposable? = null

    private val mFragmentsList: MutableList<Fragment> = mutableListOf<Fragment>()
    @Suppress("PrivatePropertyName")
    private val mFragmentCallIndex: Int = 0
    private lateinit var mViewPagerListener : ViewPager.OnPageChangeListener

    private var mIsApplicationForeground: Boolean = false
    private var mIsApplicationActive: Boolean = false

    private var conferenceCallReceived: ConferenceCallReceived? = null

    private var szRoomId: String? = null

    private var mIsConferenceFinished: Boolean = false
    private var mCallTimer: CountUpTimer? = null
    private var mCheckConnectionTimer: CountUpTimer? = null
    private var mCallTimerTime: Long = 0
    private var mSignalLostPlayState: Boolean = false

    private var mBinding: ActivityMeetingBinding? = null
    private fun onCreateViewJoinConference() {
        LogCS.i(TAG, "onCreateViewJoinConference()")

        processConferenceEnable(true)
        if (CallEngine.GetStatesModel().audioEnabled) {
            // Audio focus is requested only when the microphone is on.
            AudioFocusHelper.GetInstance().RequestAudioFocus(3)
        }
        performJoinConference(0)

        // Show record dialog if the conference is already being recorded
        val iRecordState: Int? = conferenceCallReceived?.let {
            it.confInfo?.recording
        }
        // Any non-zero recording value marks the state as Recording, but only exactly 1 opens the
        // dialog below; a value of 2 sets Recording silently.
        if (iRecordState != null && iRecordState != 0)
            recordState = RecordState.Recording
        if (
            !CallEngine.GetStatesModel().isRecording &&
            iRecordState != null && iRecordState == 1
        ) {
            // isRecording is set before the dialog is shown, so a later join with recording == 1
            // fails the guard above and does not show it again.
            CallEngine.GetStatesModel().isRecording = true
            CallEngine.GetStatesModel().allowRecording = false
            LogCS.d(TAG, "showDialogRecord() from onCreateViewJoinConference()")
            showDialogRecord()
        }
        updateRecordVisibility()

        selectAudioOutput()
        updateButtonToggleCamera()
        updateButtonToggleMic()
    }

    override fun onDestroy() {
        LogCS.i(TAG, "onDestroy()")
        super.onDestroy()
        getViewModel().destroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mSelectAudioOutput)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mSelectAudioFocus)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mProximityBroadcast)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMediaButton)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mForegroundServiceReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mStateServiceReceiver)

        mMainContainer.Destroy()
        mVideoContainer.Destroy()
        popupContainersTimerStop()
        observeRecentModelStop()
        observeUserStatusStop()

        compositeDisposable?.clear()
        compositeDisposable = null
        mCallTimer?.stop()
        mCallTimerTime = mCallTimer?.base ?: 0
        mCallTimer = null
        callInfoDisposable?.dispose()

        stopCheckConnection()

        // While the conference is still running, the floating window shown in onPause stays up
        // after this activity is gone.
        if (mIsConferenceFinished) {
            mMeetingFloatWindow.Hide()
        }

        // The global reference is cleared only if it still points to this instance, so a newer
        // MeetingActivity already registered keeps its entry.
        if(ApplicationSettings.mMeetingActivity == this) {
            ApplicationSettings.mMeetingActivity = null
        }

        // The pager is torn down before the binding is cleared, because onDestroyViewPager reaches
        // the pager through mBinding.
        onDestroyViewPager()

        mBinding = null

        LogCS.d(TAG, "onDestroy() --> IsActive: $mIsApplicationActive. IsForeground: $mIsApplicationForeground. ")
        // In the foreground, the main screen is reopened only when none exists and the login data
        // is valid. Otherwise nothing happens, and the background move below is skipped.
        if(mIsApplicationForeground) {
            if(mIsApplicationActive && ApplicationSettings.mMainActivity == null && LoginSettings.UserSettingsIsValid()) {
                LogCS.d(TAG, "onDestroy() --> StartMainActivity")
                ApplicationSettings.StartMainActivity(this, szRoomId)
                moveTaskToBack(true)
            }
            return
        }
        LogCS.d(TAG, "onDestroy() --> MoveTaskToBackground")
        ApplicationSettings.MoveTaskToBackground()
    }

    override fun onResume() {
        LogCS.d(TAG, "onResume()")
        super.onResume()

        // This hides the floating window that onPause shows.
        mMeetingFloatWindow.Hide()

        updateConferenceInfo()
        startCheckConnection()

        ProximityScreenControl.GetInstance().Start()

        processVideoReenable()
    }

    override fun onPause() {
        LogCS.d(TAG, "onPause(). mIsConferenceFinished=${mIsConferenceFinished}. mIsRxPermissions=${mIsRxPermissions}")
        super.onPause()

        // Restores the stored camera state when video was turned off while no screen demonstration
        // is running.
        if(
            !CallEngine.GetStatesModel().videoEnabled &&
            videoEnabledStore &&
            ScreenDemonstrationEngine.GetInstance().getScreenDemonstrationState() == ScreenDemonstrationEngine.ScreenDemonstrationState.Disable) {
            CallEngine.GetStatesModel().videoEnabled = videoEnabledStore
        }

        // No floating window is shown while a permission request has paused the activity.
        if(!mIsConferenceFinished && !mIsRxPermissions) {
            mMeetingFloatWindow.ShowCallConference()
        }

        ProximityScreenControl.GetInstance().Stop()
    }

    override fun onStart() {
        LogCS.d(TAG, "onStart()")
        super.onStart()
        screenOn()
    }

    override fun onStop() {
        LogCS.d(TAG, "onStop()")
        super.onStop()
        mScreenLock?.let {
            // The lock is released only while held, since releasing an unheld reference-counted
            // WakeLock throws.
            if (it.isHeld) mScreenLock?.release()
            mScreenLock = null
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        LogCS.d(TAG, "onBackPressed()")
        ApplicationSettings.StartMainActivity(this, chatId)
        moveTaskToBack(true)
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_UP) {
            when (keyCode) {
                // Headset and media keys end the call instead of controlling playback, and
                // returning true keeps default handling from seeing them.
                KeyEvent.KEYCODE_HEADSETHOOK,
                KeyEvent.KEYCODE_MEDIA_PLAY,
                KeyEvent.KEYCODE_MEDIA_PAUSE,
                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
                KeyEvent.KEYCODE_MEDIA_STOP,
                KeyEvent.KEYCODE_MEDIA_NEXT,
                KeyEvent.KEYCODE_MEDIA_PREVIOUS -> {
                    LogCS.d(TAG, "Cancel KeyCode: $keyCode")
                    sendCancelCall()
                    return true
                }
                else -> {}
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Under low memory the conference data is dropped.
        CallEngine.GetInstance().ClearConferenceData(null)
    }

    private fun onCreateViewPager() {
        mBinding?.apply {
            // Keeps every page alive so fragments are not recreated when the page changes.
            mainContent.offscreenPageLimit = mFragmentsList.size
            mainContent.canSwipe = true
            // Swiping is enabled, but with direction NONE the user cannot swipe; pages change only
            // from code.
            mainContent.allowedSwipeDirection = NonSwipeViewPager.SwipeDirection.NONE
            mainContent.adapter = HomePagerAdapter(supportFragmentManager, this@MeetingActivity, mFragmentsList)
            mainContent.addOnPageChangeListener(mViewPagerListener)
            // Opens on page 1, not on mFragmentCallIndex (0).
            mainContent.setCurrentItem(1, false)
            // Calls the listener by hand after the pager settles, so the first page gets the same
            // setup as a selected page; if the binding is gone by then, nothing is called.
            mainContent.post {
                mBinding?.let {
                    mViewPagerListener.onPageSelected(it.mainContent?.currentItem ?: mFragmentCallIndex)
                }
            }
        }
    }

    private fun onDestroyViewPager() {
        mBinding?.apply {
            // The listener is removed before the adapter is dropped, so teardown does not raise
            // page events.
            mainContent.removeOnPageChangeListener(mViewPagerListener)
            mainContent.canSwipe = false
            mainContent.adapter = null
        }
    }

    fun canSwipeViewPager(canSwipe: Boolean) {
        if (canSwipe) {
            // Swiping is allowed only when there is more than one page to swipe to.
            if (mFragmentsList.size > 1) {
                LogCS.d(TAG, "canSwipeViewPager ON")
                mBinding?.apply {
                    mainContent.canSwipe = true
                }
            } else {
                LogCS.d(TAG, "canSwipeViewPager OFF")
                mBinding?.apply {
                    mainContent.canSwipe = false
                }
            }
        } else {
            LogCS.d(TAG, "canSwipeViewPager OFF")
            mBinding?.apply {
                mainContent.canSwipe = false
            }
        }
    }

    private fun startCallTimer() {
        LogCS.d(TAG, "startCallTimer()")
        // The timer is created once; repeat calls only make the time label visible again.
        if(mCallTimer == null) {
            LogCS.d(TAG, "startCallTimer() create")
            mBinding?.commonCallTime?.visibility = View.VISIBLE
            // The base is moved back by mCallTimerTime so a restarted timer continues from that
            // offset; with 0 it counts from now.
            mCallTimer = object : CountUpTimer(1000L, SystemClock.elapsedRealtime() - mCallTimerTime) {
                override fun onTick(elapsedTime: Long) {
                    var valueTimeConference = 0L
                    // The label shows wall-clock time since the conference start, not the timer's
                    // own elapsed time. For a start at 10:00:00 and now 10:05:30 it shows 330000
                    // ms. A start in the future shows 0, and a start of 0 or less leaves the label
                    // unchanged.
                    if (CallEngine.GetInstance().GetTimeConference() > 0) {
                        if (System.currentTimeMillis() > CallEngine.GetInstance().GetTimeConference()) {
                            valueTimeConference =
                                System.currentTimeMillis() - CallEngine.GetInstance().GetTimeConference()
                        }
                        mBinding?.commonCallTime?.text =
                            Utils.getTimeMinSecondsFormat(valueTimeConference)
                    }
                    when (MeetingSignalLevel.getSignalLevelForSummary(
                        mMe, mMainContainer.GetMainParticipant()
                    )) {
                        MeetingSignalLevel.SignalLevel.UNKNOWN -> {
                            mBinding?.commonSignalLevel?.setImageResource(R.drawable.ic_call_signal_unknown)
                            mBinding?.commonSignalLevel?.visibility = View.VISIBLE
                        }
                        MeetingSignalLevel.SignalLevel.LOW -> {
                            mBinding?.commonSignalLevel?.setImageResource(R.drawable.ic_call_signal1)
                            mBinding?.commonSignalLevel?.visibility = View.VISIBLE
                        }
                        MeetingSignalLevel.SignalLevel.MEDIUM -> {
                            mBinding?.commonSignalLevel?.setImageResource(R.drawable.ic_call_signal2)
                            mBinding?.commonSignalLevel?.visibility = View.VISIBLE
                        }
                        MeetingSignalLevel.SignalLevel.HIGH -> {
                            mBinding?.commonSignalLevel?.setImageResource(R.drawable.ic_call_signal3)
                            mBinding?.commonSignalLevel?.visibility = View.VISIBLE
                        }
                    }
                    highlightSpeakersDetect()
                }
            }.also { it.start() }
        }
        mBinding?.commonCallTime?.visibility = View.VISIBLE
    }

    private fun startCheckConnection() {
        // Updates the status at once, because the first tick comes 2 s later.
        updateNetworkStatus()
        // Stopping the old timer and assigning the new one happen under one lock, so two polling
        // timers never run together.
        synchronized(this) {
            mCheckConnectionTimer?.stop()
            mCheckConnectionTimer = object: CountUpTimer(2000, SystemClock.elapsedRealtime()) {
                override fun onTick(elapsedTime: Long) {
                    updateNetworkStatus()
                }
            }.also { it.start() }
        }
    }
    private fun stopCheckConnection() {
        mCheckConnectionTimer?.stop()
        mCheckConnectionTimer = null
        // The signal-lost ringtone is stopped only if it was started.
        if(mSignalLostPlayState) {
            RingtoneVibratorNotification.GetInstance().RingtoneAndVibratorStop(0)
            mSignalLostPlayState = false
        }
    }
}
