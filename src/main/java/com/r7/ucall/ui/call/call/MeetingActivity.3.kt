package com.r7.ucall.ui.call.call

import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dallevan.api.sdk.Camera
import com.dallevan.api.sdk.CameraFacing
import com.dallevan.api.sdk.Conference
import com.dallevan.api.sdk.Me
import com.dallevan.api.sdk.Microphone
import com.dallevan.api.sdk.MindSDK
import com.dallevan.api.sdk.Screen
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityMeetingBinding
import com.r7.ucall.models.conference.ConferenceCallReceived
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.call.CallPermissions
import com.r7.ucall.ui.call.call.interfaces.OnViewCreatedHandler
import com.r7.ucall.ui.call.call.meeting_fragments.MeetingActivityFragmentCall
import com.r7.ucall.ui.call.call.meeting_fragments.MeetingActivityFragmentMicrophone
import com.r7.ucall.ui.call.screen_demonstration.ScreenDemonstrationEngine
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.utils.ForegroundService
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.bluetooth.AudioFocusHelper
import com.r7.ucall.utils.bluetooth.AudioOutputHelper
import com.r7.ucall.utils.bluetooth.MediaSessionHelper

/**
 * Screen for an ongoing call or conference. Only one instance is kept, in
 * ApplicationSettings.mMeetingActivity. Setup runs in two stages: onCreate checks the call state
 * and builds the layout, and onCreateViewComplete configures devices once both fragment views
 * exist.
 */
class MeetingActivity : BaseActivity(), OnViewCreatedHandler, MeetingCallsMenuDialogFragment.CallOutputSelect {

    lateinit var szRoomId: String

    // ---------- UI ----------
    private var mBinding: ActivityMeetingBinding? = null
    internal lateinit var mFragmentCall: MeetingActivityFragmentCall
    private lateinit var mFragmentMicrophone: MeetingActivityFragmentMicrophone
    private lateinit var mMainContainer: MainContainerHandle
    private lateinit var mVideoContainer: VideoContainerHandle
    private var common_frame: ConstraintLayout? = null
    private var common_top_container: RelativeLayout? = null
    internal var mCommonTopContainerIsShow: Boolean = false
    private var mCommonTopContainerMustShow: Boolean = false
    private var mMeetingFloatWindow: MeetingFloatWindow? = null
    internal var mIsExistingConference: Boolean = false
    internal var mIsIncomingCall: Boolean = false
    internal var mIsApplicationForeground: Boolean = false
    internal var mIsPhoneCall: Boolean = false
    private var mIsRxPermissions: Boolean = false

    // ---------- BROADCASTS ----------
    private lateinit var mSelectAudioOutput: SelectAudioOutputReceiver
    private lateinit var mSelectAudioFocus: SelectAudioFocusReceiver
    private lateinit var mProximityBroadcast: ProximityBroadcastReceiver
    private lateinit var mMediaButton: MediaButtonReceiver
    private lateinit var mForegroundServiceReceiver: ForegroundServiceReceiver
    private lateinit var mStateServiceReceiver: StateServiceReceiver

    private var conferenceId: String? = null
    private var participantId: String? = null
    private var participantToken: String? = null
    private var chatId: String? = null
    internal var avatarUrl: String? = null
    internal var conferenceCallReceived: ConferenceCallReceived? = null

    private var mIsConferenceGroup: Boolean = false

    // ---------- DEVICES ----------
    internal var mMe: Me? = null
    internal var mCamera: Camera? = null
    internal var mMicrophone: Microphone? = null
    internal var mScreen: Screen? = null

    /**
     * Read from the CallEngine singleton on every access, so it always reflects the engine's
     * current conference rather than a value cached here.
     */
    private val mConference: Conference
        get() = CallEngine.GetInstance().conference

    // ---------- FRAGMENTS ----------
    fun getFragmentMicrophone(): MeetingActivityFragmentMicrophone {
        return mFragmentMicrophone
    }

    val fragmentCall: MeetingActivityFragmentCall
        get() = mFragmentCall

    val conference: Conference
        get() = mConference

    fun getMe(): Me? {
        return mMe
    }

    fun getMainContainer(): MainContainerHandle {
        return mMainContainer
    }

    val isConferenceGroup: Boolean
        get() = mIsConferenceGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        LogCS.i(TAG, "onCreate()")
        super.onCreate(savedInstanceState)

        // Intent arguments take priority; CallEngine supplies conferenceId only when the intent
        // has none. If both are empty, onCreate stops before any layout is set.
        readIntentArguments()
        if (TextUtils.isEmpty(conferenceId)) {
            readCallEngineArguments()
            if (TextUtils.isEmpty(conferenceId)) {
                LogCS.i(TAG, "onCreate() --> conferenceId is EMPTY")
                return
            }
        }
        // A missing participant id or token is refreshed before both are passed to CallEngine
        // below.
        if (TextUtils.isEmpty(participantId) || TextUtils.isEmpty(participantToken)) {
            LogCS.i(TAG, "onCreate() --> participantId OR participantToken is EMPTY")
            updateConferenceInfo()
        }
        CallEngine.GetInstance().SetParticipantId(participantId)
        CallEngine.GetInstance().SetParticipantToken(participantToken)
        szRoomId = CallEngine.GetInstance().GetConferenceRoomId()
        mIsApplicationForeground = CallEngine.GetInstance().IsApplicationForeground()
        // Any call, incoming or outgoing, is dropped when the engine is already active on a
        // different chat, so two conferences never share the engine.
        if (mIsIncomingCall) {
            if (CallEngine.GetInstance().IsActive()) {
                if (!CallEngine.GetInstance().IsConferenceId(chatId)) {
                    LogCS.i(TAG, "onCreate() --> Incoming, Active other")
                    excludeActivityFromResents()
                    finish()
                    return
                }
            } else if (!mIsExistingConference) {
                LogCS.i(TAG, "onCreate() --> Incoming, Not Existing")
            }
        } else {
            if (CallEngine.GetInstance().IsActive()) {
                if (!CallEngine.GetInstance().IsConferenceId(chatId)) {
                    LogCS.i(TAG, "onCreate() --> Outgoing, Active other")
                    excludeActivityFromResents()
                    finish()
                    return
                }
            } else if (!CallEngine.GetInstance().IsMyOugoingConference()) {
                excludeActivityFromResents()
                finish()
                return
            }
        }
        // The previous meeting screen and its floating window are closed before this instance
        // registers itself, keeping a single meeting activity.
        if (ApplicationSettings.mMeetingActivity != null) {
            LogCS.i(TAG, "onCreate() -> finish on mMeetingActivity")
            ApplicationSettings.mFloatingWindow?.Hide()
            ApplicationSettings.mMeetingActivity.excludeActivityFromResents()
            ApplicationSettings.mMeetingActivity.finish()
        }
        // Hide the globally stored floating window unless it is this activity's own.
        if (ApplicationSettings.mFloatingWindow != mMeetingFloatWindow) {
            ApplicationSettings.mFloatingWindow?.Hide()
        }
        ApplicationSettings.mMeetingActivity = this
        ApplicationSettings.mFloatingWindow = mMeetingFloatWindow
        // Runs after this instance is registered globally, so the engine is initialized with the
        // current activity.
        ScreenDemonstrationEngine.GetInstance().Initialize(this)

        mBinding = ActivityMeetingBinding.inflate(layoutInflater)
        setContentView(mBinding!!.root)

        viewModel.init(kodein)

        common_frame = findViewById(R.id.common_frame)
        common_top_container = findViewById(R.id.common_top_container)

        onCreateViewPager()

        CallEngine.GetStatesModel()?.getRoomInfo(szRoomId)
        updateParticipantMicrophoneView()

        observeRecentModelStart()
        observeUserStatusStart()
        observeHasGuest()
        observeParticipantMicrophoneState()
        observeParticipantsCountWithVideoMicrophone()
        observeOnlySound()

        // Hand-raising counts are observed only when the enterprise preference enables the
        // feature.
        val hasSupportHands = MainApp.enterpriseSharedPreferences.getCustomBoolean(USE_HANDS_RAISING_KEY)
        if (hasSupportHands)
            observeCountHandsRaising()
    }

    override fun onFragmentViewCreated() {
        onCreateViewComplete()
    }

    private fun onCreateViewComplete() {
        // Each fragment reports its view creation. Setup proceeds only on the report that finds
        // both bindings present.
        if (mFragmentCall.getBinding() == null || mFragmentMicrophone.getBinding() == null) {
            return
        }
        LogCS.i(TAG, "onCreateViewComplete()")
        mCamera = MindSDK.getDeviceRegistry().camera
        mMicrophone = MindSDK.getDeviceRegistry().microphone
        mScreen = MindSDK.getDeviceRegistry().screen

        // Facing follows the stored front/back choice. The stream is 640x360 at 30 fps with a
        // 1,000,000 bps (1 Mbps) bitrate.
        mCamera?.setFacing(if (CallEngine.GetStatesModel().getMIsCameraFront()) CameraFacing.USER else CameraFacing.ENVIRONMENT)
        mCamera?.setResolution(640, 360)
        mCamera?.setFps(30)
        mCamera?.setBitrate(1_000_000)
        mCamera?.setAdaptivity(2)

        mMainContainer.SetConferenceAvatarPath(avatarUrl)
        var str: String?
        str = if (TextUtils.isEmpty(conferenceCallReceived?.getConfInfo()?.getInfo()?.getInitiator()?.getName()))
            conferenceCallReceived?.getConfInfo()?.getInfo()?.getName()
        else
            conferenceCallReceived?.getConfInfo()?.getInfo()?.getInitiator()?.getName()
        mMainContainer.SetConferenceTitle(str)

        if (CallEngine.GetInstance().IsConferenceGroup()) {
            mBinding?.ivTypeRoom?.visibility = View.VISIBLE
            if (CallEngine.GetInstance().GetConferenceCallType() == "conference") {
                mBinding?.ivTypeRoom?.setImageResource(R.drawable.ic_conference_chat)
            } else {
                mBinding?.ivTypeRoom?.setImageResource(R.drawable.ic_regular_call_chat)
            }
        } else {
            mBinding?.ivTypeRoom?.visibility = View.GONE
        }

        mMainContainer.Create()
        mVideoContainer.Create()
        mFragmentCall.showParticipantsPanel(false)

        mBinding?.ivMembers?.visibility = if (mIsIncomingCall && CallEngine.GetInstance().IsConferenceGroup()) View.VISIBLE else View.INVISIBLE
        mBinding?.ivMembers?.setOnClickListener {
            onAddParticipantClicked()
        }

        startCheckConnection()
        observeRxEvents()
        setOnClickListeners()

        processChangeConferenceMode(false)
        if (MainApp.enterpriseSharedPreferences.getCustomBoolean(USE_HANDS_RAISING_KEY) && CallEngine.GetInstance().IsConference())
            viewModel.getHandRaisngCount(CallEngine.GetInstance().GetConferenceId())

        mCommonTopContainerIsShow = true
        mCommonTopContainerMustShow = true
        mFragmentCall.mustShowControlPanel(true)

        popupContainersShowAndZoomListeners()
        popupContainersTimerStart()
        highlightSpeakersInit()

        // The "conference" call type hides the camera swap and the mic and camera toggles in both
        // fragments.
        if (CallEngine.GetInstance().GetConferenceCallType() == "conference") {
            mBinding?.commonButtonSwapCamera?.visibility = View.GONE
            mFragmentMicrophone.getBinding()?.microphoneButtonToggleMic?.visibility = View.GONE
            mFragmentMicrophone.getBinding()?.microphoneStatus?.visibility = View.GONE
            mFragmentCall.getBinding()?.callButtonToggleMic?.visibility = View.GONE
            mFragmentCall.getBinding()?.callButtonToggleCamera?.visibility = View.GONE
        }

        // Incoming calls and conferences start timing immediately, so the "calling" status is
        // hidden.
        if (mIsIncomingCall || CallEngine.GetInstance().IsConference()) {
            startCallTimer()
            mFragmentCall.getBinding()?.callStatus?.visibility = View.GONE
        }

        // This runs after the conference-type block, so an enabled video state shows the swap
        // button again even for the "conference" type.
        if (CallEngine.GetStatesModel().getVideoEnabled())
            mBinding?.commonButtonSwapCamera?.visibility = View.VISIBLE
        else
            mBinding?.commonButtonSwapCamera?.visibility = View.GONE

        // Phone calls always hide the camera controls, overriding the video state above.
        if (mIsPhoneCall) {
            mBinding?.commonButtonSwapCamera?.visibility = View.GONE
            mFragmentCall.getBinding()?.callButtonToggleCamera?.visibility = View.GONE
        }

        updateStreamLiveVisibility(CallEngine.GetStatesModel().isStreamingActive)

        // The same receiver is registered once per filter. Each call adds a separate registration
        // for that action.
        LocalBroadcastManager.getInstance(this).registerReceiver(mSelectAudioOutput, IntentFilter(AudioOutputHelper.SELECT_AUDIO_OUTPUT_EVENT))
        LocalBroadcastManager.getInstance(this).registerReceiver(mSelectAudioOutput, IntentFilter(AudioOutputHelper.UNCHANGED_AUDIO_OUTPUT_EVENT))
        LocalBroadcastManager.getInstance(this).registerReceiver(mSelectAudioFocus, IntentFilter(AudioFocusHelper.AUDIOFOCUS_CHANGE))
        LocalBroadcastManager.getInstance(this).registerReceiver(mMediaButton, IntentFilter(MediaSessionHelper.MEDIA_BUTTON_EVENT))
        LocalBroadcastManager.getInstance(this).registerReceiver(mProximityBroadcast, IntentFilter("ProximityScreenControl.BROADCAST_ACTION"))
        LocalBroadcastManager.getInstance(this).registerReceiver(mForegroundServiceReceiver, IntentFilter(ForegroundService.CHANNEL_CALL_START))
        LocalBroadcastManager.getInstance(this).registerReceiver(mForegroundServiceReceiver, IntentFilter(ForegroundService.CHANNEL_CALL_CONFERENCE))
        LocalBroadcastManager.getInstance(this).registerReceiver(mForegroundServiceReceiver, IntentFilter(ForegroundService.CHANNEL_CALL_CANCEL))
        LocalBroadcastManager.getInstance(this).registerReceiver(mForegroundServiceReceiver, IntentFilter(ForegroundService.REQUEST_CONFERENCE_ACTIVE))
        LocalBroadcastManager.getInstance(this).registerReceiver(mForegroundServiceReceiver, IntentFilter(ForegroundService.REQUEST_SCREEN_DEMONSTRATION_STOP))
        LocalBroadcastManager.getInstance(this).registerReceiver(mForegroundServiceReceiver, IntentFilter(ForegroundService.NOTIFY_SCREEN_DEMONSTRATION_START))
        LocalBroadcastManager.getInstance(this).registerReceiver(mForegroundServiceReceiver, IntentFilter(ForegroundService.NOTIFY_SCREEN_DEMONSTRATION_STOP))
        LocalBroadcastManager.getInstance(this).registerReceiver(mStateServiceReceiver, IntentFilter("APPLICATION_TO_BACKGROUND"))
        LocalBroadcastManager.getInstance(this).registerReceiver(mStateServiceReceiver, IntentFilter("APPLICATION_TO_FOREGROUND"))

        // Joining needs audio permission. Without it, request code 9 is used and the flag records
        // that the request was made from here.
        if (CallPermissions.checkAudio(this))
            onCreateViewJoinConference()
        else {
            mIsRxPermissions = true
            CallPermissions.requestAudio(this, 9)
        }
    }

    companion object {
        private const val TAG = "[MeetingActivity]"
        private const val USE_HANDS_RAISING_KEY = "SUPPORT_HANDS_RAISING"
    }
}
