package com.r7.ucall.ui.call.call

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.dallevan.api.sdk.Camera
import com.dallevan.api.sdk.Me
import com.dallevan.api.sdk.Microphone
import com.dallevan.api.sdk.Screen
import com.dallevan.api.sdk.Session
import com.r7.ucall.databinding.ActivityMeetingBinding
import com.r7.ucall.models.MainApplicationInfo
import com.r7.ucall.models.conference.ConferenceCallReceived
import com.r7.ucall.models.contracts.ParticipantManagementData
import com.r7.ucall.models.room_models.RecentModel
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.call.call.bottom_sheet_fragment.MeetingBottomSheetDialog
import com.r7.ucall.ui.call.call.interfaces.OnViewCreatedHandler
import com.r7.ucall.ui.call.call.meeting_fragments.MeetingActivityFragmentCall
import com.r7.ucall.ui.call.call.meeting_fragments.MeetingActivityFragmentMicrophone
import com.r7.ucall.utils.CountUpTimer
import com.r7.ucall.utils.HandRaisedNotification
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.bluetooth.AudioFocusHelper
import com.r7.ucall.utils.bluetooth.AudioOutputHelper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.kodein.di.Kodein
import org.kodein.di.android.closestKodein

class MeetingActivity : BaseActivity(), MeetingCallsMenuDialogFragment.CallOutputSelect, OnViewCreatedHandler {
    /**
     * Resolved from the nearest Kodein container in the context hierarchy, on first access.
     */
    private val kodein: Kodein by closestKodein()

    /**
     * The view model is created lazily on first access and is kept across configuration changes,
     * so state held there outlives a rotation while plain fields here do not.
     */
    private val viewModel: MainViewModel by viewModels()

    private lateinit var handRaisedNotification: HandRaisedNotification

    private var mCurrentFragment = 1

    private lateinit var mFragmentMicrophone: MeetingActivityFragmentMicrophone
    private var mFragmentMicrophoneIndex = 0

    internal lateinit var mFragmentCall: MeetingActivityFragmentCall

    private val mFragmentsList: MutableList<Fragment>

    private var appContext: Context? = null
    private var common_frame: ConstraintLayout? = null
    private var common_top_container: RelativeLayout? = null
    private var mCommonTopContainerMustShow = false
    internal var mCommonTopContainerIsShow = false
    private var safeChat = 0
    private var recordState = RecordState.NotStarted

    private var participantToken: String? = null
    private var participantId: String? = null
    private var conferenceId: String? = null
    private var chatId: String? = null
    private var szRoomId: String? = null
    private var conferenceCallReceived: ConferenceCallReceived? = null
    private var mIsIncomingCall = false
    private var mIsPhoneCall = false
    private var mIsExistingConference = false
    private var mIsUpdateParticipantMicrophoneViewEnable = false
    private var mIsNotification = false
    private var mVideoState: Boolean? = null
    private var mAudioState: Boolean? = null
    private var audioEnabledStore = false
    private var videoEnabledStore = false
    private var mIsConferenceGroup = false
    private var myStatus = 0
    private var mIsUpdateConferenceInfoRun = false
    private var users: ArrayList<String>? = null
    private var showHandRaisedUsersToAll = 0
    private var compositeDisposable: CompositeDisposable? = null
    private var conferenceLayout: String? = null
    private var usersHandRaisedAtCount = 0
    private var mSignalLostPlayState = false
    private val MEETING_ACTIVITY_ID = "com.r7.ucall.ui.call:MeetingActivity"
    private var mScreenLock: PowerManager.WakeLock? = null
    private var mIsConferenceCancelled = false
    private var mIsConferenceFinished = false

    private var mIsRxPermissions = false
    private var mMainContainer: MainContainerHandle? = null

    private var mVideoContainer: VideoContainerHandle? = null

    private var mCallTimerTime = 0L
    private var mCallTimer: CountUpTimer? = null
    private var mCheckConnectionTimer: CountUpTimer? = null
    private var mPopupContainersTimer: CountUpTimer? = null
    private var avatarUrl: String? = null
    private var applicationInfoObserver: Observer<MainApplicationInfo>? = null

    private var callInfoDisposable: Disposable? = null
    private lateinit var mBinding: ActivityMeetingBinding

    private lateinit var mMeetingFloatWindow: MeetingFloatWindow

    private lateinit var mMindListener: MeetingActivityMindListener

    private lateinit var mUserStatusObserver: Observer<Int>
    private lateinit var mRecentModelObserver: Observer<RecentModel>

    private var mSession: Session? = null
    private var mCamera: Camera? = null
    private var mScreen: Screen? = null
    private var mMe: Me? = null
    private var mMicrophone: Microphone? = null

    private var mIsApplicationActive = false
    private var mIsApplicationForeground = false
    private var mHighlightSpeakerEnable = false

    private val CALL_HIGHLIGHT_SPEAKERS_EXPAND: String
    private val mHighlightSpeakersBeforeTimeout: Int
    private var mHighlightSpeakersBefore1: HighlightSpeakersEntry? = null
    private var mHighlightSpeakersBefore2: HighlightSpeakersEntry? = null
    private var mHighlightSpeakerNow: HighlightSpeakersEntry? = null
    private var mHighlightSpeakerExpand = false

    private val mFragmentCallIndex = 0

    private var currentMeetingBottomSheetDialog: MeetingBottomSheetDialog? = null

    private lateinit var mViewPagerListener: MeetingActivityViewPagerListener

    private var mSelectAudioOutput: SelectAudioOutputReceiver? = null
    private var mSelectAudioFocus: SelectAudioFocusReceiver? = null
    private var mProximityBroadcast: ProximityBroadcastReceiver? = null
    private var mMediaButton: MediaButtonReceiver? = null
    private var mForegroundServiceReceiver: ForegroundServiceReceiver? = null
    private var mStateServiceReceiver: StateServiceReceiver? = null

    private var mOldSocketConnectedState = false
    private var mOldInternetConnectedState = false


    private var permissionsAudioGranted = false
    private var permissionsCameraGranted = false

    /**
     * Launchers have to be created through registerForActivityResult before the activity reaches
     * STARTED; calling launch on one that was never assigned throws.
     */
    private lateinit var addParticipantsLauncher: ActivityResultLauncher<Intent>
    private lateinit var viewParticipantsListLauncher: ActivityResultLauncher<ParticipantManagementData>
    private lateinit var onConnectionQualityLauncher: ActivityResultLauncher<Intent>
    private lateinit var onStreamingsLauncher: ActivityResultLauncher<Intent>

    enum class RecordState {
        // fromInt maps by declaration order (0 = NotStarted, 1 = Recording, … 4 = WaitStop), so
        // reordering or inserting constants changes what every stored integer means.
        NotStarted, Recording, Stopped, WaitRecording, WaitStop;

        companion object {
            // Out-of-range values fall back to NotStarted
            fun fromInt(value: Int): RecordState {
                return RecordState.values().getOrNull(value) ?: NotStarted
            }
        }
    }

    private val TAG = "[MeetingActivity]"
    private val nIntentFlags: Int
    init {
        // NEW_TASK lets the launch come from a non-activity context, and CLEAR_TOP reuses an
        // existing instance in the task by finishing the activities above it.
        nIntentFlags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TOP
    }


    /**
     * As an inner class it holds a reference to this activity, which stays reachable for as long
     * as the receiver is registered.
     */
    inner class SelectAudioOutputReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            LogCS.d(TAG, "SelectAudioOutputReceiver.onReceive(): $intent")

            val action = intent?.action
            // A null intent gives a null action, which matches neither event, so the broadcast is
            // ignored.
            if (action == AudioOutputHelper.SELECT_AUDIO_OUTPUT_EVENT) {
                // Audio focus is requested before the float window switches mode, so the mode
                // change runs with focus already asked for on the newly selected output.
                AudioFocusHelper.GetInstance().RequestAudioFocus(3)

                // mMeetingFloatWindow is lateinit, so this receiver must not be registered before
                // that field is assigned, or a matching broadcast throws
                // UninitializedPropertyAccessException.
                mMeetingFloatWindow.ProcessChangeConferenceMode()
            } else if (action == AudioOutputHelper.UNCHANGED_AUDIO_OUTPUT_EVENT) {

            }
        }

    }


}
