/*
 * Runs a single audio or video call screen. It takes call parameters from its intent or from
 * CallEngine, joins the media session through MindSDK, and drives two pager fragments (microphone
 * view and call view), the main and video container handles, and a floating window. Input arrives
 * from SDK session callbacks, RxBus events, LiveData on CallEngine's state model, local broadcasts
 * and a conference-info request, and all of it ends in shared helpers such as
 * processSetMediaStream, processChangeConferenceMode and processParticipantMediaChanged. Media,
 * record and screen-sharing state is shared with the CallEngine and ScreenDemonstrationEngine
 * singletons, and ApplicationSettings holds the one live instance. Setup finishes only after both
 * fragments have bindings and audio permission is granted, and finishConference tears everything
 * down once on the main thread.
 */
package com.r7.ucall.ui.call.call

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.media.AudioManager
import android.media.projection.MediaProjection
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.os.PowerManager
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.dallevan.api.sdk.Camera
import com.dallevan.api.sdk.CameraFacing
import com.dallevan.api.sdk.Conference
import com.dallevan.api.sdk.Me
import com.dallevan.api.sdk.MediaStream
import com.dallevan.api.sdk.Microphone
import com.dallevan.api.sdk.MindSDK
import com.dallevan.api.sdk.Participant
import com.dallevan.api.sdk.Screen
import com.dallevan.api.sdk.Session
import com.dallevan.api.sdk.SessionListener
import com.dallevan.api.sdk.SessionOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.contracts.ParticipantManagementContract
import com.r7.ucall.databinding.ActivityMeetingBinding
import com.r7.ucall.models.AddParticipantsModel
import com.r7.ucall.models.BaseResponse
import com.r7.ucall.models.ConfUserInfo
import com.r7.ucall.models.MainApplicationInfo
import com.r7.ucall.models.call_models.ConferenceCallResponseModel
import com.r7.ucall.models.conference.ConferenceActiveSpeakerEvent
import com.r7.ucall.models.conference.ConferenceActiveSpeakerRequest
import com.r7.ucall.models.conference.ConferenceAnswerParticipant
import com.r7.ucall.models.conference.ConferenceAnsweredMineAnother
import com.r7.ucall.models.conference.ConferenceCallData
import com.r7.ucall.models.conference.ConferenceCallInfo
import com.r7.ucall.models.conference.ConferenceCallReceived
import com.r7.ucall.models.conference.ConferenceMediaTarget
import com.r7.ucall.models.conference.ConferenceModifyAllParticipantMedia
import com.r7.ucall.models.conference.ConferenceModifyMedia
import com.r7.ucall.models.conference.ConferenceModifyParticipantMedia
import com.r7.ucall.models.conference.ConferenceMoveToRoom
import com.r7.ucall.models.conference.ConferenceMovedEvent
import com.r7.ucall.models.conference.ConferenceParticipantClick
import com.r7.ucall.models.conference.ConferenceParticipantControlRequest
import com.r7.ucall.models.conference.ConferenceParticipantExited
import com.r7.ucall.models.conference.ConferenceParticipantInfo
import com.r7.ucall.models.conference.ConferenceParticipantJoined
import com.r7.ucall.models.conference.ConferenceParticipantMediaChanged
import com.r7.ucall.models.conference.ConferenceParticipantsList
import com.r7.ucall.models.conference.ConferenceSetLayout
import com.r7.ucall.models.conference.ConferenceSpotlite
import com.r7.ucall.models.conference.ConferenceSpotliteParticipant
import com.r7.ucall.models.contracts.ParticipantManagementData
import com.r7.ucall.models.creator.EmitCallJsonCreator
import com.r7.ucall.models.creator.EmitJsonCreator
import com.r7.ucall.models.events.CallCanceledEvent
import com.r7.ucall.models.events.CallExitedEvent
import com.r7.ucall.models.events.CallMineExitedEvent
import com.r7.ucall.models.events.CallReactionEvent
import com.r7.ucall.models.events.CallRecordParticipant
import com.r7.ucall.models.events.CallRejectedEvent
import com.r7.ucall.models.events.CallRequestEvent
import com.r7.ucall.models.events.ConferenceStreamingEndedAllEvent
import com.r7.ucall.models.events.ConferenceStreamingEndedEvent
import com.r7.ucall.models.events.ConferenceStreamingStartedEvent
import com.r7.ucall.models.events.GuestsDetectedEvent
import com.r7.ucall.models.events.HandLoweredAllEvent
import com.r7.ucall.models.events.HandRaisingEvent
import com.r7.ucall.models.events.MyConferenceCallOutgoing
import com.r7.ucall.models.events.RaisedHandsCounterEvent
import com.r7.ucall.models.events.RoomUpdatedEvent
import com.r7.ucall.models.events.RoomUsersChangedEvent
import com.r7.ucall.models.events.SendCancelCallEvent
import com.r7.ucall.models.events.SetTempSpeakerEvent
import com.r7.ucall.models.events.TempSpeakerEvent
import com.r7.ucall.models.events.UnsetTempSpeakerEvent
import com.r7.ucall.models.events.UserUpdate
import com.r7.ucall.models.room_models.RecentModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.socket.NetworkConnectivityManager
import com.r7.ucall.socket.SocketCommand
import com.r7.ucall.socket.SocketManager
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.call.CallPermissions
import com.r7.ucall.ui.call.CallState
import com.r7.ucall.ui.call.call.bottom_sheet_fragment.ICallActions
import com.r7.ucall.ui.call.call.bottom_sheet_fragment.MeetingBottomSheetDialog
import com.r7.ucall.ui.call.call.bottom_sheet_fragment.MeetingBottomSheetDialogParameters
import com.r7.ucall.ui.call.call.bottom_sheet_fragment.MeetingBottomSheetDialogType
import com.r7.ucall.ui.call.call.interfaces.OnViewCreatedHandler
import com.r7.ucall.ui.call.call.meeting_fragments.MeetingActivityFragmentCall
import com.r7.ucall.ui.call.call.meeting_fragments.MeetingActivityFragmentMicrophone
import com.r7.ucall.ui.call.call.meeting_quality_statistics.MeetingQualityStatisticsActivity
import com.r7.ucall.ui.call.call.meeting_quality_statistics.MeetingSignalLevel
import com.r7.ucall.ui.call.call.meeting_quality_statistics.MeetingSignalQuality
import com.r7.ucall.ui.call.screen_demonstration.ScreenDemonstrationEngine
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.detail.room.add_participant.AddParticipantsActivity
import com.r7.ucall.ui.home.HomePagerAdapter
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.ui.stream.StreamsActivity
import com.r7.ucall.utils.ApplicationStateManager
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.CountUpTimer
import com.r7.ucall.utils.ForegroundService
import com.r7.ucall.utils.HandRaisedNotification
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.ProximityScreenControl
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.bluetooth.AudioFocusHelper
import com.r7.ucall.utils.bluetooth.AudioOutputHelper
import com.r7.ucall.utils.bluetooth.BluetoothHelper
import com.r7.ucall.utils.bluetooth.HeadsetHelper
import com.r7.ucall.utils.bluetooth.MediaSessionHelper
import com.r7.ucall.utils.bluetooth.RingtoneVibratorNotification
import com.r7.ucall.utils.extensions.getColorAttribute
import com.r7.ucall.utils.extensions.toArrayList
import com.r7.ucall.widget.NonSwipeViewPager
import com.r7.ucall.widget.dialogs.EndActionDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.Base64
import java9.util.concurrent.CompletableFuture
import org.json.JSONObject
import org.kodein.di.Kodein
import org.kodein.di.android.closestKodein

/**
 * Each fragment reports its finished view through OnViewCreatedHandler, and setup waits until both
 * fragments are bound. The CallOutputSelect callback is accepted but does nothing.
 */
class MeetingActivity : BaseActivity(), MeetingCallsMenuDialogFragment.CallOutputSelect, OnViewCreatedHandler {
    /**
     * The injector found here is passed to viewModel.init in onCreate, before the view model's
     * application info is observed.
     */
    override val kodein by closestKodein()

    private val viewModel: MeetingViewModel by viewModels()

    /**
     * Built when the field is initialised with this activity as its context. It shows and removes
     * hand-raise, hand-lower and give-the-floor notifications, and finishConference clears all of
     * them.
     */
    private val handRaisedNotification = HandRaisedNotification(this@MeetingActivity)

    /**
     * The pager index the user is on. It is written only by the page listener and starts at 1,
     * which matches setCurrentItem(1) in onCreateViewPager.
     */
    private var mCurrentFragment = 1

    private val mFragmentMicrophone = MeetingActivityFragmentMicrophone.newInstance()
    private var mFragmentMicrophoneIndex = 0

    internal val mFragmentCall = MeetingActivityFragmentCall.newInstance()

    /**
     * The order of this list sets the pager positions: 0 is the microphone page and 1 is the call
     * page. mFragmentCallIndex and setCurrentItem(1) both depend on it, so reordering the list
     * breaks page selection.
     */
    private val mFragmentsList = listOf<Fragment>(
        mFragmentMicrophone,
        mFragmentCall,
    )

    private var appContext: Context? = null
    private var common_frame: ConstraintLayout? = null
    private var common_top_container: RelativeLayout? = null
    /**
     * MustShow pins the top bar open while the main participant shows no video. IsShow tracks
     * whether the bar is slid in now. commonTopContainerShowHide, the popup timer and the hidden
     * record icon all read these two flags.
     */
    private var mCommonTopContainerMustShow = false
    internal var mCommonTopContainerIsShow = false
    /**
     * Copied from the room in the recent-model observer. It is applied to the window by
     * setSecureScreen and passed to the quality-statistics screen.
     */
    private var safeChat = 0
    /**
     * Local record state. The Wait states are set when a start or stop request is sent, and they
     * block further taps until a CallRecordParticipant event or a conference-info response sets
     * Recording or Stopped.
     */
    private var recordState = RecordState.NotStarted

    /**
     * The participant id and token used to join the session. They come from the intent or
     * CallEngine. When they are empty, updateConferenceInfo fills them from the server's users
     * list and then calls performJoinConference.
     */
    private var participantToken: String? = null
    private var participantId: String? = null
    /**
     * The media conference id, used as the last path segment of the join URL. onCreate finishes
     * the activity when neither the intent nor CallEngine supplies one.
     */
    private var conferenceId: String? = null
    /**
     * The conference id that RxBus, broadcast and socket events are matched against. Events
     * carrying another id are ignored.
     */
    var chatId = ""
    var szRoomId = ""
    private var conferenceCallReceived: ConferenceCallReceived? = null
    private var mIsIncomingCall = false
    private var mIsPhoneCall = false
    private var mIsExistingConference = false
    private var mIsUpdateParticipantMicrophoneViewEnable = false
    private var mIsNotification = false
    /**
     * Null means no media state has been applied yet, so the first processSetMediaStream always
     * acquires or releases the device. After that, a device is touched only when the wanted state
     * differs from the last one applied.
     */
    private var mVideoState: Boolean? = null
    private var mAudioState: Boolean? = null
    /**
     * The user's media choice saved before an interruption such as backgrounding, audio-focus
     * loss, proximity or screen sharing. It is used to turn the microphone or camera back on
     * afterwards.
     */
    private var audioEnabledStore = false
    private var videoEnabledStore = false
    private var mIsConferenceGroup = false
    private var myStatus = 0
    /**
     * Guards against overlapping conference-info requests. It is set before the request and
     * cleared in both the success and the error handler, so a request that never finishes blocks
     * further refreshes.
     */
    private var mIsUpdateConferenceInfoRun = false
    private var users: ArrayList<String>? = null
    /**
     * Taken from the room only when SUPPORT_HANDS_RAISING is on. It decides whether other people's
     * hand notifications are shown to everyone (1) or only to roles 1 and 2 (0).
     */
    var showHandRaisedUsersToAll = 0
        private set
    /**
     * Holds the RxBus subscription. onDestroy clears it and sets it to null, so a later
     * observeRxEvents call adds nothing.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()
    /**
     * Switched between "mosaic" and "selector" by onChangeLayoutClick.
     */
    private var conferenceLayout = "mosaic"
    private var usersHandRaisedAtCount = 0
    /**
     * True while the signal-lost ringtone is playing. The sound then starts only once per loss and
     * is stopped on recovery or in stopCheckConnection.
     */
    private var mSignalLostPlayState = false
    private val MEETING_ACTIVITY_ID = "com.r7.ucall.ui.call:MeetingActivity"
    private var mScreenLock: PowerManager.WakeLock? = null
    /**
     * Set before a cancel or end message is sent, and also when ConferenceAnsweredMineAnother
     * arrives. sendCancelCall and sendEndCall return early once it is true, and onMeExpelled
     * finishes the call only when it is true.
     */
    private var mIsConferenceCancelled = false
    /**
     * Set once inside finishConference's posted block, so later calls to finishConference do
     * nothing. onPause and onDestroy read it to decide about the floating window.
     */
    private var mIsConferenceFinished = false

    /**
     * True while a permission dialog this activity opened is pending. The dialog pauses the
     * activity, and onPause skips showing the floating window while this is set.
     */
    private var mIsRxPermissions = false
    /**
     * Both handles receive this activity and relay participant join, exit, media and selection
     * changes to the main view and the tile view.
     */
    private var mMainContainer = MainContainerHandle(this)

    private var mVideoContainer = VideoContainerHandle(this)

    /**
     * Saved elapsed-realtime base of the call timer when it is stopped. startCallTimer subtracts
     * it from now to build the new timer's base.
     */
    private var mCallTimerTime = 0L
    private var mCallTimer: CountUpTimer? = null
    private var mCheckConnectionTimer: CountUpTimer? = null
    private var mPopupContainersTimer: CountUpTimer? = null
    private var avatarUrl: String? = null
    private var applicationInfoObserver: Observer<MainApplicationInfo>? = null

    private var callInfoDisposable: Disposable? = null
    private var mBinding: ActivityMeetingBinding? = null

    private var mMeetingFloatWindow = MeetingFloatWindow(this)

    /**
     * Session callbacks from the SDK. Each one updates local state through a process* method and
     * then forwards a matching event on RxBus. The join, exit and end handlers send any exception
     * to Crashlytics so a failure in the UI update does not escape into the SDK.
     */
    private val mMindListener = object : SessionListener {

        override fun onConferenceEnded(conference: Conference) {
            LogCS.d("[MeetingActivity]", "Mind.onConferenceEnded: ${conference.id}")
            try {
                finishConference()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        override fun onParticipantJoined(participant: Participant) {
            LogCS.d("[MeetingActivity]", "Mind.onParticipantJoined: ${participant.id}")
            try {
                processJoinParticipant(participant)
                RxBus.getInstance().send(ConferenceParticipantJoined(participant.id))
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        override fun onParticipantExited(participant: Participant) {
            LogCS.d("[MeetingActivity]", "Mind.onParticipantExited: ${participant.id}")
            try {
                processExitParticipant(participant)
                RxBus.getInstance().send(ConferenceParticipantExited(participant.id))
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        // Media flags are sent as 1 or 0 pairs of (audio, video) for the primary and secondary
        // streams. For example, audio on, camera off and no screen share gives (1,0) and (0,0).
        override fun onParticipantMediaChanged(participant: Participant) {
            LogCS.d("[MeetingActivity]", "Mind.onParticipantMediaChanged: ${participant.id}")
            processParticipantMediaChanged(participant)
            RxBus.getInstance().send(ConferenceParticipantMediaChanged(participant.id,
                ConferenceMediaTarget(if(participant.isStreamingAudio) 1 else 0, if(participant.isStreamingVideo) 1 else 0),
                ConferenceMediaTarget(if(participant.isStreamingSecondaryAudio) 1 else 0, if(participant.isStreamingSecondaryVideo) 1 else 0)
            ))
        }

        override fun onParticipantSecondaryMediaChanged(participant: Participant) {
            LogCS.d("[MeetingActivity]", "Mind.onParticipantSecondaryMediaChanged: ${participant.id}")
            processParticipantMediaChanged(participant)
            RxBus.getInstance().send(ConferenceParticipantMediaChanged(participant.id,
                ConferenceMediaTarget(if(participant.isStreamingAudio) 1 else 0, if(participant.isStreamingVideo) 1 else 0),
                ConferenceMediaTarget(if(participant.isStreamingSecondaryAudio) 1 else 0, if(participant.isStreamingSecondaryVideo) 1 else 0)
            ))
            // When a participant stops secondary video, the main view moves to another participant
            // who is still sharing, but only if the stopped participant was the main one.
            if(!participant.isStreamingSecondaryVideo) {
                processSwitchToParticipantWithSecondaryMedia(participant)
            }
        }

        // Expulsion ends the call only after a local cancel or end, or after the call was answered
        // on another device, which sets mIsConferenceCancelled. Any other expulsion is ignored,
        // and exceptions here are dropped.
        override fun onMeExpelled(me: Me) {
            LogCS.d("[MeetingActivity]", "Mind.onMeExpelled: ${me.id}")
            try {
                if (mIsConferenceCancelled) {
                    // finish conference
                    finishConference()
                }
            } catch (e: Exception) {

            }
        }

    }

    /**
     * Registered with observeForever and removed in onDestroy. Admins in group calls get the
     * expand cancel icon, because onCancelClick shows them the leave-or-end dialog. In
     * "conference" calls, a plain participant who is not a temporary speaker has any running
     * screen share stopped.
     */
    private val mUserStatusObserver = Observer<Int> { status ->
        myStatus = status
        if (Const.RoomUserStatus.isAdmin(status) && CallEngine.GetInstance().IsConferenceGroup()) {
            mFragmentMicrophone.binding?.microphoneIvCancel?.setImageResource(R.drawable.ic_decline_expand)
            mFragmentCall.binding?.callIvCancel?.setImageResource(R.drawable.ic_decline_expand)
        } else {
            mFragmentMicrophone.binding?.microphoneIvCancel?.setImageResource(R.drawable.ic_decline)
            mFragmentCall.binding?.callIvCancel?.setImageResource(R.drawable.ic_decline)
        }
        if(CallEngine.GetInstance().IsConferenceGroup() && CallEngine.GetInstance().GetConferenceCallType() == "conference" && Const.RoomUserStatus.isParticipant(status)) {
            if(CallEngine.GetParticipantsList().GetMeInfo()?.isTempSpeaker == 0
                    && ScreenDemonstrationEngine.GetInstance().getScreenDemonstrationState() == ScreenDemonstrationEngine.ScreenDemonstrationState.Enable) {
                requestScreenDemonstrationStop()
            }
        }
    }

    /**
     * Also registered with observeForever and removed in onDestroy. Each room update refreshes the
     * title, initiator name and avatar, the users count, the own status, the participants list,
     * the secure-screen flag and the hand-visibility setting.
     */
    private val mRecentModelObserver =
        Observer<RecentModel?> { recentModel ->
            if (recentModel != null) {

                LogCS.d("[MeetingActivity]", "mRecentModelObserver() --> $recentModel")

                val room = recentModel.room
                if (room != null) {

                    // SET UI

                    if (room.name != null) {
                        mBinding?.commonTvTitle?.text = room.name

                        mMainContainer.SetConferenceTitle(room.name)

                        CallEngine.GetInstance().SetInitiatorName(room.name)

                    }

                    if (room.avatar != null) {
                        CallEngine.GetInstance().SetInitiatorAvatar(room.avatar)
                    }

                    with(CallEngine.GetParticipantsList()) {
                        this?.usersCount?.value = room.usersCount
                    }

                    // status
                    if(room.users != null && room.users.isNotEmpty()){
                        // The own user is found in the room by id. A change to a participant
                        // status clears all hand notifications first. Writing the new status to
                        // the state model then triggers mUserStatusObserver.
                        val currentUser = room.users.find { it.id == UserSingleton.getInstance().user._id }
                        if(currentUser != null) {
                            if(currentUser.status != myStatus && Const.RoomUserStatus.isParticipant(currentUser.status)) {
                                handRaisedNotification.deleteAllNotifications()
                            }
                            if(currentUser.status != myStatus) {
                                CallEngine.GetStatesModel().setMyStatus(currentUser.status)
                            }
                        }

                        // A fresh participants list is requested on every room update that carries
                        // users, so roles and temp-speaker flags stay current.
                        CallEngine.GetParticipantsList().RequestParticipantsList(0)
                    }

                    // APP_SETTINGS

                    safeChat = room.safeChat
                    setSecureScreen(safeChat)

                    if(MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_HANDS_RAISING")) {
                        showHandRaisedUsersToAll = room.showHandRaisedUsersToAll
                    }

                }
            }
        }

    /**
     * SDK objects. mSession is set by a successful join and cleared in finishConference. The three
     * devices come from the device registry in onCreateViewComplete and are released when the call
     * finishes.
     */
    private var mSession: Session? = null
    private var mCamera: Camera? = null
    private var mScreen: Screen? = null
    private var mMe: Me? = null
    private var mMicrophone: Microphone? = null

    /**
     * mIsApplicationActive is captured when the call finishes, and mIsApplicationForeground when
     * the activity is created. onDestroy uses both to choose between starting the main activity
     * and moving the task to the background.
     */
    private var mIsApplicationActive = false
    private var mIsApplicationForeground = false
    /**
     * Turned on by highlightSpeakersInit only for "conference" calls or group calls. When it is
     * off, detection returns at once and the speaker labels stay hidden.
     */
    private var mHighlightSpeakerEnable = false

    private val CALL_HIGHLIGHT_SPEAKERS_EXPAND = "CALL_HIGHLIGHT_SPEAKERS_EXPAND"
    /**
     * Before entries older than this are cleared, and a Now speaker who has been silent this long
     * is removed. With 1 s timer ticks, that is about 15 ticks.
     */
    private val mHighlightSpeakersBeforeTimeout = 15 * 1000 // 15 секунд
    /**
     * Now is the current or last speaker. Before2 holds the previous speaker and Before1 the one
     * before that. highlightSpeakersDetect shifts names from Now to Before2 and from Before2 to
     * Before1.
     */
    private var mHighlightSpeakersBefore1 = HighlightSpeakersEntry()
    private var mHighlightSpeakersBefore2 = HighlightSpeakersEntry()
    private var mHighlightSpeakerNow = HighlightSpeakersEntry()
    /**
     * Toggled by the expand button. When false, the two Before labels stay hidden even if they
     * hold names.
     */
    private var mHighlightSpeakerExpand = false

    /**
     * Must match the call fragment's position in mFragmentsList.
     */
    private val mFragmentCallIndex = 1

    /**
     * The one open bottom sheet. The dismiss listener sets it back to null, and
     * openBottomSheetDialog opens a new sheet only when it is null.
     */
    private var currentMeetingBottomSheetDialog: MeetingBottomSheetDialog? = null

    /**
     * Leaving the call page closes the participants panel, so it never stays open on the
     * microphone page.
     */
    private val mViewPagerListener = object: ViewPager.OnPageChangeListener{
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {

        }
        override fun onPageSelected(position: Int) {
            LogCS.d("[MeetingActivity]", "onInitViewPager.onPageSelected($position)")
            mCurrentFragment = position
            if(mCurrentFragment != mFragmentCallIndex)
                mFragmentCall.showParticipantsPanel(false)
        }
        override fun onPageScrollStateChanged(state: Int) {}
    }

    /**
     * These receivers are registered in onCreateViewComplete with LocalBroadcastManager and
     * unregistered in onDestroy.
     */
    private var mSelectAudioOutput = SelectAudioOutputReceiver()
    private var mSelectAudioFocus = SelectAudioFocusReceiver()
    private var mProximityBroadcast = ProximityBroadcastReceiver()
    private var mMediaButton = MediaButtonReceiver()
    private var mForegroundServiceReceiver = ForegroundServiceReceiver()
    private var mStateServiceReceiver = StateServiceReceiver()

    /**
     * The connectivity seen on the last check. updateSocketConnectionChange compares against it to
     * detect transitions rather than levels.
     */
    private var mOldSocketConnectedState = false
    private var mOldInternetConnectedState = false


    private var permissionsAudioGranted = false
    private var permissionsCameraGranted = false

    /**
     * The result of adding participants is not used here. Participant changes arrive through
     * socket and RxBus events instead.
     */
    private val addParticipantsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {

        }

    /**
     * A non-null result replaces the cached user ids and the title with the names chosen in the
     * management screen, then refreshes conference info from the server.
     */
    private val viewParticipantsListLauncher =
        registerForActivityResult(ParticipantManagementContract()) { result ->
            if (result != null) {
                try {
                    users = result.users
                    mBinding?.commonTvTitle?.text = result.newConferenceName
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                updateConferenceInfo()
            }
        }

    private val onConnectionQualityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {

        }

    private val onStreamingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {

        }

    /**
     * Declaration order matters: fromInt maps the server's integer by ordinal. 0 is NotStarted, 1
     * is Recording, 2 is Stopped, 3 is WaitRecording and 4 is WaitStop, so fromInt(1) gives
     * Recording.
     */
    enum class RecordState {
        NotStarted, Recording, Stopped, WaitRecording, WaitStop;

        companion object {
            // Out-of-range values fall back to NotStarted
            fun fromInt(value: Int): RecordState {
                return RecordState.values().getOrNull(value) ?: NotStarted
            }
        }
    }

    private val nIntentFlags: Int
    init {
        nIntentFlags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TOP
    }


    /**
     * A selected output asks for audio focus again and refreshes the floating window's mode. The
     * unchanged-output event is accepted but does nothing.
     */
    inner class SelectAudioOutputReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            LogCS.d(TAG, "SelectAudioOutputReceiver.onReceive(): $intent")

            val action = intent?.action
            if (action == AudioOutputHelper.SELECT_AUDIO_OUTPUT_EVENT) {
                AudioFocusHelper.GetInstance().RequestAudioFocus(3)

                mMeetingFloatWindow.ProcessChangeConferenceMode()
            } else if (action == AudioOutputHelper.UNCHANGED_AUDIO_OUTPUT_EVENT) {

            }
        }

    }

    /**
     * Read from CallEngine, so it is null until a join succeeds and again after finishConference.
     * Many methods return early while it is null.
     */
    private val mConference: Conference?
        get() = CallEngine.GetInstance().conference

    // ---------- FRAGMENTS ----------
    fun getFragmentMicrophone(): MeetingActivityFragmentMicrophone {
        return mFragmentMicrophone
    }

    val fragmentCall: MeetingActivityFragmentCall
        get() = mFragmentCall

    val conference: Conference?
        get() = mConference

    val me: Me?
        get() = mMe

    val mainContainer: MainContainerHandle
        get() = mMainContainer

    val isConferenceGroup: Boolean
        get() = mIsConferenceGroup

    /**
     * The activity checks its arguments and call ownership before anything is inflated. It
     * finishes early, without a view, when the conference id is missing or another call is active.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LogCS.i(TAG, "onCreate()")
        super.onCreate(savedInstanceState)
        appContext = applicationContext

        // Intent extras come first. Intents without extras, such as the bare one from
        // returnToCall, fall back to the ongoing call's data in CallEngine.
        readIntentArguments()
        if (TextUtils.isEmpty(conferenceId)) {
            readCallEngineArguments()
            if (TextUtils.isEmpty(conferenceId)) {
                LogCS.i(TAG, "onCreate() --> conferenceId is EMPTY")
                finish()
                return
            }
        }
        // Missing credentials do not stop creation. The conference-info response fills them and
        // starts the join.
        if (TextUtils.isEmpty(participantId) || TextUtils.isEmpty(participantToken)) {
            LogCS.i(TAG, "onCreate() --> participantId OR participantToken is EMPTY")
            updateConferenceInfo()
        }
        CallEngine.GetInstance().SetParticipantId(participantId)
        CallEngine.GetInstance().SetParticipantToken(participantToken)
        szRoomId = CallEngine.GetInstance().GetConferenceRoomId()
        mIsApplicationForeground = CallEngine.GetInstance().IsApplicationForeground()
        // An incoming or outgoing screen for a different call than the active one is closed and
        // removed from recents. An outgoing screen with no active call also closes unless
        // CallEngine reports it as this user's own outgoing conference.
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
        // Only one meeting screen may exist. An older instance is hidden from the floating window,
        // removed from recents and finished before this one registers itself.
        if (ApplicationSettings.mMeetingActivity != null) {
            LogCS.i(TAG, "onCreate() -> finish on mMeetingActivity")
            ApplicationSettings.mFloatingWindow?.Hide()
            ApplicationSettings.mMeetingActivity.excludeActivityFromResents()
            ApplicationSettings.mMeetingActivity.finish()
        }
        // Another screen's floating window is hidden before this activity's window takes the
        // global slot.
        if (ApplicationSettings.mFloatingWindow != mMeetingFloatWindow) {
            ApplicationSettings.mFloatingWindow?.Hide()
        }
        ApplicationSettings.mMeetingActivity = this
        ApplicationSettings.mFloatingWindow = mMeetingFloatWindow
        // The screen-sharing engine calls back into this activity to start and stop sharing, so it
        // must be initialised before any share request.
        ScreenDemonstrationEngine.GetInstance().Initialize(this)

        mBinding = ActivityMeetingBinding.inflate(layoutInflater)
        setContentView(mBinding!!.root)

        viewModel.init(kodein)

        common_frame = findViewById(R.id.common_frame)
        common_top_container = findViewById(R.id.common_top_container)

        // The fragments' views are created later. Each one then reports through
        // onFragmentViewCreated, which continues setup in onCreateViewComplete.
        onCreateViewPager()

        // Requesting room info feeds recentModelLiveData, which the observer registered just below
        // then processes.
        CallEngine.GetStatesModel()?.getRoomInfo(szRoomId)
        updateParticipantMicrophoneView()

        observeRecentModelStart()
        observeUserStatusStart()
        observeHasGuest()
        observeParticipantMicrophoneState()
        observeParticipantsCountWithVideoMicrophone()
        observeOnlySound()

        // The raised-hands counter is observed only when the enterprise feature flag is on.
        val hasSupportHands = MainApp.enterpriseSharedPreferences.getCustomBoolean(USE_HANDS_RAISING_KEY)
        if (hasSupportHands)
            observeCountHandsRaising()
    }

    /**
     * Each fragment calls this when its view is ready. onCreateViewComplete returns until both
     * bindings exist.
     */
    override fun onFragmentViewCreated() {
        onCreateViewComplete()
    }

    /**
     * Setup that needs both fragment bindings: devices, titles, containers, listeners, timers and
     * receivers. It ends by joining the conference or asking for microphone permission.
     */
    private fun onCreateViewComplete() {
        if (mFragmentCall.binding == null || mFragmentMicrophone.binding == null) {
            return
        }
        LogCS.i(TAG, "onCreateViewComplete()")
        mCamera = MindSDK.getDeviceRegistry().camera
        mMicrophone = MindSDK.getDeviceRegistry().microphone
        mScreen = MindSDK.getDeviceRegistry().screen

        // The camera starts on the front or back lens chosen earlier in the state model, at
        // 640x360, 30 fps and a 1,000,000 bit/s bitrate.
        mCamera?.setFacing(if (CallEngine.GetStatesModel().mIsCameraFront) CameraFacing.USER else CameraFacing.ENVIRONMENT)
        mCamera?.setResolution(640, 360)
        mCamera?.setFps(30)
        mCamera?.setBitrate(1_000_000)
        mCamera?.setAdaptivity(2)

        mMainContainer.SetConferenceAvatarPath(avatarUrl)
        // The initiator's name is used when present, otherwise the conference name.
        var str: String?
        str = if (TextUtils.isEmpty(conferenceCallReceived?.confInfo?.info?.initiator?.name))
            conferenceCallReceived?.confInfo?.info?.name
        else
            conferenceCallReceived?.confInfo?.info?.initiator?.name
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

        // The members button starts visible only for incoming group calls. Joins and moves update
        // it later.
        mBinding?.ivMembers?.visibility = if (mIsIncomingCall && CallEngine.GetInstance().IsConferenceGroup()) View.VISIBLE else View.INVISIBLE
        mBinding?.ivMembers?.setOnClickListener {
            onAddParticipantClicked()
        }

        startCheckConnection()
        observeRxEvents()
        setOnClickListeners()

        // Runs once so the containers, floating window and control panels match the initial media
        // state before any participant arrives.
        processChangeConferenceMode(false)
        if (MainApp.enterpriseSharedPreferences.getCustomBoolean(USE_HANDS_RAISING_KEY) && CallEngine.GetInstance().IsConference())
            viewModel.getHandRaisngCount(CallEngine.GetInstance().GetConferenceId())

        // The screen opens with both panels shown. popupContainersTimerStart then restarts the
        // hide timeout.
        mCommonTopContainerIsShow = true
        mCommonTopContainerMustShow = true
        mFragmentCall.mustShowControlPanel(true)

        popupContainersShowAndZoomListeners()
        popupContainersTimerStart()
        highlightSpeakersInit()

        // In "conference" calls the camera and microphone controls start hidden.
        // handleConferenceParticipantsList shows them again for anyone but a role-3 participant
        // without temp-speaker status.
        if (CallEngine.GetInstance().GetConferenceCallType() == "conference") {
            mBinding?.commonButtonSwapCamera?.visibility = View.GONE
            mFragmentMicrophone.binding?.microphoneButtonToggleMic?.visibility = View.GONE
            mFragmentMicrophone.binding?.microphoneStatus?.visibility = View.GONE
            mFragmentCall.binding?.callButtonToggleMic?.visibility = View.GONE
            mFragmentCall.binding?.callButtonToggleCamera?.visibility = View.GONE
        }

        // Incoming calls and existing conferences start the timer at once. Outgoing calls start it
        // in processJoinParticipant when the first remote participant joins.
        if (mIsIncomingCall || CallEngine.GetInstance().IsConference()) {
            startCallTimer()
            mFragmentCall.binding?.callStatus?.visibility = View.GONE
        }

        // The swap-camera button follows the stored video choice, and phone calls never show
        // camera controls.
        if (CallEngine.GetStatesModel().videoEnabled)
            mBinding?.commonButtonSwapCamera?.visibility = View.VISIBLE
        else
            mBinding?.commonButtonSwapCamera?.visibility = View.GONE

        if (mIsPhoneCall) {
            mBinding?.commonButtonSwapCamera?.visibility = View.GONE
            mFragmentCall.binding?.callButtonToggleCamera?.visibility = View.GONE
        }

        updateStreamLiveVisibility(CallEngine.GetStatesModel().isStreamingActive)

        // One receiver is registered once per action it handles. onDestroy's single unregister
        // removes it for all of them.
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

        // Joining needs audio permission. Request code 9 goes to CONFERENCE_ENABLE_PERMISSION in
        // onRequestPermissionsResult, which joins on grant and finishes on denial.
        if (CallPermissions.checkAudio(this))
            onCreateViewJoinConference()
        else {
            mIsRxPermissions = true
            CallPermissions.requestAudio(this, 9)
        }
    }

    /**
     * Intent extra keys. readIntentArguments reads the same keys as string literals, so renaming a
     * constant here also needs the literal changed there.
     */
    object IntentTags {
        const val CUSTOM_NOTIFICATION_INTENT = "EXTRA_NOTIFICATION_EVENT"

        const val PHONE_CALL_INTENT_TAG = "EXTRA_PHONE_CALL"
        const val INCOMING_CALL_INTENT_TAG = "EXTRA_INCOMING_CALL"
        const val EXISTING_CONFERENCE_TAG = "EXTRA_EXISTING_CONFERENCE"

        const val CONFERENCE_GROUP = "EXTRA_CONFERENCE_GROUP"

        const val CONFERENCE_ID_INTENT_TAG = "CONFERENCE_ID"
        const val PARTICIPANT_ID_INTENT_TAG = "PARTICIPANT_ID"
        const val PARTICIPANT_TOKEN_INTENT_TAG = "PARTICIPANT_TOKEN"

        const val CHAT_ID = "CHAT_ID"

        const val AVATAR = "AVATAR"

        const val PARTICIPANT_COUNT_INTENT_TAG = "EXTRA_PARTICIPANT_COUNT"

        const val CONFINFO = "confinfo"

        const val VIDEO_OUTPUT_MODE = "videoEnabled"
        const val CREATED = "created"

        const val USERS_ARRAY_LIST = "users"
    }

    companion object {
        private const val TAG = "[MeetingActivity]"
        private const val USE_HANDS_RAISING_KEY = "SUPPORT_HANDS_RAISING"
        private const val AVATAR_EXTRA = "AVATAR"

        /**
         * Builds the launch intent. NEW_TASK and CLEAR_TOP let a non-activity context start the
         * screen and drop activities above an existing copy.
         */
        @JvmStatic
        fun newIntent(
            context: Context, conferenceId: String,
            participantId: String, participantToken: String,
            isVideo: Boolean,
            chatId: String, szAvatarUrl: String?,
            isPhoneCall: Boolean, isIncomingCall: Boolean,
            isExistingConference: Boolean,
            isConferenceGroup: Boolean,
            usersCount: Int,
            conferenceCallReceived: ConferenceCallReceived,
            created: Long,
            vUsers: java.util.ArrayList<String>
        ): Intent {
            val intent = Intent(context, MeetingActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra(IntentTags.PHONE_CALL_INTENT_TAG, isPhoneCall)
            intent.putExtra(IntentTags.INCOMING_CALL_INTENT_TAG, isIncomingCall)
            intent.putExtra(IntentTags.EXISTING_CONFERENCE_TAG, isExistingConference)
            intent.putExtra(IntentTags.CONFERENCE_GROUP, isConferenceGroup)
            intent.putExtra(IntentTags.CONFERENCE_ID_INTENT_TAG, conferenceId)
            intent.putExtra(IntentTags.PARTICIPANT_ID_INTENT_TAG, participantId)
            intent.putExtra(IntentTags.PARTICIPANT_TOKEN_INTENT_TAG, participantToken)
            intent.putExtra(IntentTags.PARTICIPANT_COUNT_INTENT_TAG, usersCount)
            intent.putExtra(IntentTags.CHAT_ID, chatId)
            intent.putExtra(IntentTags.AVATAR, szAvatarUrl)
            // The cast picks the Parcelable putExtra overload. readIntentArguments reads the value
            // back as ConferenceCallReceived.
            intent.putExtra(IntentTags.CONFINFO, conferenceCallReceived as Parcelable)
            intent.putExtra(IntentTags.VIDEO_OUTPUT_MODE, isVideo)
            intent.putExtra(IntentTags.CREATED, created)
            intent.putStringArrayListExtra(IntentTags.USERS_ARRAY_LIST, vUsers);

            return intent
        }

        /**
         * Rebuilds an intent for the ongoing call from CallEngine's state, for use from a
         * notification. The avatar comes from the engine's initiator avatar, otherwise from the
         * initiator's avatar when it has a thumbnail, otherwise from the conference avatar.
         */
        fun newIntentNotification(context: Context): Intent {
            val conferenceCallReceived = CallEngine.GetInstance().GetConferenceCallReceived()
            var avatarUrl = Utils.getAvatarUrl(CallEngine.GetInstance().GetInitiatorAvatar())
            if (TextUtils.isEmpty(avatarUrl)) {
                var avatarModel = conferenceCallReceived?.confInfo?.info?.initiator?.avatar?.thumbnail?.let {
                    conferenceCallReceived?.confInfo?.info?.initiator?.avatar
                } ?: run {
                    conferenceCallReceived?.confInfo?.info?.avatar
                }

                avatarUrl = Utils.getAvatarUrl(avatarModel)

            }

            // The users list is always empty here, and the created time is the moment the intent
            // is built, not the call's start.
            val vUsers = java.util.ArrayList<String>()
            val intent = Intent(context, MeetingActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra(IntentTags.CUSTOM_NOTIFICATION_INTENT, true)
            intent.putExtra(IntentTags.PHONE_CALL_INTENT_TAG, CallEngine.GetInstance().IsPhoneCall())
            intent.putExtra(IntentTags.INCOMING_CALL_INTENT_TAG, CallEngine.GetInstance().IsIncoming())
            intent.putExtra(IntentTags.EXISTING_CONFERENCE_TAG, CallEngine.GetInstance().IsConferenceExisting())
            intent.putExtra(IntentTags.CONFERENCE_GROUP, CallEngine.GetInstance().IsConferenceGroup())
            intent.putExtra(IntentTags.CONFERENCE_ID_INTENT_TAG, CallEngine.GetInstance().GetConferenceInfo().mindConfId)
            intent.putExtra(IntentTags.PARTICIPANT_ID_INTENT_TAG, CallEngine.GetInstance().GetParticipantId())
            intent.putExtra(IntentTags.PARTICIPANT_TOKEN_INTENT_TAG, CallEngine.GetInstance().GetParticipantToken())
            intent.putExtra(IntentTags.PARTICIPANT_COUNT_INTENT_TAG, CallEngine.GetInstance().GetConferenceInfo().info.usersCount)
            intent.putExtra(IntentTags.CHAT_ID, CallEngine.GetInstance().GetConferenceId())
            intent.putExtra(IntentTags.AVATAR, avatarUrl)
            intent.putExtra(IntentTags.CONFINFO, conferenceCallReceived as Parcelable?)
            intent.putExtra(IntentTags.VIDEO_OUTPUT_MODE, CallEngine.GetInstance().IsConferenceVideo())
            intent.putExtra(IntentTags.CREATED, System.currentTimeMillis())
            intent.putStringArrayListExtra(IntentTags.USERS_ARRAY_LIST, vUsers);

            return intent
        }

        /**
         * Reuses the live activity's own intent so its extras are kept. With no live activity, a
         * bare intent is started, and onCreate then reads everything from CallEngine. When the app
         * is not active, the transition animation is turned off.
         */
        fun returnToCall() {
            val meetingActivity: MeetingActivity? = ApplicationSettings.mMeetingActivity
            if (meetingActivity != null) {
                LogCS.d("[MeetingActivity]", "returnToCall() --> exist")
                val intent = meetingActivity.intent
                if (!ApplicationStateManager.IsApplicationActive()) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                MainApp.appContext.startActivity(intent)
            } else {
                LogCS.d("[MeetingActivity]", "returnToCall() --> new")
                val intent = Intent(MainApp.appContext, MeetingActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                if (!ApplicationStateManager.IsApplicationActive()) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                MainApp.appContext.startActivity(intent)
            }
        }

        /**
         * With no meeting screen but a live main activity, the task is brought forward and the
         * intent is started from the foreground activity, unless that is the incoming-call or
         * meeting screen, in which case the main activity is used. Otherwise the application
         * context starts it.
         */
        fun performStartActivity(intent: Intent) {
            if (ApplicationSettings.mMeetingActivity == null && ApplicationSettings.mMainActivity != null) {
                ApplicationSettings.MoveTaskToForeground()
                var activity: Activity = ApplicationSettings.mMainActivity
                if (ApplicationSettings.mForeground != null
                    && ApplicationSettings.mForeground != ApplicationSettings.mIncomingCallActivity
                    && ApplicationSettings.mForeground != ApplicationSettings.mMeetingActivity
                ) {
                    activity = ApplicationSettings.mForeground
                }
                LogCS.d("[MeetingActivity]", "performStartActivity() --> Foreground: $activity")
                activity.startActivity(intent)
            } else {
                LogCS.d("[MeetingActivity]", "performStartActivity() --> MainApp")
                MainApp.appContext.startActivity(intent)
            }
        }
    }

    /**
     * Runs only with audio permission. It announces the call, requests audio focus if the
     * microphone is on, starts join attempt 0, applies the record state, selects the audio output
     * and refreshes the buttons.
     */
    private fun onCreateViewJoinConference() {
        LogCS.i(TAG, "onCreateViewJoinConference()")

        // For outgoing calls this posts MyConferenceCallOutgoing on RxBus. If there is no call
        // info, it finishes the conference instead.
        processConferenceEnable(true)
        if (CallEngine.GetStatesModel().audioEnabled) {
            AudioFocusHelper.GetInstance().RequestAudioFocus(3)
        }
        performJoinConference(0)

        // Show record dialog if the conference is already being recorded
        val iRecordState: Int? = conferenceCallReceived?.let {
            it.confInfo?.recording
        }
        if (iRecordState != null && iRecordState != 0)
            recordState = RecordState.Recording
        if (
            !CallEngine.GetStatesModel().isRecording &&
            iRecordState != null && iRecordState == 1
        ) {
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

    /**
     * Unregisters receivers, stops timers and observers, saves the call timer base and releases
     * the pager. It then chooses where the user lands after the screen goes.
     */
    override fun onDestroy() {
        LogCS.i(TAG, "onDestroy()")
        super.onDestroy()
        viewModel.destroy()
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
        // The base is saved so a later startCallTimer on a new instance continues from the same
        // origin instead of zero.
        mCallTimerTime = mCallTimer?.base ?: 0
        mCallTimer = null
        callInfoDisposable?.dispose()

        stopCheckConnection()

        // The floating window stays when the screen closes during a live call, and is hidden only
        // if the call has finished.
        if (mIsConferenceFinished) {
            mMeetingFloatWindow.Hide()
        }

        // A newer instance may already be registered, so only this instance clears the global
        // reference.
        if(ApplicationSettings.mMeetingActivity == this) {
            ApplicationSettings.mMeetingActivity = null
        }

        onDestroyViewPager()

        mBinding = null

        LogCS.d(TAG, "onDestroy() --> IsActive: $mIsApplicationActive. IsForeground: $mIsApplicationForeground. ")
        // A call that began in the foreground goes back to the main activity when the app was
        // active at finish, no main activity exists and the login is valid. Otherwise the whole
        // task goes to the background.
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

    /**
     * Becoming visible hides the floating window, refreshes server state, restarts connection
     * checks and proximity control, and restarts a camera that has no known signal.
     */
    override fun onResume() {
        LogCS.d(TAG, "onResume()")
        super.onResume()

        mMeetingFloatWindow.Hide()

        updateConferenceInfo()
        startCheckConnection()

        ProximityScreenControl.GetInstance().Start()

        processVideoReenable()
    }

    /**
     * Pausing moves the call to the floating window unless it has finished or a permission dialog
     * is what caused the pause.
     */
    override fun onPause() {
        LogCS.d(TAG, "onPause(). mIsConferenceFinished=${mIsConferenceFinished}. mIsRxPermissions=${mIsRxPermissions}")
        super.onPause()

        // Turns video back on in the state model when the camera was switched off only
        // temporarily, for example by proximity, and no screen share is active.
        if(
            !CallEngine.GetStatesModel().videoEnabled &&
            videoEnabledStore &&
            ScreenDemonstrationEngine.GetInstance().getScreenDemonstrationState() == ScreenDemonstrationEngine.ScreenDemonstrationState.Disable) {
            CallEngine.GetStatesModel().videoEnabled = videoEnabledStore
        }

        if(!mIsConferenceFinished && !mIsRxPermissions) {
            mMeetingFloatWindow.ShowCallConference()
        }

        ProximityScreenControl.GetInstance().Stop()
    }

    /**
     * Each start turns the screen on and briefly wakes the device.
     */
    override fun onStart() {
        LogCS.d(TAG, "onStart()")
        super.onStart()
        screenOn()
    }

    override fun onStop() {
        LogCS.d(TAG, "onStop()")
        super.onStop()
        // Releases the short wake lock from screenOn if it is still held, and drops it so the next
        // screenOn creates a new one.
        mScreenLock?.let {
            if (it.isHeld) mScreenLock?.release()
            mScreenLock = null
        }
    }

    /**
     * Back does not end the call. It opens the main activity for this chat and sends the call task
     * to the background.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        LogCS.d(TAG, "onBackPressed()")
        ApplicationSettings.StartMainActivity(this, chatId)
        moveTaskToBack(true)
    }
    /**
     * Headset-hook and media keys end the call on key down and are consumed. All other keys go to
     * the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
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

    /**
     * Low memory clears CallEngine's conference data even during a call.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        CallEngine.GetInstance().ClearConferenceData(null)
    }

    /**
     * The offscreen limit equals the number of pages, so both fragments stay alive. Swiping is
     * allowed in principle, but the direction stays NONE until processJoinParticipant sets ALL on
     * the first join.
     */
    private fun onCreateViewPager() {
        mBinding?.apply {
            mainContent.offscreenPageLimit = mFragmentsList.size
            mainContent.canSwipe = true
            mainContent.allowedSwipeDirection = NonSwipeViewPager.SwipeDirection.NONE
            mainContent.adapter = HomePagerAdapter(supportFragmentManager, this@MeetingActivity, mFragmentsList)
            mainContent.addOnPageChangeListener(mViewPagerListener)
            mainContent.setCurrentItem(1, false)
            // Posted so the selection handler runs after layout and mCurrentFragment matches the
            // pager's real current page.
            mainContent.post {
                mBinding?.let {
                    mViewPagerListener.onPageSelected(it.mainContent?.currentItem ?: mFragmentCallIndex)
                }
            }
        }
    }

    private fun onDestroyViewPager() {
        mBinding?.apply {
            mainContent.removeOnPageChangeListener(mViewPagerListener)
            mainContent.canSwipe = false
            mainContent.adapter = null
        }
    }

    /**
     * Swiping can be switched on only while there is more than one page. Every other case switches
     * it off.
     */
    fun canSwipeViewPager(canSwipe: Boolean) {
        if (canSwipe) {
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

    /**
     * Creates the timer only once. Each 1000 ms tick redraws the call time, the signal icon and
     * the highlighted speakers.
     */
    private fun startCallTimer() {
        LogCS.d(TAG, "startCallTimer()")
        if(mCallTimer == null) {
            LogCS.d(TAG, "startCallTimer() create")
            mBinding?.commonCallTime?.visibility = View.VISIBLE
            // The base is now minus the saved elapsed time. The displayed time still comes from
            // CallEngine's conference start, not from elapsedTime.
            mCallTimer = object : CountUpTimer(1000L, SystemClock.elapsedRealtime() - mCallTimerTime) {
                override fun onTick(elapsedTime: Long) {
                    var valueTimeConference = 0L
                    // Time shown is now minus the conference start. With a start of 1,000,000 and
                    // a now of 1,095,000 it shows 95,000 ms. A start in the future shows 0, and a
                    // start of 0 or less leaves the text unchanged.
                    if (CallEngine.GetInstance().GetTimeConference() > 0) {
                        if (System.currentTimeMillis() > CallEngine.GetInstance().GetTimeConference()) {
                            valueTimeConference =
                                System.currentTimeMillis() - CallEngine.GetInstance().GetTimeConference()
                        }
                        mBinding?.commonCallTime?.text =
                            Utils.getTimeMinSecondsFormat(valueTimeConference)
                    }
                    // The signal icon sums the own participant and the main participant into one
                    // of four levels, and each level has its own drawable.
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

    /**
     * Checks once at once, then every 2000 ms. The previous timer is stopped first, so repeated
     * calls from onCreateViewComplete and each onResume keep only one timer.
     */
    private fun startCheckConnection() {
        updateNetworkStatus()
        synchronized(this) {
            mCheckConnectionTimer?.stop()
            mCheckConnectionTimer = object: CountUpTimer(2000, SystemClock.elapsedRealtime()) {
                override fun onTick(elapsedTime: Long) {
                    updateNetworkStatus()
                }
            }.also { it.start() }
        }
    }
    /**
     * Stopping checks also stops the signal-lost sound, so it never outlives the screen.
     */
    private fun stopCheckConnection() {
        mCheckConnectionTimer?.stop()
        mCheckConnectionTimer = null
        if(mSignalLostPlayState) {
            RingtoneVibratorNotification.GetInstance().RingtoneAndVibratorStop(0)
            mSignalLostPlayState = false
        }
    }

    @Synchronized
    private fun updateNetworkStatus() {
        val socketConnected = (SocketManager.getInstance()?.isEnterpriseSocketConnect() ?: false)
        val internetConnected = NetworkConnectivityManager.IsInternetActive()

        updateSocketConnectionChange(socketConnected, internetConnected)
    }

    /**
     * The banner depends only on internet state. Socket state is only logged. A change from
     * offline to online stops the alert and refreshes conference info. The first tick after start,
     * when the old value is false and the new one true, also refreshes, and the run guard in
     * updateConferenceInfo skips overlapping requests.
     */
    @Synchronized
    private fun updateSocketConnectionChange(fSocketConnected: Boolean, fInternetConnected: Boolean) {
        if (mOldSocketConnectedState != fSocketConnected || mOldInternetConnectedState != fInternetConnected) {
            LogCS.d("[MeetingActivity]", "updateSocketConnectionChange(). socketConnected: $fSocketConnected. internetConnected: $fInternetConnected")
        }

        mBinding?.commonConnection?.visibility = if (fInternetConnected) View.GONE  else View.VISIBLE

        if (fInternetConnected) {
            if (!mOldInternetConnectedState) {
                if (mSignalLostPlayState) {
                    RingtoneVibratorNotification.GetInstance().RingtoneAndVibratorStop(0)
                    mSignalLostPlayState = false
                }

                updateConferenceInfo()
            }
        } else {
            // The sound starts only on the first offline check. Later offline ticks see
            // mSignalLostPlayState set and do nothing.
            if (!mSignalLostPlayState) {
                mSignalLostPlayState = true
                RingtoneVibratorNotification.GetInstance().RingtoneAndVibratorPlay(RingtoneVibratorNotification.RingtoneRequest.SignalLost)
            }
        }

        mOldSocketConnectedState = fSocketConnected
        mOldInternetConnectedState = fInternetConnected
    }

    /**
     * Binds the top bar and both fragments' buttons. It must run after the fragment bindings
     * exist, which onCreateViewComplete ensures.
     */
    private fun setOnClickListeners() {
        mBinding?.commonButtonSwapCamera?.setOnClickListener {
            LogCS.d("[MeetingActivity]", "setOnClickListeners().commonButtonSwapCamera --> ${! CallEngine.GetStatesModel().mIsCameraFront}")

            // The lens can be switched only while video is on. The new facing is read back from
            // the state model after the toggle.
            if (CallEngine.GetStatesModel().videoEnabled) {
                CallEngine.GetStatesModel().toogleCameraFront()
                mCamera?.setFacing(if (CallEngine.GetStatesModel().mIsCameraFront) CameraFacing.USER else CameraFacing.ENVIRONMENT)
            }
        }

        mBinding?.commonRecordIcon?.setOnClickListener {
            LogCS.d("[MeetingActivity]", "setOnClickListeners().common_record_icon")
            onRecordClick()
        }

        mBinding?.commonIvBack?.setOnClickListener { onBackPressed() }
        mBinding?.highlightSpeakersExpandOrCollapse?.setOnClickListener { highlightSpeakersExpandOrCollapseClicked() }

        //Microphone Screen
        mFragmentMicrophone.binding?.microphoneIvCancel?.setOnClickListener{
            LogCS.d("[MeetingActivity]", "setOnClickListeners().microphone_iv_cancel")
            onCancelClick()
        }
        mFragmentMicrophone.binding?.microphoneButtonToggleVolume?.setOnClickListener{
            LogCS.d("[MeetingActivity]", "setOnClickListeners().microphone_button_toggle_volume")
            onSpeakerphoneClick()
        }
        mFragmentMicrophone.binding?.microphoneButtonToggleMic?.setOnClickListener{
            LogCS.d("[MeetingActivity]", "setOnClickListeners().microphone_button_toggle_mic")
            onToggleMicrophoneClick()
        }

        //Call Screen
        mFragmentCall.binding?.btnScreenDemonstrationStop?.setOnClickListener{
            LogCS.d("[MeetingActivity]", "setOnClickListeners().btn_screen_demonstration_stop")
            requestScreenDemonstrationStop()
        }
        mFragmentCall.binding?.callIvCancel?.setOnClickListener{
            LogCS.d("[MeetingActivity]", "setOnClickListeners().call_iv_cancel")
            onCancelClick()
        }
        mFragmentCall.binding?.callButtonToggleCamera?.setOnClickListener{
            LogCS.d("[MeetingActivity]", "setOnClickListeners().call_button_toggle_camera --> ${! CallEngine.GetStatesModel().videoEnabled}")
            onToggleCameraClick()
        }
        mFragmentCall.binding?.callButtonToggleVolume?.setOnClickListener{
            LogCS.d("[MeetingActivity]", "setOnClickListeners().call_button_toggle_volume")
            onSpeakerphoneClick()
        }
        mFragmentCall.binding?.callButtonToggleMic?.setOnClickListener{
            LogCS.d("[MeetingActivity]", "setOnClickListeners().call_button_toggle_mic --> ${! CallEngine.GetStatesModel().audioEnabled}")
            onToggleMicrophoneClick()
        }

        mFragmentCall.binding?.callParticipantsHead?.setOnClickListener{ onParticipantsContainerClick() }
        mFragmentCall.binding?.callStatus?.setOnClickListener{
            onAddParticipantClicked()
        }
    }

    /**
     * Visibility of the floating window is read first because it is hidden at the end either way.
     * Group-call admins in the foreground pick leave or end-for-all in a dialog. Everyone else
     * leaves at once. Nothing is sent once the call is cancelled or finished.
     */
    fun onCancelClick() {
        val fFloatWindowVisible = mMeetingFloatWindow.IsShow()

        if (!mIsConferenceCancelled && !mIsConferenceFinished) {
            if (Const.RoomUserStatus.isAdmin(myStatus) && CallEngine.GetInstance().IsConferenceGroup()) {
                if (UserSingleton.getInstance().isAppActive()) {
                    // The dialog is hosted by the foreground activity when the call was in the
                    // floating window, since this screen is not visible then. Dismissing it shows
                    // the window again.
                    EndActionDialog.newInstance(if (fFloatWindowVisible) ApplicationSettings.mForeground else this) { result ->
                        // 0 - dismissed, 1 - leave the call, 2 - end the call for everyone
                        when (result) {
                            0 -> {
                                if (fFloatWindowVisible) {
                                    mMeetingFloatWindow.ShowCallConference()
                                }
                            }
                            1 -> {
                                processExitCall()
                            }
                            2 -> {
                                processEndCall()
                            }
                        }
                    }.show()
                } else {
                    processExitCall()
                }
            } else {
                processExitCall()
            }
        }
        mMeetingFloatWindow.Hide()
    }

    /**
     * Flips the stored microphone choice, asks for communication audio focus when the microphone
     * turns on, and applies the change through processSetMediaStream.
     */
    fun onToggleMicrophoneClick() {
        CallEngine.GetStatesModel().toggleAudioEnabled()
        if (CallEngine.GetStatesModel().audioEnabled) {
            AudioFocusHelper.GetInstance().RequestAudioFocus(AudioManager.MODE_IN_COMMUNICATION)
        }
        processSetMediaStream()
    }

    /**
     * Ignored while sharing is in any state other than Disable, including Request. Without camera
     * permission it asks with code 3, whose result handler toggles the camera.
     */
    fun onToggleCameraClick() {
        if(ScreenDemonstrationEngine.GetInstance().getScreenDemonstrationState() != ScreenDemonstrationEngine.ScreenDemonstrationState.Disable) {
            return
        }

        if (ContextCompat.checkSelfPermission(MainApp.appContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            processVideoEnable(!CallEngine.GetStatesModel().videoEnabled)
            // Saves the user's own choice, which later restores the camera after screen sharing,
            // proximity or a pause.
            videoEnabledStore = CallEngine.GetStatesModel().videoEnabled
            processChangeConferenceMode(true)
        } else {
            mIsRxPermissions = true
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 3)
        }
    }

    /**
     * With a Bluetooth headset and the app active, a menu chooses the output. In the background
     * the speakerphone toggles against autodetect. Without a headset it toggles between the
     * speakerphone and the internal speaker.
     */
    fun onSpeakerphoneClick() {
        if (isBluetoothHeadsetConnected) {
            if (ApplicationStateManager.IsApplicationActive()) {
                showAudioSelectMenu()
            } else {
                when (AudioOutputHelper.GetInstance().IsSpeakerphoneOn()) {
                    true -> AudioOutputHelper.GetInstance().Select(AudioOutputHelper.AUTODETECT, false)
                    false -> AudioOutputHelper.GetInstance().Select(AudioOutputHelper.SPEAKER_PHONE, false)
                }
            }
        } else {
            when (AudioOutputHelper.GetInstance().IsSpeakerphoneOn()) {
                true -> AudioOutputHelper.GetInstance().Select(AudioOutputHelper.INTERNAL_SPEAKER, true)
                false -> AudioOutputHelper.GetInstance().Select(AudioOutputHelper.SPEAKER_PHONE, true)
            }
        }
    }

    fun onParticipantsContainerClick() {
        mFragmentCall.toggleParticipantsPanel()
    }

    fun hideParticipantsContainer() {
        mFragmentCall.showParticipantsPanel(false)
    }

    fun activateParticipantsContainer(value: Boolean) {
        mFragmentCall.activateParticipantsPanel(value)
    }

    fun onParticipantVisibilityChanged(value: Boolean) {
        mVideoContainer.ParticipantsContainerShowHide(value)
    }

    /**
     * Does nothing without call info. The picker receives the current participants as users so it
     * can exclude them.
     */
    private fun addParticipant() {
        this.conferenceCallReceived?.let { conf ->
            addParticipantsLauncher.launch(
                AddParticipantsActivity.newIntent(
                    this,
                    AddParticipantsModel(
                        confId = conf.confId,
                        roomId = conf.confInfo.roomID,
                        roomID = szRoomId,
                        chatType = 1,
                        "",
                        0,
                        false,
                        users = CallEngine.GetParticipantsList().usersList.toArrayList()
                    )
                )
            )
        }
    }

    /**
     * Opens participant management with the same title rule as onCreateViewComplete. The result is
     * handled by viewParticipantsListLauncher.
     */
    fun onAddParticipantClicked() {
        this.conferenceCallReceived?.let {
            val itemTitle = if (TextUtils.isEmpty(it.confInfo.info.initiator.name)) {
                it.confInfo.info.name
            } else  it.confInfo.info.initiator.name

            viewParticipantsListLauncher.launch(
                ParticipantManagementData(
                    itemTitle,
                    it.confId,
                    it.confInfo.roomID,
                    it.confInfo.callType,
                    it.confInfo,
                    mIsConferenceGroup,
                    myStatus
                )
            )
        }
    }

    private fun onRecordClick() {
        val meInfo: ConferenceParticipantInfo? = CallEngine.GetParticipantsList().GetMeInfo()

        // Parsed as (meInfo is role 1) or (call type is not "conference"), so in other call types
        // anyone may record, while in "conference" calls only role 1 may.
        if (meInfo != null && meInfo.role == 1 || ! CallEngine.GetInstance().GetConferenceCallType().equals("conference")) {
            // A tap while a request is pending is dropped. For example, NotStarted becomes
            // WaitRecording and sends status 1, and only a CallRecordParticipant event with status
            // 1 moves it to Recording.
            if (recordState == RecordState.WaitRecording || recordState == RecordState.WaitStop) {
                return
            }
            if (recordState == RecordState.Stopped || recordState == RecordState.NotStarted) {
                recordState = RecordState.WaitRecording
                SocketManager.getInstance().emitEnterpriseMessage("conference_record", EmitCallJsonCreator.createEmitCallRecordMessage(conferenceCallReceived?.confId, 1))
            } else if (recordState == RecordState.Recording) {
                recordState = RecordState.WaitStop
                SocketManager.getInstance().emitEnterpriseMessage("conference_record", EmitCallJsonCreator.createEmitCallRecordMessage(conferenceCallReceived?.confId, 0))
            }
        }
    }

    private fun onChangeLayoutClick() {
        if (chatId == null) {
            return
        }

        conferenceLayout = if (conferenceLayout == "mosaic") "selector" else "mosaic"
        EmitJsonCreator.createEmitConferenceSetLayout(ConferenceSetLayout(100, chatId, conferenceLayout))
    }

    /**
     * Toggles audio-only mode. observeOnlySound then refreshes the containers and the floating
     * window.
     */
    private fun onChangeParticipantVideoClick() {
        CallEngine.GetStatesModel().toggleOnlySound()
    }

    private fun observeOnlySound() {
        CallEngine.GetStatesModel().onlySound.observe(this) {
            mMainContainer.ParticipantChangeEnableVideo()
            mVideoContainer.ParticipantsContainerSelectOutput(false)
            mMeetingFloatWindow.ProcessChangeConferenceMode()
        }
    }

    /**
     * Asks the server to set audio to 0 on every participant's primary and secondary stream, with
     * video left null.
     */
    private fun onTurnOffAllMicrophoneClick() {
        LogCS.d(TAG, "onTurnOffAllMicrophone()")
        val szRequest = EmitJsonCreator.createEmitConferenceModifyAllParticipantMedia(
            ConferenceModifyAllParticipantMedia(
                chatId,
                ConferenceMediaTarget(0, null),
                ConferenceMediaTarget(0, null)
            )
        )
        LogCS.d(TAG, "onTurnOffAllMicrophone() --> $szRequest")
        SocketManager.getInstance()
            .emitEnterpriseMessage("conference_modify_all_participant_media", szRequest)
    }

    /**
     * Lowering sets the hand-lower flag before the command. When the server echoes the lowered
     * hand, handleHandRaisingUpdate sees the flag and skips the "hand lowered" notification.
     */
    private fun onSwitchRaisedHand() {
        if (CallState.HandState.HandRaise == CallEngine.GetStatesModel().handState) {
            CallEngine.GetInstance().setHandLower(true)
            SocketCommand.conferenceLowerHand(
                CallEngine.GetInstance().GetConferenceId(),
                UserSingleton.getInstance().user._id
            )
        } else {
            SocketCommand.conferenceRaiseHand(CallEngine.GetInstance().GetConferenceId())
        }
    }

    /**
     * Same request as turning off all microphones, but with video set to 0 and audio left null.
     */
    private fun onTurnOffAllCamera() {
        LogCS.d(TAG, "onTurnOffAllCamera()")
        val szRequest = EmitJsonCreator.createEmitConferenceModifyAllParticipantMedia(
            ConferenceModifyAllParticipantMedia(
                chatId,
                ConferenceMediaTarget(null, 0),
                ConferenceMediaTarget(null, 0)
            )
        )
        LogCS.d(TAG, "onTurnOffAllCamera() --> $szRequest")
        SocketManager.getInstance()
            .emitEnterpriseMessage("conference_modify_all_participant_media", szRequest)
    }

    /**
     * Collects quality figures for the own participant and the main participant before opening the
     * statistics screen.
     */
    private fun onConnectionQuality() {
        LogCS.d(TAG, "onConnectionQuality()")

        val vSignalQuality = MeetingSignalQuality()
        vSignalQuality.loadForSummary(mMe, mMainContainer.GetMainParticipant())

        onConnectionQualityLauncher.launch(
            MeetingQualityStatisticsActivity.newIntent(
                this, mMainContainer.GetConferenceTitle() ?: "",
                vSignalQuality,
                safeChat
            )
        )
    }

    /**
     * Any state other than Enable, including Request, counts as not sharing, so a tap then starts
     * a new request.
     */
    private fun onScreenDemonstration() {
        LogCS.d(TAG, "onScreenDemonstration()")
        if (ScreenDemonstrationEngine.GetInstance().screenDemonstrationState == ScreenDemonstrationEngine.ScreenDemonstrationState.Enable) {
            requestScreenDemonstrationStop()
        } else {
            requestScreenDemonstrationStart()
        }
    }

    /**
     * Opens the streams screen for this room and conference. It does nothing without call info.
     */
    private fun onStreamings() {
        val conference = conferenceCallReceived
        if (conference != null) {
            onStreamingsLauncher.launch(
                StreamsActivity.newIntent(
                    context = this,
                    conference.confInfo.roomID,
                    conference.confId
                )
            )
        }
    }

    /**
     * Any exception from showing the menu is only logged, so audio output then stays unchanged.
     */
    private fun showAudioSelectMenu() {
        try {
            val meetingCallsMenuDialogFragment = MeetingCallsMenuDialogFragment.newInstance()
            meetingCallsMenuDialogFragment.show(supportFragmentManager, "MeetingCallsMenuDialogFragment")
        } catch (ignored: java.lang.Exception) {
            LogCS.d(TAG, "showAudioSelectMenu() crashed")
        }
    }

    /**
     * Events are handled on the main thread. Most are filtered by chatId, and the cancel, reject
     * and exit events are also filtered by the own user id. The subscription lives in
     * compositeDisposable until onDestroy.
     */
    private fun observeRxEvents() {
        compositeDisposable?.add(
            RxBus
                .getInstance()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onNext = { RxEvent ->
                        when (RxEvent) {
                            is SendCancelCallEvent -> if (RxEvent.confId == chatId && UserSingleton.getInstance().user._id == RxEvent.userId) {
                                sendCancelCall()
                            }
                            is CallRejectedEvent -> if (RxEvent.confId == chatId && UserSingleton.getInstance().user._id == RxEvent.userId) {
                                handleCallRejected()
                            }
                            is CallCanceledEvent -> if (RxEvent.confId == chatId && UserSingleton.getInstance().user._id == RxEvent.userId) {
                                handleCallCanceled()
                            }
                            is CallExitedEvent -> if (RxEvent.confId == chatId && UserSingleton.getInstance().user._id == RxEvent.userId) {
                                handleCallCanceled()
                            }
                            is CallMineExitedEvent -> if (RxEvent.confId == chatId) {
                                finishConference()
                            }
                            is ConferenceAnsweredMineAnother -> if (RxEvent.confId == chatId) {
                                LogCS.d(TAG, "observeRxEvents(). ConferenceAnsweredMineAnother: $chatId")
                                mIsConferenceCancelled = true
                            }
                            is ConferenceAnswerParticipant -> {
                                val numberOfParticipants = mConference?.participants?.size ?: 0
                                if (numberOfParticipants > 0) {
                                    mConference?.participants!!.forEach { participant ->
                                        processJoinParticipant(participant)
                                    }
                                }
                            }
                            is CallRecordParticipant -> {
                                val confId = conferenceCallReceived?.confId
                                if (confId == RxEvent.confId) {
                                    // Server events settle a pending local request: status 1 sets
                                    // Recording and status 0 sets Stopped and closes the record
                                    // dialog. Other values leave the state but still refresh the
                                    // open sheet.
                                    if (RxEvent.status == 1) { // start - 1, stop - 0
                                        recordState = RecordState.Recording
                                        updateRecordVisibility()
                                    } else if (RxEvent.status == 0) {
                                        recordState = RecordState.Stopped
                                        updateRecordVisibility()
                                        closeRecordDialog()
                                    }
                                    updateBottomSheetDialog()
                                }
                            }
                            is ConferenceModifyMedia -> {
                                // The server can only turn media off here. A value of 0 for a
                                // device that is on runs the same toggle the user would use, so
                                // the stored state and the stream stay in step. Other values are
                                // ignored.
                                if (RxEvent.conferenceId == chatId) {
                                    if (RxEvent.media != null) {
                                        if (CallEngine.GetStatesModel().audioEnabled && RxEvent.media?.audio != null) {
                                            val b = RxEvent.media?.audio
                                            if (b != null && b == 0) {
                                                onToggleMicrophoneClick()
                                            }
                                        }
                                        if (CallEngine.GetStatesModel().videoEnabled && RxEvent.media?.video != null) {
                                            val b = RxEvent.media?.video
                                            if (b != null && b == 0) {
                                                onToggleCameraClick()
                                            }
                                        }
                                    }
                                    // A secondary video of 0 stops an active screen share.
                                    if (RxEvent.secondaryMedia != null) {
                                        if (ScreenDemonstrationEngine.GetInstance().screenDemonstrationState == ScreenDemonstrationEngine.ScreenDemonstrationState.Enable) {
                                            val b = RxEvent.secondaryMedia?.video
                                            if (b != null && b == 0) {
                                                requestScreenDemonstrationStop()
                                            }
                                        }
                                    }
                                }
                            }
                            is ConferenceParticipantsList -> handleConferenceParticipantsList()
                            is ConferenceParticipantClick -> {
                                mMainContainer.ProcessClickConferenceParticipant(RxEvent.szMindUserId)
                                mVideoContainer.ProcessClickConferenceParticipant(RxEvent.szMindUserId)
                            }
                            is ConferenceParticipantControlRequest -> {
                                // Action 11 toggles the screen, 12 the camera, 13 the microphone,
                                // and 26 spotlights a participant. Any other action is ignored.
                                when (RxEvent.nAction) {
                                    11 -> handleControlRequestToggleScreen(
                                        RxEvent.szUserId,
                                        RxEvent.szMindUserId
                                    )
                                    12 -> handleControlRequestToggleCamera(
                                        RxEvent.szUserId,
                                        RxEvent.szMindUserId
                                    )
                                    13 -> handleControlRequestToggleMicrophone(
                                        RxEvent.szUserId,
                                        RxEvent.szMindUserId
                                    )
                                    26 -> handleControlRequestConferenceSpotlite(
                                        RxEvent.szUserId,
                                        RxEvent.szMindUserId
                                    )
                                }
                            }
                            is ConferenceSpotliteParticipant -> handleConferenceSpotliteParticipant(
                                RxEvent.conferenceId, RxEvent.userId
                            )
                            is ConferenceMoveToRoom -> {
                                handleConferenceMoved(RxEvent.confId)
                                updateBottomSheetDialog()
                            }
                            is ConferenceMovedEvent -> {
                                handleConferenceMoved(RxEvent.confId)
                                updateBottomSheetDialog()
                            }
                            is RoomUpdatedEvent ->
                                if (Utils.compareRoomIdWithoutPrefix(
                                        conferenceCallReceived?.confInfo?.roomID, RxEvent._id
                                    )
                                ) {
                                    CallEngine.GetStatesModel()?.updateRoom(
                                        RxEvent, conferenceCallReceived?.confInfo?.roomID
                                    )
                                }
                            is UserUpdate -> {
                                handleUserUpdated(RxEvent)
                                updateBottomSheetDialog()
                            }
                            is HandRaisingEvent -> {
                                if (RxEvent.conferenceId == CallEngine.GetInstance().GetConferenceId()) {
                                    handleHandRaisingUpdate(RxEvent)
                                    updateBottomSheetDialog()
                                }
                            }
                            is HandLoweredAllEvent -> {
                                if (RxEvent.conferenceId == CallEngine.GetInstance().GetConferenceId()) {
                                    handleAllHandLowered()
                                    updateBottomSheetDialog()
                                }
                            }
                            is SetTempSpeakerEvent -> {
                                if (RxEvent.conferenceId == CallEngine.GetInstance().GetConferenceId()) {
                                    handleTempSpeakerEvent(RxEvent)
                                    updateBottomSheetDialog()
                                }
                            }
                            is UnsetTempSpeakerEvent -> {
                                if (RxEvent.conferenceId == CallEngine.GetInstance().GetConferenceId()) {
                                    handleTempSpeakerEvent(RxEvent)
                                    updateBottomSheetDialog()
                                }
                            }
                            is RaisedHandsCounterEvent -> {
                                // Only a non-null count is applied. The state model then drives
                                // observeCountHandsRaising.
                                if (RxEvent.conferenceId == CallEngine.GetInstance().GetConferenceId()) {
                                    if (RxEvent.raisedHands != null) {
                                        usersHandRaisedAtCount = RxEvent.raisedHands!!
                                        CallEngine.GetStatesModel()
                                            .setCountToHandRaising(usersHandRaisedAtCount)
                                    }
                                }
                            }
                            is GuestsDetectedEvent -> if (RxEvent.roomID == szRoomId) {
                                CallEngine.GetStatesModel().setHasGuest(RxEvent.hasGuests)
                            }
                            is ConferenceActiveSpeakerRequest -> {
                                // Another part of the app asked for the active speaker, and the
                                // current Now entry is sent back on RxBus.
                                if (chatId == RxEvent.confId) {
                                    highlightSpeakersSend()
                                }
                            }
                            is ConferenceStreamingStartedEvent -> if (conferenceCallReceived?.confId != null) {
                                if (RxEvent.roomID == szRoomId && RxEvent.conferenceId == conferenceCallReceived?.confId) {
                                    updateStreamLiveVisibility(true)
                                }
                                CallEngine.GetStatesModel().isStreamingActive = (true)
                            }
                            is ConferenceStreamingEndedEvent -> if (conferenceCallReceived?.confId != null) {
                                if (RxEvent.roomID == szRoomId && RxEvent.conferenceId == conferenceCallReceived?.confId) {
                                    updateStreamLiveVisibility(false)
                                }
                                CallEngine.GetStatesModel().isStreamingActive = (false)
                            }
                            is ConferenceStreamingEndedAllEvent -> if (conferenceCallReceived?.confId != null) {
                                if (RxEvent.roomID == szRoomId && RxEvent.conferenceId == conferenceCallReceived?.confId) {
                                    updateStreamLiveVisibility(false)
                                }
                                CallEngine.GetStatesModel().isStreamingActive = (false)
                            }
                            is RoomUsersChangedEvent -> if (RxEvent.roomID == szRoomId) {
                                LogCS.d(TAG, "RoomUsersChangedEvent().")
                                CallEngine.GetStatesModel().setUserListChanged(RxEvent)
                            }
                        }
                    }
                )
        )
    }

    /**
     * The counter and icon show only when at least one hand is raised, and are hidden with empty
     * text at 0.
     */
    private fun observeCountHandsRaising() {
        CallEngine.GetStatesModel().totalCountToHandRaising.observe(this) {
            usersHandRaisedAtCount = it

            if (it > 0) {
                mBinding?.handsRaisedAt!!.visibility = View.VISIBLE
                mBinding?.handsRaisedCount!!.text = usersHandRaisedAtCount.toString()
                mBinding?.handsRaisedCount!!.visibility = View.VISIBLE
            } else {
                mBinding?.handsRaisedAt!!.visibility = View.GONE
                mBinding?.handsRaisedCount!!.text = ""
                mBinding?.handsRaisedCount!!.visibility = View.GONE
            }
        }
    }

    /**
     * Handles one hand change. It updates notifications according to whose hand it is, then the
     * own hand state, then the matching participant's info and tile.
     */
    private fun handleHandRaisingUpdate(handRaisingEvent: HandRaisingEvent) {
        val meParticipant: ConferenceParticipantInfo? =
            CallEngine.GetParticipantsList().GetMeInfo()

        // If {handRaisingEvent.getHandRaisedAt()} is null, then it means the hand is lowered.
        if (handRaisingEvent.handRaisedAt == null)
        {
            // An own hand lowered by someone else shows a notification. One lowered by the user
            // has set the hand-lower flag, so the notification is skipped. The flag is cleared
            // either way.
            if (handRaisingEvent.mindUserId == mMe?.getId()) {
                if (!CallEngine.GetInstance().isHandLower() &&
                    meParticipant?.handRaisedAt != null) {
                    handRaisedNotification.handLowerNotification()
                }
                CallEngine.GetInstance().setHandLower(false)
            } else {
                /*
                 * Hand notifications of others are shown when showHandRaisedUsersToAll equals 1,
                 * or when it equals 0 and your role is 1 (moderator) or 2.
                 */
                if (showHandRaisedUsersToAll == 1 || ((showHandRaisedUsersToAll == 0) && ((meParticipant?.role == 1) || (meParticipant?.role == 2)))) {
                    handRaisedNotification.deleteNotification(handRaisingEvent.userId ?: "")
                }
            }
        }
        else if (handRaisingEvent.mindUserId != null && handRaisingEvent.mindUserId != mMe?.getId()) {
            /*
             * Hand notifications of others are shown when showHandRaisedUsersToAll equals 1,
             * or when it equals 0 and your role is 1 (moderator) or 2.
             */
            if (showHandRaisedUsersToAll == 1 || ((showHandRaisedUsersToAll == 0) && ((meParticipant?.role == 1) || (meParticipant?.role == 2)))) {
                val participantData: Participant? = handRaisingEvent.mindUserId
                    ?.let {
                        CallEngine.GetParticipantsList()
                            .GetParticipantByMindUserId(it)
                    }
                handRaisedNotification.handRaisedNotification(participantData?.getName() ?: "",
                    handRaisingEvent.userId ?: ""
                )
            }
        }

        // participantId is this user's id in the session, so this branch syncs the own hand button
        // with the server.
        if (handRaisingEvent.mindUserId == participantId) {
            CallEngine.GetStatesModel().handState = (
                if (handRaisingEvent.handRaisedAt != null) CallState.HandState.HandRaise
                else CallState.HandState.HandLower
            )
        }

        // The raise time is copied onto the stored participant info before the tile redraws, so
        // the tile shows the new state.
        val remoteParticipant =
            handRaisingEvent.userId
                ?.let { CallEngine.GetParticipantsList().GetParticipantInfoByUserId(it) }
        if (remoteParticipant != null) {
            remoteParticipant.handRaisedAt = handRaisingEvent.handRaisedAt
            if (handRaisingEvent.mindUserId != null) {
                val participantData =
                    CallEngine.GetParticipantsList()
                        .GetParticipantByMindUserId(handRaisingEvent.mindUserId!!)
                mVideoContainer.HandParticipantHandler(participantData)
            }
        }
    }

    /**
     * Shows the lowered notification only if the own hand was up and was not lowered by the user,
     * then resets the hand state and clears all hand notifications and tile markers.
     */
    private fun handleAllHandLowered() {
        // If handState equals HandRaise and hand is not lowered
        if ((CallEngine.GetStatesModel().handState == CallState.HandState.HandRaise) &&
           (!CallEngine.GetInstance().isHandLower())) {
            handRaisedNotification.handLowerNotification()
        }
        CallEngine.GetStatesModel().handState = (CallState.HandState.HandLower)
        CallEngine.GetInstance().setHandLower(false)
        handRaisedNotification.deleteAllHandsRaisingNotifications()

        mVideoContainer.HandAllParticipantsLower()
    }

    // Handle reactions
    fun handleReactionEvent(event: CallReactionEvent) {
        val userInfo =
            event.userId?.let { CallEngine.GetParticipantsList().GetParticipantInfoByUserId(it) }

        if (userInfo != null) {
            val participantData =
                CallEngine.GetParticipantsList().GetParticipantByMindUserId(
                    userInfo.mindUserId)
            mVideoContainer.CallReactionHandle(participantData, event)
        }
    }

    /**
     * Only events about this user matter. Setting the flag refreshes the controls through
     * handleConferenceParticipantsList, which shows them again because isTempSpeaker is no longer
     * 0. Unsetting it does the reverse and may stop a screen share.
     */
    private fun handleTempSpeakerEvent(vEvent: TempSpeakerEvent)
    {
        if (vEvent is SetTempSpeakerEvent)
        {
            val meParticipant: ConferenceParticipantInfo? =
                CallEngine.GetParticipantsList().GetMeInfo()
            if (meParticipant?.mindUserId == vEvent.mindUserId) {
                meParticipant?.isTempSpeaker = 1
                mMeetingFloatWindow.ProcessChangeConferenceMode()

                handleConferenceParticipantsList()
                handRaisedNotification.giveTheFloor()
            }
        }
        else if (vEvent is UnsetTempSpeakerEvent) {
            val meParticipant: ConferenceParticipantInfo? =
                CallEngine.GetParticipantsList().GetMeInfo()
            if (meParticipant?.mindUserId == vEvent.mindUserId) {
                meParticipant?.isTempSpeaker = 0
                mMeetingFloatWindow.ProcessChangeConferenceMode()

                handleConferenceParticipantsList()

                if (CallEngine.GetInstance().IsConferenceGroup() && CallEngine.GetInstance().GetConferenceCallType() == "conference"  && Const.RoomUserStatus.isParticipant(CallEngine.GetStatesModel().getMyStatusValue()) && ((ScreenDemonstrationEngine.GetInstance().getScreenDemonstrationState() == ScreenDemonstrationEngine.ScreenDemonstrationState.Enable))) {
                    requestScreenDemonstrationStop()
                }
            }
        }
    }

    /**
     * Ends the screen only when no remote participants remain, unless this is an outgoing group
     * call, which keeps waiting for other invitees.
     */
    private fun handleCallRejected() {
        if (isParticipantsCountEmpty())
        {
            if(!CallEngine.GetInstance().IsOutgoing() || !CallEngine.GetInstance().IsConferenceGroup())
                finishConference()
        }
    }

    /**
     * Cancels and exits end the screen only when no remote participants remain.
     */
    private fun handleCallCanceled() {
        if (isParticipantsCountEmpty())
            finishConference()
    }

    /**
     * In "conference" calls, a role-3 participant with isTempSpeaker 0 has any active microphone
     * and camera turned off through the normal toggles, and their controls hidden. Everyone else
     * gets the controls. Both containers then rebuild their lists.
     */
    private fun handleConferenceParticipantsList()
    {
        val info: ConferenceParticipantInfo? = CallEngine.GetParticipantsList().GetMeInfo()
        if (CallEngine.GetInstance().GetConferenceCallType() == "conference")
        {
            val isTempSpeaker = info?.isTempSpeaker
            if (info != null && info.role == 3 && isTempSpeaker != null && isTempSpeaker == 0)
            {
                if (CallEngine.GetStatesModel().audioEnabled) {
                    onToggleMicrophoneClick()
                }

                if (CallEngine.GetStatesModel().videoEnabled) {
                    onToggleCameraClick()
                }

                mFragmentMicrophone.binding?.microphoneButtonToggleMic?.visibility = View.GONE
                mFragmentMicrophone.binding?.microphoneStatus?.visibility = View.GONE
                mFragmentCall.binding?.callButtonToggleMic?.visibility = View.GONE
                mFragmentCall.binding?.callButtonToggleCamera?.visibility = View.GONE
                mBinding?.commonButtonSwapCamera?.visibility = View.GONE
            }
            else
            {
                mFragmentMicrophone.binding?.microphoneButtonToggleMic?.visibility = View.VISIBLE
                mFragmentMicrophone.binding?.microphoneStatus?.visibility = View.VISIBLE
                mFragmentCall.binding?.callButtonToggleMic?.visibility = View.VISIBLE
                mFragmentCall.binding?.callButtonToggleCamera?.visibility = View.VISIBLE
                mBinding?.commonButtonSwapCamera?.visibility =
                    if (CallEngine.GetStatesModel().videoEnabled) View.VISIBLE else View.GONE
            }
        }

        mMainContainer.UpdateParticipantsList()
        mVideoContainer.UpdateParticipantsList()
    }

    /**
     * A request aimed at this user toggles the own screen share. Unlike the camera and microphone
     * handlers, the group or moderator branch below still runs afterwards.
     */
    private fun handleControlRequestToggleScreen(szUserId: String?, szMindUserId: String?) {
        LogCS.d(TAG, "handleControlRequestToggleScreen($szUserId, $szMindUserId)")

        if (UserSingleton.getInstance().user._id.equals(szUserId)) {
            onScreenDemonstration()
        }

        if (CallEngine.GetInstance().GetConferenceCallType() != "conference" && !mIsConferenceGroup) {
            LogCS.d(TAG, "handleControlRequestToggleScreen($szUserId, $szMindUserId) --> Personal Call")
        } else {
            val meParticipant: ConferenceParticipantInfo? =
                CallEngine.GetParticipantsList().GetMeInfo()

            if ((meParticipant != null) && (meParticipant?.role == 1)) {
                // Request 101 leaves the primary media null and sets secondary audio and video to
                // 0.
                val json = EmitJsonCreator.createEmitConferenceModifyParticipantMedia(
                    ConferenceModifyParticipantMedia(
                        101,
                        chatId,
                        szUserId,
                        ConferenceMediaTarget(null, null as Int?),
                        ConferenceMediaTarget(0, 0)
                    )
                )
                SocketManager.getInstance()
                    .emitEnterpriseMessage("conference_modify_participant_media", json)
            } else {
                LogCS.d(
                    TAG,
                    "handleControlRequestToggleScreen($szUserId, $szMindUserId) --> Not Moderator"
                )
            }
        }
    }

    /**
     * A request for this user toggles the camera on the registered meeting instance. In group or
     * "conference" calls, role 1 instead asks the server to set the target's primary video to 0.
     */
    private fun handleControlRequestToggleCamera(szUserId: String?, szMindUserId: String?) {
        LogCS.d(TAG, "handleControlRequestToggleCamera($szUserId, $szMindUserId)")

        val currentMeetingActivity = ApplicationSettings.mMeetingActivity

        if (UserSingleton.getInstance().user._id.equals(szUserId) && currentMeetingActivity != null) {
            currentMeetingActivity.onToggleCameraClick()
        } else if (CallEngine.GetInstance().GetConferenceCallType() != "conference" && !mIsConferenceGroup) {
            LogCS.d(TAG, "handleControlRequestToggleCamera($szUserId, $szMindUserId) --> Personal Call")
        } else {
            val meParticipant: ConferenceParticipantInfo? =
                CallEngine.GetParticipantsList().GetMeInfo()

            if ((meParticipant != null) && (meParticipant?.role == 1)) {
                val json: JSONObject = EmitJsonCreator.createEmitConferenceModifyParticipantMedia(
                    ConferenceModifyParticipantMedia(
                        101,
                        chatId,
                        szUserId,
                        ConferenceMediaTarget(null, 0),
                        ConferenceMediaTarget(null, null as Int?)
                    )
                )
                SocketManager.getInstance().emitEnterpriseMessage("conference_modify_participant_media", json)
            } else {
                LogCS.d(TAG, "handleControlRequestToggleCamera($szUserId, $szMindUserId) --> Not Moderator")
            }
        }
    }

    /**
     * Same flow as the camera handler, but request 102 sets the target's primary audio to 0.
     */
    private fun handleControlRequestToggleMicrophone(szUserId: String?, szMindUserId: String?) {
        LogCS.d(TAG, "handleControlRequestToggleMicrophone($szUserId, $szMindUserId)")

        val currentMeetingActivity = ApplicationSettings.mMeetingActivity

        if (UserSingleton.getInstance().user._id.equals(szUserId) && currentMeetingActivity != null) {
            currentMeetingActivity.onToggleMicrophoneClick()
        } else if (CallEngine.GetInstance().GetConferenceCallType() != "conference" && !mIsConferenceGroup) {
            LogCS.d(TAG, "handleControlRequestToggleMicrophone($szUserId, $szMindUserId) --> Personal Call")
        } else {
            val meParticipant: ConferenceParticipantInfo? =
                CallEngine.GetParticipantsList().GetMeInfo()

            if ((meParticipant != null) && meParticipant?.role == 1) {
                val json = EmitJsonCreator.createEmitConferenceModifyParticipantMedia(
                    ConferenceModifyParticipantMedia(
                        102,
                        chatId,
                        szUserId,
                        ConferenceMediaTarget(0, null as Int?),
                        ConferenceMediaTarget(null, null as Int?)
                    )
                )
                SocketManager.getInstance()
                    .emitEnterpriseMessage("conference_modify_participant_media", json)
            } else {
                LogCS.d(TAG, "handleControlRequestToggleMicrophone($szUserId, $szMindUserId) --> Not Moderator")
            }
        }
    }

    /**
     * The local views select the participant for every user. Only role 1 in group or "conference"
     * calls also sends spotlight request 110 to the server.
     */
    private fun handleControlRequestConferenceSpotlite(szUserId: String?, szMindUserId: String?) {
        LogCS.d(TAG, "handleControlRequestConferenceSpotlite($szUserId, $szMindUserId)")

        mMainContainer.SelectParticipant(szMindUserId)
        mVideoContainer.SelectParticipant(szMindUserId)

        if (CallEngine.GetInstance().GetConferenceCallType() != "conference" && !mIsConferenceGroup) {
            LogCS.d(TAG, "handleControlRequestConferenceSpotlite($szUserId, $szMindUserId) --> Personal Call")
        } else {
            val meParticipant: ConferenceParticipantInfo? =
                CallEngine.GetParticipantsList().GetMeInfo()

            if ((meParticipant != null) && (meParticipant?.role == 1)) {
                val json = EmitJsonCreator.createEmitConferenceSpotlite(
                    ConferenceSpotlite(
                        110,
                        chatId,
                        szUserId
                    )
                )
                SocketManager.getInstance()
                    .emitEnterpriseMessage("conference_spotlite", json)
            } else {
                LogCS.d(TAG, "handleControlRequestConferenceSpotlite($szUserId, $szMindUserId) --> Not Moderator")
            }
        }
    }

    /**
     * Events for another conference, or for a user not in the list, are ignored. Otherwise both
     * containers and the floating window switch to that participant.
     */
    private fun handleConferenceSpotliteParticipant(szConferenceId: String?, szUserId: String?) {
        LogCS.d(TAG, "handleConferenceSpotliteParticipant($szConferenceId, $szUserId)")
        if (chatId != szConferenceId) {
            LogCS.d(TAG, "handleConferenceSpotliteParticipant() --> Invalid szConferenceId")
            return
        }

        val _info: ConferenceParticipantInfo? = CallEngine.GetParticipantsList().GetParticipantInfoByUserId(szUserId)
        if (_info == null) {
            LogCS.d(TAG, "handleConferenceSpotliteParticipant() --> Invalid szUserId")
            return
        }

        mMainContainer.SelectParticipant(_info.mindUserId)
        mVideoContainer.SelectParticipant(_info.mindUserId)
        mMeetingFloatWindow.ProcessChangeConferenceMode()
    }

    /**
     * The call has become a group conference. Icons and members visibility are reset, participants
     * requested, and mIsConferenceGroup set before highlightSpeakersInit, so speaker highlighting
     * turns on.
     */
    private fun handleConferenceMoved(szConferenceId: String?) {
        LogCS.d(TAG, "handleConferenceMoved($szConferenceId)")
        if (chatId != szConferenceId) {
            LogCS.d(TAG, "handleConferenceMoved() --> Invalid szConferenceId")
            return
        }

        CallEngine.GetStatesModel().setParticipantMicrophoneState(true)
        mMainContainer.SetConferenceAvatarPath(CallEngine.GetInstance().GetAvatarUrl())
        mMainContainer.LoadConferenceTitle(CallEngine.GetInstance().GetInitiatorName())
        mBinding?.ivTypeRoom?.setVisibility(View.VISIBLE)
        if (CallEngine.GetInstance().GetConferenceCallType() == "conference") {
            mBinding?.ivTypeRoom?.setImageResource(R.drawable.ic_conference_chat)
        } else {
            mBinding?.ivTypeRoom?.setImageResource(R.drawable.ic_regular_call_chat)
        }
        mBinding?.ivMembers?.setVisibility(if (CallEngine.GetInstance().IsConferencePrivate()) View.INVISIBLE else View.VISIBLE)
        CallEngine.GetParticipantsList().RequestParticipantsList(0)
        handleConferenceParticipantsList()

        mVideoContainer.ParticipantsContainerVisibility()
        mIsConferenceGroup = true
        updateConferenceInfo()
        highlightSpeakersInit()
        processChangeConferenceMode(false)
    }

    /**
     * Only updates for someone in this call trigger a new participants request.
     */
    fun handleUserUpdated(vUserUpdate: UserUpdate) {
        val _info: ConferenceParticipantInfo? = CallEngine.GetParticipantsList().GetParticipantInfoByUserId(vUserUpdate._id)
        if (_info == null) {
            return
        }
        CallEngine.GetParticipantsList().RequestParticipantsList(0)
    }

    /**
     * Registers the participant, then reacts to the first join. Outgoing calls start the timer,
     * members and swipe content appear, swiping is allowed, and a joiner who is sharing is shown
     * in the main view.
     */
    private fun processJoinParticipant(participant: Participant?) {
        LogCS.d(TAG, "processJoinParticipant(" + participant?.getName() + ")")
        // The second argument marks whether the joiner is the own participant, checked by identity
        // against mMe.
        CallEngine.GetParticipantsList().ParticipantJoin(participant, participant == mMe)
        mMainContainer.ParticipantJoin(participant)
        mVideoContainer.ParticipantJoin(participant)
        updateConferenceInfo()
        if (CallEngine.GetParticipantsList().participantJoinedValue) {
            if (!mIsIncomingCall) {
                startCallTimer()
                mFragmentCall.binding?.callStatus?.setVisibility(View.GONE)
            }

            mBinding?.ivMembers?.setVisibility(if (CallEngine.GetInstance().IsConferencePrivate()) View.INVISIBLE else View.VISIBLE)
            mFragmentMicrophone.binding?.microphoneSwipeContent?.setVisibility(View.VISIBLE)
            mFragmentCall.binding?.callSwipeContent?.setVisibility(View.VISIBLE)

            mBinding?.mainContent?.allowedSwipeDirection = NonSwipeViewPager.SwipeDirection.ALL
            processChangeConferenceMode(false)
            if (participant != null && participant.isStreamingSecondaryVideo()) {
                val sId: String = participant.getId()
                mMainContainer.SelectParticipant(sId)
                mVideoContainer.SelectParticipant(sId)
                processParticipantMediaChanged(participant)
            }
            // In private calls the muted-microphone banner is turned on 2000 ms after a join, then
            // refreshed.
            if (CallEngine.GetInstance().IsConferencePrivate()) {
                Handler(Looper.getMainLooper()).postDelayed({
                    mIsUpdateParticipantMicrophoneViewEnable = true
                    updateParticipantMicrophoneView()
                }, 2000L)
            }
        }
    }

    /**
     * The participant is removed from the list and both containers, then the layout mode is
     * recomputed.
     */
    private fun processExitParticipant(participant: Participant?) {
        LogCS.d(TAG, "processJoinParticipant(" + participant?.getName() + ")")
        CallEngine.GetParticipantsList().ParticipantExit(participant)
        mMainContainer.ParticipantExit(participant)
        mVideoContainer.ParticipantExit(participant)
        processChangeConferenceMode(false)
    }

    /**
     * Waits for application info from the view model and joins once it arrives. Without
     * credentials or a conference id it returns, and updateConferenceInfo calls it again once
     * credentials exist.
     */
    private fun performJoinConference(nAttempt: Int) {
        LogCS.d(TAG, "performJoinConference($nAttempt)")
        if (participantId.isNullOrEmpty() || participantToken.isNullOrEmpty()) {
            LogCS.d(TAG, "performJoinConference($nAttempt) --> participant is NULL")
            return
        }
        if ("".equals(conferenceId.orEmpty())) {
            LogCS.d(TAG, "performJoinConference($nAttempt) --> conferenceId is EMPTY")
            return
        }
        // The previous observer is removed first, so retries and repeated calls never leave two
        // observers that would each join.
        if (applicationInfoObserver != null) {
            viewModel.getApplicationInfo().removeObserver(applicationInfoObserver!!)
        }
        applicationInfoObserver = Observer { applicationInfo: MainApplicationInfo ->
            LogCS.d(TAG, "performJoinConference($nAttempt) --> Mind Info: $applicationInfo")
            LogCS.d(
                TAG,
                "performJoinConference(" + nAttempt + ") --> Open conference: " + chatId
            )
            var sStun: String = ""
            var sTurn: String = ""
            var sTurnAddress: String = ""
            var sTurnLogin: String = ""
            var sTurnPassword: String = ""
            // STUN and TURN are Base64-decoded only from API 26 up, where java.util.Base64 exists.
            // Older devices join with neither.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (applicationInfo.stun.isNullOrEmpty()) {
                    sStun = ""
                } else {
                    val sStunName: String = String(
                        Base64.getDecoder().decode(applicationInfo.stun),
                        Charsets.UTF_8
                    )
                    sStun = sStunName
                }
                if (applicationInfo.turn.isNullOrEmpty()) {
                    sTurn = ""
                } else {
                    val sTurnName: String = String(
                        Base64.getDecoder().decode(applicationInfo.turn),
                        Charsets.UTF_8
                    )
                    sTurn = sTurnName
                }
            }
            // TURN is given as "address login password"
            val saTurn: List<String> = sTurn.split(" ")
            if (!sTurn.isNullOrEmpty() && saTurn.size >= 3) {
                sTurnAddress = saTurn[0]
                sTurnLogin = saTurn[1]
                sTurnPassword = saTurn[2]
            }
            // A base "srv" with applicationId "app" and conferenceId "c1" becomes "srv/app/c1".
            // The slash is added only when the base lacks one.
            var sUrl: String = applicationInfo.url
            sUrl = if (sUrl.endsWith("/")) sUrl else "$sUrl/"
            sUrl += applicationInfo.applicationId
            sUrl += "/$conferenceId"
            CallEngine.GetInstance().SetMindUrl(sUrl)
            val options = SessionOptions()
            options.setUseVp9ForSendingVideo(false)
            if (sStun.length > 0) {
                options.setStunServer(sStun)
                LogCS.d(TAG, "performJoinConference($nAttempt) --> Stun: $sStun")
            }
            if (sTurnAddress.length > 0) {
                options.setTurnServer(sTurnAddress, sTurnLogin, sTurnPassword)
                LogCS.d(
                    TAG,
                    "performJoinConference($nAttempt) --> Turn: $sTurnAddress, $sTurnLogin"
                )
            }
            LogCS.d(TAG, "performJoinConference($nAttempt) --> Mind Join: $sUrl")
            val future: CompletableFuture<Session> = MindSDK.join(sUrl, participantToken, options)
            // On success the listener is attached, the conference is stored in CallEngine, a
            // microphone-and-camera stream is attached to the own participant, media state is
            // applied, a pending screen share is resumed, and participants already present are
            // registered.
            future.thenAccept { session: Session? ->
                    LogCS.d(TAG, "performJoinConference($nAttempt) --> Accept conference: $chatId")
                    mSession = session
                    mSession?.setListener(mMindListener)
                    CallEngine.GetInstance().conference = mSession?.getConference()
                    mMe = mConference?.getMe()
                    mMainContainer.ConferenceJoin()
                    mVideoContainer.ConferenceJoin()
                    val stream: MediaStream = MindSDK.createMediaStream(mMicrophone, mCamera)
                    mMe?.setMediaStream(stream)

                    CallEngine.GetParticipantsList().ParticipantJoin(mMe, true)
                    mMainContainer.ParticipantJoin(mMe)
                    mVideoContainer.ParticipantJoin(mMe)
                    processSetMediaStream()
                    if (ScreenDemonstrationEngine.GetInstance().getScreenDemonstrationState() == ScreenDemonstrationEngine.ScreenDemonstrationState.Enable) {
                        requestScreenDemonstrationStart()
                    }
                    if (mConference?.getParticipants()?.size?.let { it > 0 } == true) {
                        for (_participant: Participant in mConference?.getParticipants()!!) {
                            processJoinParticipant(_participant)
                        }
                    }
                }
                .exceptionally { ex ->
                    LogCS.e(
                        TAG,
                        "performJoinConference($nAttempt) --> Accept conference exception: $ex"
                    )
                    // Attempts 0 and 1 retry on the main thread, so three tries in all. After the
                    // third failure the call is cancelled, and the toast is skipped if the call
                    // was already finishing.
                    if (nAttempt < 2) {
                        Handler(Looper.getMainLooper()).post {
                            performJoinConference(nAttempt + 1)
                        }
                    } else {
                        val fIsFinish =
                            mIsConferenceFinished || mIsConferenceCancelled
                        sendCancelCall()
                        val context = appContext
                        if (context != null && !fIsFinish) {
                            Toast.makeText(
                                context,
                                R.string.error_server_connecting,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    // Returns null because exceptionally must produce a value.
                    null
                }
        }
        // Bound to this activity's lifecycle, so the observer stops when the activity is
        // destroyed.
        viewModel.getApplicationInfo().observe(this, applicationInfoObserver!!)
    }

    private fun performRetryConference() {
        LogCS.d(TAG, "performRetryConference()")
        if (CallEngine.GetParticipantsList().participantJoinedValue) {
            mSession?.setListener(mMindListener)
            mMe = mConference?.getMe()
            mMainContainer.ConferenceJoin()
            mVideoContainer.ConferenceJoin()
            val stream: MediaStream = MindSDK.createMediaStream(mMicrophone, mCamera)
            mMe?.setMediaStream(stream)

            CallEngine.GetParticipantsList().ParticipantJoin(mMe, true)
            mMainContainer.ParticipantJoin(mMe)
            mVideoContainer.ParticipantJoin(mMe)
            processSetMediaStream()
            if (ScreenDemonstrationEngine.GetInstance().getScreenDemonstrationState() == ScreenDemonstrationEngine.ScreenDemonstrationState.Enable) {
                requestScreenDemonstrationStart()
            }
            if (mConference?.getParticipants()?.size?.let { it > 0 } == true) {
                for (_participant: Participant in mConference?.getParticipants()!!) {
                    processJoinParticipant(_participant)
                }
            }
        } else {
            processSetMediaStream()
        }

        updateConferenceInfo()
        processChangeConferenceMode(false)
    }

    /**
     * Ending for everyone needs a connected socket. Without one only a toast appears and the call
     * continues.
     */
    private fun processEndCall() {
        val _socket: SocketManager? = SocketManager.getInstance()
        if (_socket != null && _socket.isEnterpriseSocketConnect) {
            sendEndCall()
        } else {
            appContext?.let {
                Toast.makeText(it, R.string.error_server_connecting, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Leaving always proceeds. A disconnected socket only adds a toast first.
     */
    private fun processExitCall() {
        val _socket: SocketManager? = SocketManager.getInstance()
        if (_socket != null && _socket.isEnterpriseSocketConnect) {
            sendCancelCall()
        } else {
            appContext?.let {
                Toast.makeText(it, R.string.error_server_connecting, Toast.LENGTH_SHORT).show()
            }
            sendCancelCall()
        }
    }

    /**
     * Only the first cancel or end runs. It marks the call cancelled, tells the server to end it
     * for everyone, then finishes locally.
     */
    private fun sendEndCall() {
        try {
            if (mIsConferenceCancelled) {
                return
            }
            mIsConferenceCancelled = true
            LogCS.d(TAG, "sendEndCall(). End conference: $chatId")
            CallEngine.SendMessageConferenceCancel(chatId)
            finishConference()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Like sendEndCall, but completes the conference only for this user. Media keys, headset
     * buttons, failed joins and the foreground service all come here.
     */
    fun sendCancelCall() {
        try {
            if (mIsConferenceCancelled) {
                return
            }
            mIsConferenceCancelled = true
            LogCS.d(TAG, "sendCancelCall(). Cancel conference: $chatId")
            CallEngine.ProcessConferenceComplete(chatId)
            finishConference()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Posted to the main thread so SDK callbacks and background events may call it. The finished
     * flag makes it run once. The request is marked complete before teardown, so the
     * participant-count observer stops reselecting views.
     */
    fun finishConference() {
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post {
            if (mIsConferenceFinished) return@post
            mIsConferenceFinished = true
            mIsApplicationActive = ApplicationStateManager.IsApplicationActive()
            LogCS.d("[MeetingActivity]", "finishConference()")
            CallEngine.GetInstance().SetConferenceRequestComplete()
            handRaisedNotification.deleteAllNotifications()
            mMeetingFloatWindow.Hide()
            ScreenDemonstrationEngine.GetInstance().Destroy()
            mMainContainer.ConferenceFinish()
            mVideoContainer.ConferenceFinish()
            mFragmentCall.showParticipantsPanel(false)
            try {
                // The listener is cleared before exiting so the session sends no callbacks during
                // teardown. Device releases follow, and any exception in this block is dropped so
                // the screen still closes.
                if (mSession != null) {
                    mSession!!.setListener(null)
                    MindSDK.exit2(mSession)
                    mSession = null
                    CallEngine.GetInstance().setConference(null)
                }
                if (mMicrophone != null) {
                    mMicrophone!!.release()
                }
                if (mCamera != null) {
                    mCamera!!.release()
                }
                if (mScreen != null) {
                    mScreen!!.release()
                }
            } catch (ignored: Exception) {
            }

            sendEventToForegroundService(ForegroundService.CallActions.FinishCall)
            // Removing the application-info observer stops a late emission from starting a new
            // join.
            if (applicationInfoObserver != null)
                viewModel.getApplicationInfo().removeObserver(applicationInfoObserver!!)
            mCallTimer?.stop()
            mCallTimerTime = mCallTimer?.base ?: 0
            mCallTimer = null

            ApplicationSettings.mMeetingActivity?.excludeActivityFromResents()

            finishAndRemoveTask()
        }
    }

    /**
     * Turning the own camera on puts the own participant in both views. Then every view recomputes
     * its mode and the panels follow the main participant's video.
     */
    private fun processChangeConferenceMode(fUserToggle: Boolean) {
        LogCS.d("[MeetingActivity]", "processChangeConferenceMode($fUserToggle)")
        if (CallEngine.GetStatesModel().videoEnabled && fUserToggle) {
            val participantMe = CallEngine.GetParticipantsList().GetMeInfo()
            val mindUserId = if (participantMe == null) null else participantMe.mindUserId

            mMainContainer.SelectParticipant(mindUserId)
            mVideoContainer.SelectParticipant(mindUserId)
        }

        mMainContainer.ProcessChangeConferenceMode()
        mVideoContainer.ProcessChangeConferenceMode()
        mMeetingFloatWindow.ProcessChangeConferenceMode()
        callControlContainerProcessMediaChanged()
    }

    /**
     * A false flag, or no call info, finishes the call. An already running conference is left
     * alone. Outgoing calls announce themselves on RxBus with the conference data and credentials.
     */
    private fun processConferenceEnable(fEnable: Boolean) {
        LogCS.d("[MeetingActivity]", "processConferenceEnable($fEnable)")
        if (fEnable && (conferenceCallReceived != null)) {
            if (CallEngine.GetInstance().IsConference()) {
                LogCS.d(
                    "[MeetingActivity]",
                    "processConferenceEnable($fEnable) --> IsConference() true"
                )
                return
            }

            if (!mIsIncomingCall) {
                RxBus.getInstance().send(
                    MyConferenceCallOutgoing(
                        conferenceCallReceived?.confId as String,
                        conferenceCallReceived?.confInfo as ConferenceCallInfo,
                        participantId as String,
                        participantToken as String,
                        mIsPhoneCall
                    )
                )
            }
        } else {
            finishConference()
        }
    }

    /**
     * No change without a conference. While sharing is Enable, only turning video off is applied.
     * For example, a request for true with video off is dropped until sharing stops.
     */
    private fun processVideoEnable(fVideoEnable: Boolean) {
        if (mConference != null) {
            // While the screen is shown, video may only be switched off
            val fNeedSetVideoEnable: Boolean = if (ScreenDemonstrationEngine.GetInstance()
                    .getScreenDemonstrationState() === ScreenDemonstrationEngine.ScreenDemonstrationState.Enable
            ) {
                !fVideoEnable && (CallEngine.GetStatesModel().videoEnabled != fVideoEnable)
            } else {
                (CallEngine.GetStatesModel().videoEnabled != fVideoEnable)
            }
            if (fNeedSetVideoEnable) {
                CallEngine.GetStatesModel().videoEnabled = fVideoEnable
                processSetMediaStream()
            }
        }
    }

    /**
     * Restarts the camera by switching video off and on, but only with a conference, no active
     * share, video on, and an UNKNOWN signal for the own participant.
     */
    private fun processVideoReenable() {
        if (mConference == null) {
            LogCS.d("[MeetingActivity]", "processVideoReenable() --> mConference == null")
            return
        }
        if (ScreenDemonstrationEngine.GetInstance().getScreenDemonstrationState() === ScreenDemonstrationEngine.ScreenDemonstrationState.Enable) {
            LogCS.d(
                "[MeetingActivity]",
                "processVideoReenable() --> ScreenDemonstrationState.Enable"
            )
            return
        }
        if (!CallEngine.GetStatesModel().videoEnabled) {
            LogCS.d("[MeetingActivity]", "processVideoReenable() --> videoEnabled == false")
            return
        }
        val signalLevel = MeetingSignalLevel.getSignalLevelForSummary(mMe, null)
        LogCS.d("[MeetingActivity]", "onResume() --> VideoSignal: $signalLevel")
        // No video signal known: restart the camera
        if (signalLevel === MeetingSignalLevel.SignalLevel.UNKNOWN) {
            processVideoEnable(false)
            processVideoEnable(true)
        }
    }

    /**
     * Applies the stored media choice to the devices. Missing permission for a wanted device
     * starts a request with code 1 or 2 and returns, and those result handlers call this again on
     * grant.
     */
    @Synchronized
    fun processSetMediaStream() {
        try {
            if (mConference == null) return
            val checkAudio = CallPermissions.checkAudio(this)
            if (!checkAudio && CallEngine.GetStatesModel().audioEnabled) {
                mIsRxPermissions = true
                CallPermissions.requestAudio(this, 1)
                return
            }
            val checkVideo = CallPermissions.checkVideo(this)
            if (!checkVideo && CallEngine.GetStatesModel().videoEnabled) {
                mIsRxPermissions = true
                CallPermissions.requestVideo(this, 2)
                return
            }
            // Effective flags need both choice and permission, and video also needs sharing to be
            // Disable. For example, video on with sharing in Request gives false and releases the
            // camera.
            var fAudioEnabled =
                CallEngine.GetStatesModel().audioEnabled && checkAudio
            var fVideoEnabled =
                CallEngine.GetStatesModel().videoEnabled && checkVideo && ScreenDemonstrationEngine.GetInstance()
                    .getScreenDemonstrationState() == ScreenDemonstrationEngine.ScreenDemonstrationState.Disable
            LogCS.d(
                "[MeetingActivity]",
                "processSetMediaStream(). Audio: " +
                        CallEngine.GetStatesModel().audioEnabled +
                        " (" +
                        checkAudio +
                        "). Video: " +
                        CallEngine.GetStatesModel().videoEnabled +
                        " (" +
                        checkVideo +
                        "). "
            )

            // Devices are touched only when the effective state changes. A failed acquire resets
            // the cached state to false, so the next call tries again.
            if ((mAudioState == null) || (mAudioState!! != fAudioEnabled)) {
                LogCS.d("[MeetingActivity]", "processSetMediaStream(). --> Change Audio")
                mAudioState = fAudioEnabled
                if (fAudioEnabled) {
                    if (mMicrophone != null) mMicrophone?.acquire()?.exceptionally {
                        fAudioEnabled = false
                        mAudioState = false
                        null
                    }
                } else {
                    mMicrophone?.release()
                }
            }

            if ((mVideoState == null) || (mVideoState!! != fVideoEnabled)) {
                LogCS.d("[MeetingActivity]", "processSetMediaStream(). --> Change Video")
                mVideoState = fVideoEnabled
                if (fVideoEnabled) {
                    if (mCamera != null) mCamera?.acquire()?.exceptionally {
                        fVideoEnabled = false
                        mVideoState = fVideoEnabled
                        null
                    }
                } else {
                    mCamera?.release()
                }
            }

            if (fVideoEnabled) {
                mBinding?.commonButtonSwapCamera?.setImageResource(R.drawable.ic_switch)
                mBinding?.commonButtonSwapCamera?.visibility = View.VISIBLE
            } else {
                mBinding?.commonButtonSwapCamera?.visibility = View.GONE
            }
            updateButtonToggleCamera()
            updateButtonToggleMic()
            processChangeConferenceMode(false)
            // The own media change goes through the same path and RxBus event as remote changes,
            // so lists and tiles update the same way.
            if (mMe != null) {
                processParticipantMediaChanged(mMe)
                RxBus.getInstance().send(
                    ConferenceParticipantMediaChanged(
                        mMe!!.id,
                        ConferenceMediaTarget(
                            if (mMe!!.isStreamingAudio) 1 else 0,
                            if (mMe!!.isStreamingVideo) 1 else 0
                        ),
                        ConferenceMediaTarget(
                            if (mMe!!.isStreamingSecondaryAudio) 1 else 0,
                            if (mMe!!.isStreamingSecondaryVideo) 1 else 0
                        )
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Null is ignored. Otherwise the participant summary and the count of participants with video
     * or microphone are updated, then both views, the floating window and the panels are
     * refreshed.
     */
    private fun processParticipantMediaChanged(participant: Participant?) {
        LogCS.d("[MeetingActivity]", "processParticipantMediaChanged()")
        participant ?: return
        CallEngine.GetParticipantsList().UpdateParticipantSummaryByParticipant(participant)
        CallEngine.GetParticipantsList().UpdateParticipantsCountWithVideoMicrophone()
        mMainContainer.ParticipantMediaChanged(participant)
        mVideoContainer.ParticipantMediaChanged(participant)
        mMeetingFloatWindow.ProcessChangeConferenceMode()
        callControlContainerProcessMediaChanged(participant)
    }

    /**
     * Only when the given participant is the main one does the main view move to some participant
     * still sending secondary video. If none is found it stays.
     */
    private fun processSwitchToParticipantWithSecondaryMedia(participant: Participant?) {
        LogCS.d("[MeetingActivity]", "processSwitchToParticipantWithSecondaryMedia()")

        if (mMainContainer.GetMainParticipant() != participant) {
            LogCS.d(
                "[MeetingActivity]",
                "processSwitchToParticipantWithSecondaryMedia() --> SKIP"
            )
            return
        }

        val participantInfo = CallEngine.GetParticipantsList().GetParticipantInfoWithSecondaryVideo()
        if (participantInfo == null) {
            LogCS.d(
                "[MeetingActivity]",
                "processSwitchToParticipantWithSecondaryMedia() --> NOT FOUND"
            )
            return
        }

        LogCS.d(
            "[MeetingActivity]",
            "processSwitchToParticipantWithSecondaryMedia() --> " + participantInfo.name
        )

        mMainContainer.SelectParticipant(participantInfo.getId())
        mVideoContainer.SelectParticipant(participantInfo.getId())
    }

    /**
     * Moves to Request, saves the camera choice and turns the camera off before asking the engine
     * to start. The engine later calls processScreenDemonstrationStart with the capture permission
     * data.
     */
    fun requestScreenDemonstrationStart() {
        LogCS.d("[MeetingActivity]", "requestScreenDemonstrationStart()")
        if (mConference == null) return

        ScreenDemonstrationEngine.GetInstance()
            .setScreenDemonstrationState(ScreenDemonstrationEngine.ScreenDemonstrationState.Request)
        videoEnabledStore = CallEngine.GetStatesModel().videoEnabled
        if (CallEngine.GetStatesModel().videoEnabled) {
            CallEngine.GetStatesModel().videoEnabled = false
            processSetMediaStream()
        }
        ScreenDemonstrationEngine.GetInstance().requestScreenDemonstrationStart()
    }

    /**
     * Detaches and releases the screen stream, swallowing any error, then lets the engine stop.
     * The engine calls processScreenDemonstrationStop afterwards.
     */
    fun requestScreenDemonstrationStop() {
        LogCS.d("[MeetingActivity]", "requestScreenDemonstrationStop()")
        try {
            synchronized(this) {
                mMe?.setSecondaryMediaStream(null)
                if (mScreen != null) mScreen?.release()
            }
        } catch (ignored: Exception) {
        }
        ScreenDemonstrationEngine.GetInstance().requestScreenDemonstrationStop()
    }

    /**
     * Null permission data means capture was refused: the state goes back to Disable and the saved
     * camera choice is restored.
     */
    fun processScreenDemonstrationStart(
        pScreenCapturePermissionData: Intent?,
        pMediaProjectionCallback: MediaProjection.Callback
    ) {
        LogCS.d(
            "[MeetingActivity]",
            "processScreenDemonstrationStart(). pScreenCapturePermissionData=$pScreenCapturePermissionData"
        )
        if ((pScreenCapturePermissionData != null)) {
            try {
                synchronized(this) {
                    val stream = MindSDK.createMediaStream(
                        null,
                        mScreen
                    )
                    mMe?.setSecondaryMediaStream(stream)
                    if (mScreen != null) {
                        mScreen?.acquire(pScreenCapturePermissionData, pMediaProjectionCallback)
                            ?.exceptionally { null }
                    }
                }
            } catch (ignored: Exception) {
                // Undo the whole start: detach and release the capturer, unbind the service (which
                // removes its notification) and drop the used permission data; the engine then
                // calls processScreenDemonstrationStop, which returns to Disable and restores video.
                requestScreenDemonstrationStop()
                return
            }
            // The state becomes Enable only when creating and acquiring the stream did not throw;
            // otherwise sharing returns to Disable above.
            ScreenDemonstrationEngine.GetInstance()
                .setScreenDemonstrationState(ScreenDemonstrationEngine.ScreenDemonstrationState.Enable)
            processChangeConferenceMode(false)
            ScreenDemonstrationEngine.sendBroadcastNotifyScreenDemonstrationStart(this, chatId)
        } else {
            ScreenDemonstrationEngine.GetInstance()
                .setScreenDemonstrationState(ScreenDemonstrationEngine.ScreenDemonstrationState.Disable)
            if (videoEnabledStore) {
                CallEngine.GetStatesModel().videoEnabled = true
            }
            processSetMediaStream()
        }
    }

    /**
     * Removes the screen stream, goes back to Disable, restores the saved camera choice, applies
     * media, and tells listeners sharing has stopped.
     */
    fun processScreenDemonstrationStop() {
        LogCS.d("[MeetingActivity]", "processScreenDemonstrationStop()")
        try {
            synchronized(this) {
                mMe?.setSecondaryMediaStream(null)
                if (mScreen != null) {
                    mScreen?.release()
                }
            }
        } catch (ignored: Exception) {
        }
        ScreenDemonstrationEngine.GetInstance()
            .setScreenDemonstrationState(ScreenDemonstrationEngine.ScreenDemonstrationState.Disable)
        if (videoEnabledStore) {
            CallEngine.GetStatesModel().videoEnabled = true
        }
        processSetMediaStream()
        ScreenDemonstrationEngine.sendBroadcastNotifyScreenDemonstrationStop(this, chatId)
    }

    /**
     * observeForever keeps status updates coming while the activity is stopped, so onDestroy must
     * remove the observer.
     */
    private fun observeUserStatusStart() {
        CallEngine.GetStatesModel().myStatus.observeForever(mUserStatusObserver)
    }

    private fun observeUserStatusStop() {
        CallEngine.GetStatesModel().myStatus.removeObserver(mUserStatusObserver)
    }

    private fun observeRecentModelStart() {
        CallEngine.GetStatesModel().recentModelLiveData.observeForever(mRecentModelObserver)
    }

    private fun observeRecentModelStop() {
        CallEngine.GetStatesModel().recentModelLiveData.removeObserver(mRecentModelObserver)
    }

    /**
     * Guests tint the room icon red and show a notice, except for external users, who always see
     * the plain white icon.
     */
    private fun observeHasGuest() = CallEngine.GetStatesModel().hasGuest.observe(this) {
        if (it && !UserSingleton.getInstance().isExternalUser) {
            mBinding?.tvGuestsDetected?.visibility = View.VISIBLE
            mBinding?.ivTypeRoom?.imageTintList =
                ColorStateList.valueOf(getColorAttribute(R.attr.colorRed))

        } else {
            mBinding?.tvGuestsDetected?.visibility = View.GONE
            mBinding?.ivTypeRoom?.imageTintList =
                ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white))
        }
    }

    /**
     * Recording start and stop from the base activity set the local state directly before the base
     * handling runs.
     */
    override fun onConferenceRecordingStart(call: CallRecordParticipant) {
        recordState = MeetingActivity.RecordState.Recording
        updateRecordVisibility()
        super.onConferenceRecordingStart(call)
    }

    override fun onConferenceRecordingStop(call: CallRecordParticipant) {
        recordState = MeetingActivity.RecordState.Stopped
        updateRecordVisibility()
        super.onConferenceRecordingStop(call)
    }

    /**
     * Posted to the main looper so the icon can be updated from any thread.
     */
    private fun updateRecordVisibility() {
        Handler(Looper.getMainLooper()).post {
            mBinding?.commonRecordIcon?.isVisible = (recordState == RecordState.Recording)
            updateRecordHiddenVisibility()
        }
    }

    /**
     * The small icon shows only while recording and while the top bar with the main icon is
     * hidden.
     */
    private fun updateRecordHiddenVisibility() {
        mBinding?.commonRecordIconHidden?.isVisible = (recordState == RecordState.Recording) && !mCommonTopContainerIsShow
    }

    private fun updateStreamLiveVisibility(isShow: Boolean) {
        mBinding?.commonLive?.isVisible = isShow
    }

    /**
     * One request runs at a time. A response whose code is not 1 is turned into an error and
     * retried up to 5 times, so 6 requests at most.
     */
    private fun updateConferenceInfo() {
        LogCS.d("[MeetingActivity]", "updateConferenceInfo(). confId: ${conferenceCallReceived?.confId}")

        if (mIsUpdateConferenceInfoRun) {
            LogCS.d("[MeetingActivity]", "updateConferenceInfo() --> SKIP")
            return
        }

        mIsUpdateConferenceInfoRun = true

        callInfoDisposable?.dispose()

        callInfoDisposable = UserSingleton.GetOSRetroApiInterface()
            .conferenceInfo(LoginSettings.GetUserToken(), conferenceCallReceived?.confId.orEmpty())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { t ->
                if (t.code == 1) {
                    return@map t
                }

                throw  Exception("Error in request")

            }
            .map { t ->
                return@map t
            }
            .retry(5L)
            .subscribe(
                { response: BaseResponse<ConferenceCallResponseModel> ->
                    LogCS.d("[MeetingActivity]", "updateConferenceInfo(). Answer. $response")

                    // Call info is rebuilt only when the server's typeUnion differs, keeping the
                    // original initiator and marking it as not incoming.
                    if (conferenceCallReceived != null && (response.data as ConferenceCallResponseModel).info != null
                        && conferenceCallReceived?.confInfo?.typeUnion != ((response.data as ConferenceCallResponseModel))?.typeUnion
                    ) {
                        conferenceCallReceived = ConferenceCallReceived(
                            chatId,
                            ConferenceCallInfo(
                                (response.data as ConferenceCallResponseModel).mindConfId,
                                ConferenceCallData(
                                    (response.data as ConferenceCallResponseModel).info?.name!!,
                                    (response.data as ConferenceCallResponseModel).info?.usersCount!!,
                                    (response.data as ConferenceCallResponseModel).info?.avatar!!,
                                    conferenceCallReceived?.confInfo?.info?.initiator!!),
                                (response.data as ConferenceCallResponseModel).typeMedia,
                                (response.data as ConferenceCallResponseModel).typeUnion,
                                (response.data as ConferenceCallResponseModel).targetId,
                                (response.data as ConferenceCallResponseModel).roomID,
                                (response.data as ConferenceCallResponseModel).groupID,
                                (response.data as ConferenceCallResponseModel).chatID,
                                (response.data as ConferenceCallResponseModel).created,
                                (response.data as ConferenceCallResponseModel).recording,
                                (response.data as ConferenceCallResponseModel).userInitiate,
                                (response.data as ConferenceCallResponseModel).callType,
                                (response.data as ConferenceCallResponseModel).isStreamingActive),
                            false,)
                    }

                    var participant: ConfUserInfo? = null

                    // Missing credentials are taken from the server's user entry that matches the
                    // own id, and a join starts if no conference exists yet.
                    if (participantId.isNullOrEmpty() || participantToken.isNullOrEmpty()) {
                        participant = (response.data as ConferenceCallResponseModel?)?.users
                            ?.firstOrNull { user -> user.id == UserSingleton.getInstance().user._id }

                        LogCS.d("[MeetingActivity]", "updateConferenceInfo(). Update participant: $participant")
                    }

                    if (participant != null) {
                        participantId = participant.mindUserId
                        participantToken = participant.mindToken
                        CallEngine.GetInstance().SetParticipantId(participantId)
                        CallEngine.GetInstance().SetParticipantToken(participantToken)

                        if (conference == null) {
                            performJoinConference(0)
                        }
                    }

                    CallEngine.GetParticipantsList()?.usersCount?.value = response?.data?.let {
                        if (it is ConferenceCallResponseModel) {
                            return@let it.info?.usersCount ?: 0
                        }

                        0
                    } ?: 0

                    // The server's recording value replaces the local state, including any Wait
                    // state. The dialog appears once per call on the first Recording.
                    val oldRecordState = recordState
                    recordState = RecordState.fromInt((response.data as ConferenceCallResponseModel).recording)

                    if (!CallEngine.GetStatesModel().isRecording && recordState == RecordState.Recording) {
                        CallEngine.GetStatesModel().isRecording = true
                        CallEngine.GetStatesModel().allowRecording = false
                        LogCS.d("[MeetingActivity]", "showDialogRecord() from updateConferenceInfo()")
                        showDialogRecord()
                    }

                    updateRecordVisibility()

                    CallEngine.GetStatesModel().isStreamingActive = (response.data as ConferenceCallResponseModel).isStreamingActive
                    updateStreamLiveVisibility(CallEngine.GetStatesModel().isStreamingActive)

                    conferenceCallReceived?.confInfo?.roomID?.let { CallEngine.GetStatesModel().getRoomInfo(it) }

                    mIsUpdateConferenceInfoRun = false
                },
                { e ->
                    LogCS.d("[MeetingActivity]", "updateConferenceInfo(). Throw. $e")
                    e.printStackTrace()
                    mIsUpdateConferenceInfoRun = false
                }
            )
    }

    /**
     * No conference counts as empty, so rejection and cancel handlers then finish the screen.
     */
    private fun isParticipantsCountEmpty(): Boolean = mConference?.participants?.isEmpty() ?: true

    /**
     * Runs only while the app is active and a device is selected.
     */
    private fun selectAudioOutput() {
        LogCS.d("[MeetingActivity]", "selectAudioOutput()")

        if (!ApplicationStateManager.IsApplicationActive()) {
            return
        }

        val curDevice = AudioOutputHelper.GetInstance().GetSelectedDevice() ?: return

        // Only device types 0 and 6 fall back to autodetection; any other selection is kept
        if (curDevice.mType != 0 &&
            curDevice.mType != 6
        ) {
            LogCS.d("[MeetingActivity]", "selectAudioOutput() --> ${curDevice.mType}, ${curDevice.mName}.")
            return
        }

        AudioOutputHelper.GetInstance().Select(AudioOutputHelper.AUTODETECT)
    }

    /**
     * Icon and background follow the stored video choice. The button stays disabled and not
     * clickable until a conference exists.
     */
    private fun updateButtonToggleCamera() {
        LogCS.d("[MeetingActivity]", "updateButtonToggleCamera()")
        mFragmentCall.binding?.callButtonToggleCamera?.setIconAndBackground(
            if (CallEngine.GetStatesModel().videoEnabled) R.drawable.ic_call_camera_on else R.drawable.ic_call_camera_off,
            CallEngine.GetStatesModel().videoEnabled
        )

        if (mConference == null) {
            mFragmentCall.binding?.callButtonToggleCamera?.isEnabled = false
            mFragmentCall.binding?.callButtonToggleCamera?.isClickable = false
        } else {
            mFragmentCall.binding?.callButtonToggleCamera?.isEnabled = true
            mFragmentCall.binding?.callButtonToggleCamera?.isClickable = true
        }
    }

	/**
	 * Same rule for both microphone buttons and the status text: they follow the stored choice and
	 * are disabled until a conference exists.
	 */
	private fun updateButtonToggleMic() {
		LogCS.d("[MeetingActivity]", "updateButtonToggleMic()")

		// Set mic icon
		mFragmentMicrophone.binding?.microphoneButtonToggleMic?.let {
			it.setImageResource(if (CallEngine.GetStatesModel().audioEnabled) R.drawable.ic_mic_single_on else R.drawable.ic_mic_single_off)
		}
		mFragmentMicrophone.binding?.microphoneStatus?.let {
			it.setText(if (CallEngine.GetStatesModel().audioEnabled) R.string.you_microphone_on else R.string.you_microphone_off)
		}

		// Set call mic icon
		mFragmentCall.binding?.callButtonToggleMic?.let {
			it.setIconAndBackground(
				if (CallEngine.GetStatesModel().audioEnabled) R.drawable.ic_call_mic_on else R.drawable.ic_call_mic_off,
				CallEngine.GetStatesModel().audioEnabled
			)
		}

		if (mConference == null) {
			mFragmentMicrophone.binding?.microphoneButtonToggleMic?.let {
				it.isEnabled = false
			}
			mFragmentMicrophone.binding?.microphoneButtonToggleMic?.let {
				it.isClickable = false
			}
			mFragmentCall.binding?.callButtonToggleMic?.let {
				it.isEnabled = false
			}
			mFragmentCall.binding?.callButtonToggleMic?.let {
				it.isClickable = false
			}
		}
		else {
			mFragmentMicrophone.binding?.microphoneButtonToggleMic?.let {
				it.isEnabled = true
			}
			mFragmentMicrophone.binding?.microphoneButtonToggleMic?.let {
				it.isClickable = true
			}
			mFragmentCall.binding?.callButtonToggleMic?.let {
				it.isEnabled = true
			}
			mFragmentCall.binding?.callButtonToggleMic?.let {
				it.isClickable = true
			}
		}
	}

	private fun observeParticipantMicrophoneState() {
		CallEngine.GetStatesModel().participantMicrophoneState.observe(this) {
			updateParticipantMicrophoneView()
		}
	}

	/**
	 * The banner shows only after the post-join delay and only in private calls, where it marks
	 * the other participant's microphone as off.
	 */
	fun updateParticipantMicrophoneView() {
		LogCS.d("[MeetingActivity]", "updateParticipantMicrophoneView(). Enable=$mIsUpdateParticipantMicrophoneViewEnable")
		if (mIsUpdateParticipantMicrophoneViewEnable) {
			if (CallEngine.GetInstance().IsConferencePrivate()) {
				// Private calls: show container while the participant's microphone is off
				mFragmentCall.binding?.rlMuteMicrophone?.visibility =
					if (CallEngine.GetStatesModel().getParticipantMicrophoneStateValue()) View.GONE
					else View.VISIBLE
			}
			else {
				// Hide container for non-private conferences
				mFragmentCall.binding?.rlMuteMicrophone?.visibility = View.GONE
			}
		}
		else {
			// Hide container while updates are disabled
			mFragmentCall.binding?.rlMuteMicrophone?.visibility = View.GONE
		}
	}

	/**
	 * Each change in the video-and-microphone count may pick a new main participant. Inactive or
	 * finishing calls are skipped.
	 */
	private fun observeParticipantsCountWithVideoMicrophone() {
		// observe
		CallEngine.GetParticipantsList().participantsCountWithVideoMicrophone.observe(this) {
			if ( !CallEngine.GetInstance().IsActive() ) return@observe
			if ( CallEngine.GetInstance().IsConferenceRequestComplete() ) return@observe
			// при событии на добавление/удаление участника
			val vParticipant = CallEngine.GetParticipantsList().DetectMainParticipant(mMainContainer.GetMainParticipant())
			if ( vParticipant != mMainContainer.GetMainParticipant() ) {
				LogCS.d("[MeetingActivity]", "observeParticipantsCountWithVideoMicrophone() --> " + vParticipant?.name)
				val vParticipantId = vParticipant?.id

				// Выбрать в главном контейнере
				mMainContainer.SelectParticipant(vParticipantId)

		        // Выбрать в нижнем контейнере (плитках)
				mVideoContainer.SelectParticipant(vParticipantId)
			}
		}
	}

	/**
	 * Slides by the bar's bottom coordinate. For a bottom of 200, showing goes from -200 to 0 and
	 * hiding from 0 to -200. The hidden record icon is refreshed after each call.
	 */
	fun commonTopContainerShowHide(pIsShow: Boolean) {
		if ( mBinding?.commonTopContainer == null ) return

		val height = mBinding?.commonTopContainer?.bottom?.toFloat()!!

		if (mCommonTopContainerMustShow || pIsShow) {
			if (!mCommonTopContainerIsShow) {
				mCommonTopContainerIsShow = true

				mBinding?.commonTopContainer?.animate()?.setListener(null)
				mBinding?.commonTopContainer?.translationY = (-height)
				mBinding?.commonTopContainer?.animate()?.translationY(0f)
			}
		}
		else if (mCommonTopContainerIsShow) {
			mCommonTopContainerIsShow = false
			mBinding?.commonTopContainer?.animate()?.setListener(null)
			mBinding?.commonTopContainer?.translationY = 0f
			mBinding?.commonTopContainer?.animate()?.translationY(-height)
		}

		updateRecordHiddenVisibility()
	}

	// @param участник, при совпадении которого с главным участником
	// верхняя и нижняя панели скрываются
	fun callControlContainerProcessMediaChanged(vParticipantExcluded: Participant? = null) {
		try {
			val vParticipant = mMainContainer.GetMainParticipant()
			LogCS.d("[MeetingActivity]", "callControlContainerProcessMediaChanged(). vParticipant is $vParticipant")

			var vIsVideoDisplay = false
			if (vParticipant != null) {
				vIsVideoDisplay = vParticipant.isStreamingVideo() || vParticipant.isStreamingSecondaryVideo()
				LogCS.d("[MeetingActivity]", "callControlContainerProcessMediaChanged(). Video display indicator")
			}

			LogCS.d("[MeetingActivity]", "callControlContainerProcessMediaChanged(). MainParticipant: ${vParticipant?.name}. Video = $vIsVideoDisplay")
			if ( vIsVideoDisplay ) {
				// Hide top/bottom only if the main participant is the given one.
				if ( vParticipant == vParticipantExcluded ) {
					commonTopContainerShowHide(false)
					mFragmentCall.showControlPanel(false)
				}

				mCommonTopContainerMustShow = false
				mFragmentCall.mustShowControlPanel(false)
			}
			else {
				// Выполнить isShow
				mCommonTopContainerMustShow = true
				commonTopContainerShowHide(true)
				mFragmentCall.mustShowControlPanel(true)
				mFragmentCall.showControlPanel(true)
			}

			// Определение тайм-аута для скрытия main container
			if ( mCommonTopContainerIsShow ) popupContainersTimerStart()
				else popupContainersTimerStop()
		}
		catch (e: Exception) {
			LogCS.e("[MeetingActivity]", "callControlContainerProcessMediaChanged(). ERROR: + ${e.message}")
		}
	}

	/**
	 * One listener is shared by the top bar and both fragments' surfaces, so a tap anywhere shows
	 * both panels and restarts the hide timeout.
	 */
	private fun popupContainersShowAndZoomListeners() {
		LogCS.d("[MeetingActivity]", "popupContainersShowAndZoomListeners().")

		val vOnClickListener = object : View.OnClickListener {
			private var nActionClickTime: Long = 0

			fun getNActionClickTime(): Long {
				return nActionClickTime
			}

			fun setNActionClickTime(pNActionClickTime: Long) {
				nActionClickTime = pNActionClickTime
			}

			override fun onClick(v: View) {
				commonTopContainerShowHide(true)

				mFragmentCall.showControlPanel(true)

				if ( mCommonTopContainerIsShow ) popupContainersTimerStart()

				Utils.calcDiffLong(System.currentTimeMillis(), getNActionClickTime())

				// Save current click tmstmp
				setNActionClickTime(System.currentTimeMillis())
			}
		}

		mBinding?.commonTopContainer?.setOnClickListener(vOnClickListener)
		mFragmentMicrophone.binding?.microphoneFrame?.setOnClickListener(vOnClickListener)
		mFragmentMicrophone.binding?.microphoneContainer?.setOnClickListener(vOnClickListener)
		mFragmentMicrophone.binding?.microphoneControlContainer?.setOnClickListener(vOnClickListener)
		mFragmentMicrophone.binding?.microphoneButtonToggleContainer?.setOnClickListener(vOnClickListener)
		mFragmentMicrophone.binding?.microphoneStatusLayout?.setOnClickListener(vOnClickListener)
		mFragmentCall.binding?.callFrame?.setOnClickListener(vOnClickListener)
		mFragmentCall.binding?.callMainContainer?.setOnClickListener(vOnClickListener)
		mFragmentCall.binding?.callVideoFull?.setOnClickListener(vOnClickListener)
		mFragmentCall.binding?.callVideoTile?.setOnClickListener(vOnClickListener)
		mFragmentCall.binding?.callMainVideo?.setOnClickListener(vOnClickListener)
		mFragmentCall.binding?.callStatus?.setOnClickListener(vOnClickListener)
		mFragmentCall.binding?.callSwipe?.setOnClickListener(vOnClickListener)
		mFragmentCall.binding?.callControlContainer?.setOnClickListener(vOnClickListener)
	}

	/**
	 * Posted and synchronized, so it can be called from any thread and only one timer exists. A
	 * new call replaces the running timer with a fresh base.
	 */
	internal fun popupContainersTimerStart() {
		Handler(Looper.getMainLooper()).post {
			synchronized(this@MeetingActivity) {
				if (mPopupContainersTimer != null)
					mPopupContainersTimer!!.stop()

				val base = SystemClock.elapsedRealtime()
				mPopupContainersTimer = PopupContainersCountUpTimer(this@MeetingActivity, base)
				mPopupContainersTimer!!.start()
			}
		}
	}

	/**
	 * Posted and synchronized in the same way as the start, so a stop never races a start.
	 */
	private fun popupContainersTimerStop() {
		Handler(Looper.getMainLooper()).post {
			synchronized(this@MeetingActivity) {
				if (mPopupContainersTimer != null)
					mPopupContainersTimer!!.stop()
				mPopupContainersTimer = null
			}
		}
	}

	/**
	 * Highlighting is on only for "conference" calls or group calls. The labels are redrawn either
	 * way.
	 */
	private fun highlightSpeakersInit() {
		if (CallEngine.GetInstance().GetConferenceCallType() == "conference" || mIsConferenceGroup) {
			LogCS.d("[MeetingActivity]", "highlightSpeakersInit() --> Enable")
			mHighlightSpeakerEnable = true
		}
		else {
			LogCS.d("[MeetingActivity]", "highlightSpeakersInit() --> Disable")
			mHighlightSpeakerEnable = false
		}

		highlightSpeakersBindingUpdate()
	}

    /**
     * Now is white with a prefix while someone is speaking, and grey without it after silence. The
     * Before labels show only when they hold names and the list is expanded.
     */
    private fun highlightSpeakersBindingUpdate() {
        if (!mHighlightSpeakerEnable) {
            mBinding?.highlightSpeakerNow?.visibility = View.INVISIBLE
            mBinding?.highlightSpeakersBefore1?.visibility = View.INVISIBLE
            mBinding?.highlightSpeakersBefore2?.visibility = View.INVISIBLE
            return
        }

        if (mHighlightSpeakerNow.mName.length > 0) {
            if (mHighlightSpeakerNow.mIsActive) {
                val name: String =
                    resources.getString(R.string.highlight_speaker_now) + "  " + mHighlightSpeakerNow.mName
                mBinding?.highlightSpeakerNow?.text = name
                mBinding?.highlightSpeakerNow?.setTextColor(
                    resources.getColor(
                        R.color.white,
                        null
                    )
                )
                mBinding?.highlightSpeakerNow?.visibility = View.VISIBLE
            } else {
                mBinding?.highlightSpeakerNow?.text = mHighlightSpeakerNow.mName
                mBinding?.highlightSpeakerNow?.setTextColor(
                    resources.getColor(
                        R.color.secondary_color,
                        null
                    )
                )
                mBinding?.highlightSpeakerNow?.visibility = View.VISIBLE
            }
        } else {
            mBinding?.highlightSpeakerNow?.text = ""
            mBinding?.highlightSpeakerNow?.setTextColor(
                resources.getColor(
                    R.color.secondary_color,
                    null
                )
            )
            mBinding?.highlightSpeakerNow?.visibility = View.INVISIBLE
        }


        if (mHighlightSpeakersBefore1.mName.length > 0) {
            val name: String = mHighlightSpeakersBefore1.mName
            mBinding?.highlightSpeakersBefore1?.text = name
            mBinding?.highlightSpeakersBefore1?.visibility = View.VISIBLE
        } else {
            mBinding?.highlightSpeakersBefore1?.text = ""
            mBinding?.highlightSpeakersBefore1?.visibility = View.INVISIBLE
        }

        if (mHighlightSpeakersBefore2.mName.length > 0) {
            val name: String = mHighlightSpeakersBefore2.mName
            mBinding?.highlightSpeakersBefore2?.text = name
            mBinding?.highlightSpeakersBefore2?.visibility = View.VISIBLE
        } else {
            mBinding?.highlightSpeakersBefore2?.text = ""
            mBinding?.highlightSpeakersBefore2?.visibility = View.INVISIBLE
        }

        if (mHighlightSpeakerExpand) {
            mBinding?.highlightSpeakersExpandOrCollapse?.setImageResource(R.drawable.ic_arraw_collapse_black_24dp)
        } else {
            mBinding?.highlightSpeakersBefore1?.visibility = View.INVISIBLE
            mBinding?.highlightSpeakersBefore2?.visibility = View.INVISIBLE
            mBinding?.highlightSpeakersExpandOrCollapse?.setImageResource(R.drawable.ic_arraw_expand_black_24dp)
        }
    }

    /**
     * Runs on every call timer tick. It picks the loudest speaker, expires old Before entries, and
     * moves the previous Now into Before2 and Before1.
     */
    @Synchronized
    private fun highlightSpeakersDetect() {
        if (!mHighlightSpeakerEnable) {
            return
        }

        // Разбираем список участников конференции
        var maxAudioLevel = 0
        var maxName = ""
        var maxId = ""

        // A participant counts when it is streaming audio, the quality data is valid, the audio
        // bitrate is above 1000 and the level is above 1. Any exception for one participant skips
        // it.
        val participantsList = CallEngine.GetParticipantsList().GetParticipantsSummary()
        for (participantSummary in participantsList) {
            try {
                if (participantSummary.mParticipant != null &&
                    ((participantSummary.mParticipant?.isStreamingAudio == true)
                            || (participantSummary.mParticipant?.isStreamingSecondaryAudio == true))
                ) {
                    val qualityInfo = MeetingSignalQuality()
                    qualityInfo.loadForParticipantAudio(participantSummary.mParticipant)
                    if (qualityInfo.audioValid && qualityInfo.audioBitrate > 1000) {
                        if (qualityInfo.audioLevel > 1 && maxAudioLevel < qualityInfo.audioLevel) {
                            maxAudioLevel = qualityInfo.audioLevel
                            maxName = participantSummary.mParticipant?.name ?: ""
                            maxId = participantSummary.mParticipant?.id ?: ""
                        }
                    }
                }
            } catch (ex: Exception) {
            }
        }

        // For example, if Before1 was set at 0 and now is 15,000, it is cleared because the
        // difference has reached the 15,000 ms timeout.
        val currentTimeMillis: Long = System.currentTimeMillis()

        // Проверяем и очищаем записи в Before1 и Before2. Если их время показа истекло
        if (mHighlightSpeakersBefore1.mName.length > 0) {
            if (currentTimeMillis - mHighlightSpeakersBefore1.mTimeMillisec >= mHighlightSpeakersBeforeTimeout) {
                mHighlightSpeakersBefore1.clear()
            }
        }
        if (mHighlightSpeakersBefore2.mName.length > 0) {
            if (currentTimeMillis - mHighlightSpeakersBefore2.mTimeMillisec >= mHighlightSpeakersBeforeTimeout) {
                mHighlightSpeakersBefore2.clear()
            }
        }

        // Проверяем текущего активного спикера
        if (mHighlightSpeakerNow.mName != maxName) {

            // For example, with Now "A" and new speaker "B", B fills Now and A becomes Before2,
            // while an older Before2 moves to Before1. If nobody is speaking, nothing moves down.
            var moveBeforeName: String = mHighlightSpeakerNow.mName
            val moveBeforeId: String = mHighlightSpeakerNow.mMindId

            // Данный активный спикер не совпадает с текущим выводимым в Now
            if (maxName.length > 0) {

                // В списке участников появился новый активный спикер
                // Сохраняем его в Now. Текущий спикер сохраняем в Before2 (если он не пустой)
                LogCS.d(TAG, "highlightSpeakersDetect(). " + maxName + ". Level=" + maxAudioLevel)
                mHighlightSpeakerNow.mName = maxName
                mHighlightSpeakerNow.mMindId = maxId
                mHighlightSpeakerNow.mTimeMillisec = currentTimeMillis
                mHighlightSpeakerNow.mIsActive = true
            } else {
                moveBeforeName = ""

                // В списке участников больше нет активных спикеров
                // Делаем текущего спикера ненативным (выводим серым цветом на экран)
                if (currentTimeMillis - mHighlightSpeakerNow.mTimeMillisec >= mHighlightSpeakersBeforeTimeout) {

                    // С момента последнего "говорящего" прошло много времени. Удаляем его
                    mHighlightSpeakerNow.mName = ""
                    mHighlightSpeakerNow.mMindId = ""
                    mHighlightSpeakerNow.mTimeMillisec = 0
                    mHighlightSpeakerNow.mIsActive = false
                } else {
                    mHighlightSpeakerNow.mIsActive = false
                }
            }

            // A name already in Before2 only gets its time refreshed, so the same speaker never
            // fills both slots.
            if (moveBeforeName.length > 0) {

                // Actions for old highlight now to move to before list
                if (mHighlightSpeakersBefore2.mName.length > 0) {

                    // Сдвигаем содержимое Before2 в Before1 (только если там содержимое разное)
                    if (mHighlightSpeakersBefore2.mName == moveBeforeName) {

                        // Содержимое в before одинаковое
                        // Продлеваем время показа элемента before2
                        mHighlightSpeakersBefore2.mTimeMillisec = currentTimeMillis
                    } else {
                        // Содержимое в before разное
                        // Перезаписываем before2 в before1
                        mHighlightSpeakersBefore1.set(mHighlightSpeakersBefore2)

                        // Добавляем новый спикер из now в before2
                        mHighlightSpeakersBefore2.mName = moveBeforeName
                        mHighlightSpeakersBefore2.mMindId = moveBeforeId
                        mHighlightSpeakersBefore2.mTimeMillisec = currentTimeMillis
                        mHighlightSpeakersBefore2.mIsActive = false
                    }
                } else {
                    // Показать бывшего спикера списке Before (мягкий перенос - into=2 from=1)
                    mHighlightSpeakersBefore2.mName = moveBeforeName
                    mHighlightSpeakersBefore2.mMindId = moveBeforeId
                    mHighlightSpeakersBefore2.mTimeMillisec = currentTimeMillis
                    mHighlightSpeakersBefore2.mIsActive = false
                }
            }

            // Информацию о новом спикере отправляем в RxBus
            highlightSpeakersSend()
        } else {
            // Данный активный спикер совпадает с текущим выводимым в Now
            val isActive: Boolean = mHighlightSpeakerNow.mIsActive
            if (mHighlightSpeakerNow.mName.length > 0) {

                // Обновляем время показа спикера <-> для актуальности
                // Указываем спикер активен (опционально)
                mHighlightSpeakerNow.mTimeMillisec = currentTimeMillis
                mHighlightSpeakerNow.mIsActive = true
            } else {

                // Обновляем время, «невзирая на лица». Для пустого спикера тоже...
                // Указываем спикер не активен (опционально)
                mHighlightSpeakerNow.mTimeMillisec = currentTimeMillis
                mHighlightSpeakerNow.mIsActive = false
            }
            if (isActive != mHighlightSpeakerNow.mIsActive) {

                // Сменился статус активности текущего спикера
                // Информацию о новом спикере отправляем в RxBus
                highlightSpeakersSend()
            }
        }

        // Выводим данные на экран
        highlightSpeakersBindingUpdate()
    }

    /**
     * One speaker slot: name, id, time last seen, and whether the speaker is currently talking.
     */
    class HighlightSpeakersEntry() {
        var mName: String
        var mMindId: String
        var mTimeMillisec: Long = 0
        var mIsActive //Active speaker is set;  Non-active speaker is history
                : Boolean

        init {
            mName = ""
            mMindId = ""
            mIsActive = false
        }

        constructor(name: String) : this() {
            mName = name
            mMindId = ""
            mIsActive = false
        }

        fun clear() {
            mName = ""
            mMindId = ""
            mTimeMillisec = 0
            mIsActive = false
        }

        /**
         * Copies all four fields, so the two slots never share one object.
         */
        fun set(entry: HighlightSpeakersEntry) {
            mName = entry.mName
            mMindId = entry.mMindId
            mTimeMillisec = entry.mTimeMillisec
            mIsActive = entry.mIsActive
        }
    }

    /**
     * Flips the expand flag and redraws the labels.
     */
    private fun highlightSpeakersExpandOrCollapseClicked() {
        mHighlightSpeakerExpand = !mHighlightSpeakerExpand
        LogCS.d(TAG, "highlightSpeakersExpandOrCollapseClicked(). Expand=" + mHighlightSpeakerExpand)

        // Выводим данные на экран
        highlightSpeakersBindingUpdate()
    }


    /**
     * Publishes the Now entry for this conference, including an empty name when nobody is shown.
     */
    private fun highlightSpeakersSend() {
        RxBus.getInstance().send(
            ConferenceActiveSpeakerEvent(
                chatId,
                mHighlightSpeakerNow.mName,
                mHighlightSpeakerNow.mMindId,
                mHighlightSpeakerNow.mIsActive
            )
        )
    }

    private val isBluetoothHeadsetConnected: Boolean
        /**
         * Проверяем, есть ли подключенные Bluetooth-наушники
         */
        get() = BluetoothHelper.GetInstance().IsHeadsetConnected()


    private val isHeadsetConnected: Boolean
        /**
         * Проверяем, есть ли подключенные наушники
         */
        get() = HeadsetHelper.GetInstance().IsHeadsetConnected()


    /**
     * Reads every argument by literal keys that match IntentTags. On API 33 and later the typed
     * getParcelableExtra is used.
     */
    private fun readIntentArguments() {
        conferenceId = intent.getStringExtra("CONFERENCE_ID") ?: ""
        chatId = intent.getStringExtra("CHAT_ID") ?: ""
        mIsPhoneCall = intent.getBooleanExtra(
            "EXTRA_PHONE_CALL",
            false
        )
        mIsIncomingCall = intent.getBooleanExtra(
            "EXTRA_INCOMING_CALL",
            false
        )
        mIsExistingConference = intent.getBooleanExtra(
            "EXTRA_EXISTING_CONFERENCE",
            false
        )
        mIsConferenceGroup = intent.getBooleanExtra(
            "EXTRA_CONFERENCE_GROUP",
            false
        )
        conferenceCallReceived =
            if (intent.hasExtra("confinfo")) {
                val arg =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getParcelableExtra(
                        "confinfo",
                        ConferenceCallReceived::class.java
                    ) else intent.getParcelableExtra(
                        "confinfo"
                    ) as? ConferenceCallReceived
                arg
            } else null

        participantId = intent.getStringExtra("PARTICIPANT_ID")
        participantToken = intent.getStringExtra("PARTICIPANT_TOKEN")
        avatarUrl = intent.getStringExtra(AVATAR_EXTRA)
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = Utils.getAvatarUrl(
                if (conferenceCallReceived?.confInfo?.info?.initiator?.avatar?.thumbnail != null) conferenceCallReceived?.confInfo
                    ?.info?.initiator?.avatar else conferenceCallReceived?.confInfo
                    ?.info?.avatar
            )
        }
        // The video choice from the intent is used only when no call is active, so reopening a
        // running call keeps its state.
        if (!CallEngine.GetInstance().IsActive()) CallEngine.GetStatesModel().videoEnabled =
            intent.getBooleanExtra("videoEnabled", false)
        users = intent.getStringArrayListExtra("users") ?: ArrayList()
        CallEngine.GetParticipantsList()?.usersCount?.value =
            intent.getIntExtra("EXTRA_PARTICIPANT_COUNT", 0)
        mIsNotification = intent.getBooleanExtra("EXTRA_NOTIFICATION_EVENT", false)
    }

    /**
     * Request codes: 1 is sent by processSetMediaStream for audio, 2 for video, 3 by
     * onToggleCameraClick, and 9 by onCreateViewComplete before joining.
     */
    private val CAMERA_PERMISSION = 2
    private val MICROPHONE_PERMISSION = 1
    private val CAMERA_TOGGLE_PERMISSION = 3
    private val CONFERENCE_ENABLE_PERMISSION = 9

    /**
     * Same fields as readIntentArguments, taken from CallEngine's current call, with the users
     * list left empty and the same avatar fallback.
     */
    private fun readCallEngineArguments() {
        LogCS.d("[MeetingActivity]", "readCallEngineArguments()")
        conferenceId = CallEngine.GetInstance().GetConferenceInfo().mindConfId
        chatId = CallEngine.GetInstance().GetConferenceId()

        mIsPhoneCall = CallEngine.GetInstance().IsPhoneCall()
        mIsIncomingCall = CallEngine.GetInstance().IsIncoming()
        mIsExistingConference = CallEngine.GetInstance().IsConferenceExisting()
        mIsConferenceGroup = CallEngine.GetInstance().IsConferenceGroup()

        conferenceCallReceived = CallEngine.GetInstance().GetConferenceCallReceived()
        participantId = CallEngine.GetInstance().GetParticipantId()
        participantToken = CallEngine.GetInstance().GetParticipantToken()
        avatarUrl = Utils.getAvatarUrl(CallEngine.GetInstance().GetInitiatorAvatar())
        if (avatarUrl.isNullOrEmpty()) {
            avatarUrl = Utils.getAvatarUrl(
                conferenceCallReceived?.confInfo?.info?.initiator?.avatar?.thumbnail?.let {
                    conferenceCallReceived?.confInfo?.info?.initiator?.avatar
                } ?: conferenceCallReceived?.confInfo?.info?.avatar
            )
        }

        if (!CallEngine.GetInstance().IsActive()) {
            CallEngine.GetStatesModel().videoEnabled = CallEngine.GetInstance().IsConferenceVideo()
        }

        users = ArrayList<String>()

        CallEngine.GetParticipantsList()?.let {
            it.usersCount.value = CallEngine.GetInstance().GetConferenceInfo().info.usersCount
        }
    }

    /**
     * Each branch clears the pending-dialog flag. A denied microphone or camera is stored as off,
     * so processSetMediaStream does not ask again. A denial at join time finishes the call.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        LogCS.d("[MeetingActivity]", "onRequestPermissionsResult(). requestCode = $requestCode")

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        var grant: Boolean

        when (requestCode) {
            MICROPHONE_PERMISSION -> {
                grant = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED

                LogCS.d("[MeetingActivity]", "onRequestPermissionsResult().MICROPHONE --> $grant.")

                CallEngine.GetStatesModel().audioEnabled = grant

                if (grant) {
                    processSetMediaStream()
                }

                mIsRxPermissions = false
            }
            CAMERA_PERMISSION -> {
                grant = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED

                LogCS.d("[MeetingActivity]", "onRequestPermissionsResult().CAMERA --> $grant.")

                CallEngine.GetStatesModel().videoEnabled = grant

                if (grant) {
                    processSetMediaStream()
                }

                mIsRxPermissions = false
            }
            CAMERA_TOGGLE_PERMISSION -> {
                grant = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED

                LogCS.d("[MeetingActivity]", "onRequestPermissionsResult().CAMERA_TOGGLE --> $grant.")

                if (grant) {
                    processVideoEnable(!CallEngine.GetStatesModel().videoEnabled)

                    videoEnabledStore = CallEngine.GetStatesModel().videoEnabled
                    processChangeConferenceMode(true)
                }

                mIsRxPermissions = false
            }
            CONFERENCE_ENABLE_PERMISSION -> {
                grant = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED

                LogCS.d("[MeetingActivity]", "onRequestPermissionsResult().CONFERENCE_ENABLE --> $grant.")

                mIsRxPermissions = false

                if (grant) {
                    onCreateViewJoinConference()
                }
                else {
                    processConferenceEnable(false)
                }
            }
        }
    }

    /**
     * The foreground service learns of the action through RxBus, together with this call's
     * conference id.
     */
    private fun sendEventToForegroundService(action: ForegroundService.CallActions) {
        RxBus.getInstance().send(
            CallRequestEvent(
                action,
                CallEngine.GetInstance().GetConferenceId()
            )
        )
    }

    /**
     * Window flags let the call show over the lock screen and keep the display on. The wake lock
     * is created once and held for 2000 ms, so it releases itself even if onStop never runs.
     */
    private fun screenOn() {
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // FLAG_SECURE follows the room's safeChat setting, so the window content is blocked from
        // screenshots and screen capture only in a safe chat.
        setSecureScreen(safeChat)

        if (mScreenLock == null) {
            val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
            mScreenLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK or
                    PowerManager.ACQUIRE_CAUSES_WAKEUP, "com.r7.ucall.ui.call:MeetingActivity")
        }
        mScreenLock?.acquire(2000)
    }

    /**
     * Builds the main sheet's options from current state. Record, hand, share, reactions, add and
     * settings each follow their own role, call type and feature-flag rules.
     */
    private fun getBottomSheetParameters() : MeetingBottomSheetDialogParameters {
        val params = MeetingBottomSheetDialogParameters().also {
            it.type = MeetingBottomSheetDialogType.Default

            it.connectionQuality =
                MeetingBottomSheetDialogParameters.Visibility.Enable

            // Private calls hide go-to-chat when any user has type 2 or 3.
            it.goToChat =
                if (CallEngine.GetInstance().IsConferencePrivate() && CallEngine.GetParticipantsList().usersList.any { user ->
                        user.type == 2 || user.type == 3
                }) {
                    MeetingBottomSheetDialogParameters.Visibility.Hide
                } else {
                    MeetingBottomSheetDialogParameters.Visibility.Enable
                }

            // Record is offered to role 1 or in non-"conference" calls. Private calls hide it when
            // any user has type 2 or 3, and Active marks a running recording.
            if (CallEngine.GetParticipantsList().GetMeInfo()?.role == 1 || !CallEngine.GetInstance().GetConferenceCallType().equals("conference")) {
                if (CallEngine.GetInstance().IsConferencePrivate()) {
                    if (CallEngine.GetParticipantsList().usersList.find { user ->
                            2 == user.type || 3 == user.type } == null) {
                        it.isEnableRecord =
                            if (recordState == RecordState.Recording) {
                                MeetingBottomSheetDialogParameters.Visibility.Active
                            } else {
                                MeetingBottomSheetDialogParameters.Visibility.Enable
                            }
                    }
                    else {
                        it.isEnableRecord = MeetingBottomSheetDialogParameters.Visibility.Hide
                    }
                }
                else {
                    it.isEnableRecord =
                        if (recordState == RecordState.Recording) {
                            MeetingBottomSheetDialogParameters.Visibility.Active
                        } else {
                            MeetingBottomSheetDialogParameters.Visibility.Enable
                        }
                }
            }
            else {
                it.isEnableRecord = MeetingBottomSheetDialogParameters.Visibility.Hide
            }

            // Hands need the enterprise flag and a typeUnion other than 1. Active means the own
            // hand is raised.
            it.isHandRaised =
                if (MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_HANDS_RAISING")) {
                    if (conferenceCallReceived?.confInfo?.typeUnion != 1) {
                        if (CallEngine.GetStatesModel().handState == CallState.HandState.HandRaise)
                            MeetingBottomSheetDialogParameters.Visibility.Active
                        else
                            MeetingBottomSheetDialogParameters.Visibility.Enable
                    }
                    else
                        MeetingBottomSheetDialogParameters.Visibility.Hide
                } else {
                    MeetingBottomSheetDialogParameters.Visibility.Hide
                }

            CallEngine.GetParticipantsList().GetMeInfo().let { user ->
                if (CallEngine.GetInstance().IsConferenceGroup() && CallEngine.GetInstance().GetConferenceCallType() == "conference" && user?.role == 3 && user?.isTempSpeaker == 0)
                    it.isEnabledDemonstration = MeetingBottomSheetDialogParameters.Visibility.Hide
                else
                    it.isEnabledDemonstration =
                        if (ScreenDemonstrationEngine.GetInstance().screenDemonstrationState == ScreenDemonstrationEngine.ScreenDemonstrationState.Enable)
                            MeetingBottomSheetDialogParameters.Visibility.Active
                        else
                            MeetingBottomSheetDialogParameters.Visibility.Enable
            }

            it.isOnlySound =
                if (CallEngine.GetStatesModel().onlySound.value == true)
                    MeetingBottomSheetDialogParameters.Visibility.Active
                else
                    MeetingBottomSheetDialogParameters.Visibility.Enable

            // Group calls hide reactions unless the room enables them with 1. Otherwise they show
            // only when the reaction set has a value.
            it.isReactionsAvalible = if (isConferenceGroup &&
                !(CallEngine.GetStatesModel()
                    ?.recentModelLiveData?.value?.room?.enableCallReactions == 1)
                    ) {
                MeetingBottomSheetDialogParameters.Visibility.Hide
            } else {
                if (CallEngine.GetStatesModel()
                        ?.reactionsInCall?.value != null
                ) {
                    MeetingBottomSheetDialogParameters.Visibility.Enable
                } else {
                    MeetingBottomSheetDialogParameters.Visibility.Hide
                }
            }

            // Adding members is offered only in private calls with no user of type 2, 3 or 4.
            it.isAddParticipiantAvalible =
                if (CallEngine.GetInstance().IsConferencePrivate() && null == CallEngine.GetParticipantsList().usersList.find { user ->
                        4 == user.type || 2 == user.type || 3 == user.type
                    }
                ) {
                    MeetingBottomSheetDialogParameters.Visibility.Enable
                }
                else {
                    MeetingBottomSheetDialogParameters.Visibility.Hide
                }

            it.settings =
                if (CallEngine.GetInstance().IsConferenceGroup() && Const.RoomUserStatus.isAdmin(
                        myStatus
                    )
                ) {
                    MeetingBottomSheetDialogParameters.Visibility.Enable
                } else {
                    MeetingBottomSheetDialogParameters.Visibility.Hide
                }
        }

        return params
    }

    /**
     * Only the main sheet is refreshed. The settings sheet keeps the options it was opened with.
     */
    fun updateBottomSheetDialog() {
        if (currentMeetingBottomSheetDialog?.getType == MeetingBottomSheetDialogType.Default) {
            currentMeetingBottomSheetDialog?.updateParameters(
                getBottomSheetParameters()
            )
        }
    }

    /**
     * Does nothing while a sheet is open, so two sheets never stack.
     */
    fun openBottomSheetDialog() {
        val params = getBottomSheetParameters()

        if (currentMeetingBottomSheetDialog == null) {
            currentMeetingBottomSheetDialog = getMeetingBottomSheetDialog(
                params
            )

            currentMeetingBottomSheetDialog?.show(
                supportFragmentManager,
                "[MeetingBottomSheetDialog]"
            )
        }
    }

    /**
     * Closes the main sheet and opens the settings sheet in its place. Streaming is Active when
     * the live badge is visible, and turn-off-all needs the enterprise flag, a group call and role
     * 1.
     */
    fun openBottomSheetDialogSettings() {
        currentMeetingBottomSheetDialog?.dismiss()

        val params = MeetingBottomSheetDialogParameters().also {
            it.type = MeetingBottomSheetDialogType.Additional
            it.title = getString(R.string.settings)
            it.isStreaming =
                if (MainApp.enterpriseSharedPreferences.getCustomBoolean(
                        "SUPPORT_SOCIAL_MEDIA_STREAMS") && CallEngine.GetInstance().IsConferenceGroup() && Const.RoomUserStatus.isAdmin(
                        myStatus)) {

                    if (mBinding?.commonLive?.isVisible == true)
                        MeetingBottomSheetDialogParameters.Visibility.Active
                    else
                        MeetingBottomSheetDialogParameters.Visibility.Enable
                } else {
                    MeetingBottomSheetDialogParameters.Visibility.Hide
                }

            it.turnOffAllEnabled =
                if (MainApp.enterpriseSharedPreferences.getCustomBoolean(
                        "SUPPORT_CONTROL_ALL_CAMERA_AND_MICROPHONE")
                    && CallEngine.GetInstance().IsConferenceGroup()
                    && CallEngine.GetParticipantsList().GetMeInfo()?.role == 1)
                    MeetingBottomSheetDialogParameters.Visibility.Enable
                else
                    MeetingBottomSheetDialogParameters.Visibility.Hide
        }

        currentMeetingBottomSheetDialog = getMeetingBottomSheetDialog(
            params
        )

        currentMeetingBottomSheetDialog?.show(
            supportFragmentManager,
            "[MeetingBottomSheetDialog]"
        )
    }

    override fun addListenerTheme() {}
    override fun settingTheme() {}
    /**
     * Sends each sheet action to its handler. Dismissing the sheet clears the stored reference so
     * a new one can open.
     */
    private fun getMeetingBottomSheetDialog(params: MeetingBottomSheetDialogParameters): MeetingBottomSheetDialog {
        val dialog = MeetingBottomSheetDialog.newInstance(
            params
        ) { action ->
            when (action) {
                ICallActions.CallAction.OnGoToChatClick -> goToChat()
                ICallActions.CallAction.OnRecordClick -> onRecordClick()
                ICallActions.CallAction.OnDemonstrationClick -> onScreenDemonstration()
                ICallActions.CallAction.OnOnlySoundClick -> onChangeParticipantVideoClick()
                ICallActions.CallAction.OnHandClick -> onSwitchRaisedHand()
                ICallActions.CallAction.OnSendReactionClick -> mFragmentCall.showReactionsPanel()
                ICallActions.CallAction.OnConnectionQualityClick -> onConnectionQuality()
                ICallActions.CallAction.OnAddMemberClick -> addParticipant()
                ICallActions.CallAction.OnDisableAllMicrophones -> onTurnOffAllMicrophoneClick()
                ICallActions.CallAction.OnDisableAllCameras -> onTurnOffAllCamera()
                ICallActions.CallAction.OnStreamingClick -> onStreamings()
                ICallActions.CallAction.OnSettingsClick -> goBottomSheetSettings()
                else -> {}
            }
        }

        dialog.onDismissListener = {
            currentMeetingBottomSheetDialog = null
        }

        return dialog
    }

    private fun goBottomSheetSettings() {
        openBottomSheetDialogSettings()
    }

    private fun goToChat() {
        CallEngine.GetStatesModel()?.recentModelLiveData?.value?.let { recentModel ->
            startActivity(ChatActivity.newIntentWithRecentModel(this@MeetingActivity, recentModel, null))
        }
    }

    /**
     * Media-button broadcasts end the call on key release, whereas onKeyDown acts on key press.
     * Both routes go to sendCancelCall, which runs only once.
     */
    inner class MediaButtonReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            LogCS.d("[MeetingActivity]", "MediaButtonReceiver.onReceive(): $intent")
            val strAction = intent?.action
            if (MediaSessionHelper.MEDIA_BUTTON_EVENT == strAction) {
                val event = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    intent?.getParcelableExtra(Intent.EXTRA_KEY_EVENT, KeyEvent::class.java)
                else intent?.getParcelableExtra<Parcelable>(Intent.EXTRA_KEY_EVENT) as? KeyEvent
                val nKeyCode = event?.keyCode
                val nAction = event?.action
                LogCS.d("[MeetingActivity]", "MEDIA_BUTTON. nKeyCode = $nKeyCode. nAction: $nAction")

                if (nAction == KeyEvent.ACTION_DOWN && (nKeyCode == null || nKeyCode != KeyEvent.KEYCODE_VOLUME_DOWN) && nKeyCode != null) {
                }

                if (nAction == KeyEvent.ACTION_UP &&
                    (nKeyCode == KeyEvent.KEYCODE_HEADSETHOOK ||
                            nKeyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ||
                            nKeyCode == KeyEvent.KEYCODE_MEDIA_STOP ||
                            nKeyCode == KeyEvent.KEYCODE_MEDIA_NEXT ||
                            nKeyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS ||
                            nKeyCode == KeyEvent.KEYCODE_MEDIA_PLAY ||
                            nKeyCode == KeyEvent.KEYCODE_MEDIA_PAUSE)
                ) {
                    LogCS.d("[MeetingActivity]", "MEDIA_BUTTON --> sendCancelCall()")
                    sendCancelCall()
                }
            }
        }
    }

    /**
     * Actions may arrive together from the service. A missing conference id matches any call,
     * while a present one must equal chatId.
     */
    inner class ForegroundServiceReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            LogCS.d("[MeetingActivity]", "ForegroundServiceReceiver --> ${intent?.action}")

            if (intent?.action.equals(ForegroundService.CHANNEL_CALL_CONFERENCE)) {
                processChangeConferenceMode(false)
            }

            if (intent?.action.equals(ForegroundService.CHANNEL_CALL_CANCEL)) {
                val confId = intent?.getStringExtra("confId")
                if (confId == null || chatId == confId) {
                    LogCS.d("[MeetingActivity]", "ForegroundServiceReceiver --> sendCancelCall(). ConfId: $confId")
                    sendCancelCall()
                }
            }
            if (intent?.action.equals(ForegroundService.REQUEST_SCREEN_DEMONSTRATION_STOP)) {
                val confId = intent?.getStringExtra("confId")
                if (confId == null || chatId == confId) {
                    LogCS.d("[MeetingActivity]", "ForegroundServiceReceiver --> requestScreenDemonstrationStop(). ConfId: $confId")
                    requestScreenDemonstrationStop()
                }
            }
        }
    }

    /**
     * Neither override calls the superclass, so this activity writes no instance state and
     * restores none.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {}
    override fun onSaveInstanceState(outState: Bundle) {}

    fun onToggleScreenClick() {}
    override fun onCallOutputSelect() {}

    /**
     * With the user's camera on, the camera follows the screen state, turning off when the screen
     * goes dark and back on after. Orientation changes reset zoom and rebuild the main layout.
     */
    inner class ProximityBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent?.hasExtra("PARAM_SCREEN_STATE") == true)
            {
                LogCS.d("[MeetingActivity]", "ProximityBroadcastReceiver --> PARAM_SCREEN_STATE")
                if (videoEnabledStore)
                    processVideoEnable(ProximityScreenControl.GetInstance().IsScreeOn())
            }
            if (intent?.hasExtra("PARAM_DEVICE_ORIENTATION") == true)
            {
                LogCS.d("[MeetingActivity]", "ProximityBroadcastReceiver --> PARAM_DEVICE_ORIENTATION")
                // при смене ориентации устройства всегда сбрасываем зум на дефолтный
                // и собираем (меняем) размер раскладки
                mMainContainer.ResetZoom(true)
                mMainContainer.ProcessChangeScreenOrientation()
            }
        }
    }

    /**
     * Going to the background saves the microphone choice and mutes if audio focus is not held.
     * Returning turns the microphone back on if it was on before, then restarts a camera with no
     * known signal.
     */
    inner class StateServiceReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            LogCS.d("[MeetingActivity]", "StateServiceReceiver: ${intent?.action}")
            when (intent?.action) {
                "APPLICATION_TO_FOREGROUND" -> {
                    LogCS.d("[MeetingActivity]", "StateServiceReceiver. APPLICATION_TO_FOREGROUND")

                    if (audioEnabledStore && !CallEngine.GetStatesModel().audioEnabled) {
                        LogCS.d("[MeetingActivity]", "StateServiceReceiver. APPLICATION_TO_FOREGROUND --> ToggleMicrophone")
                        onToggleMicrophoneClick()
                        audioEnabledStore = CallEngine.GetStatesModel().audioEnabled
                    }
                    processVideoReenable()
                }
                "APPLICATION_TO_BACKGROUND" -> {
                    LogCS.d("[MeetingActivity]","StateServiceReceiver. APPLICATION_TO_BACKGROUND")
                    audioEnabledStore = CallEngine.GetStatesModel().audioEnabled
                    //раньше поставили на паузу звук--> также приостановим и микрофон
                    if (AudioFocusHelper.GetInstance().GetAudioFocusState() != AudioManager.AUDIOFOCUS_GAIN
                        && CallEngine.GetStatesModel().audioEnabled) {
                        LogCS.d("[MeetingActivity]","StateServiceReceiver. APPLICATION_TO_BACKGROUND --> ToggleMicrophone")
                        onToggleMicrophoneClick()
                    }
                }
            }
        }
    }

    /**
     * Gaining focus turns back on a microphone muted by a loss. Losing focus saves the choice, and
     * mutes only while the app is in the background.
     */
    inner class SelectAudioFocusReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            LogCS.d("[MeetingActivity]", "SelectAudioFocusReceiver.onReceive(): $intent")
            when ( intent?.action ) {
                AudioFocusHelper.AUDIOFOCUS_CHANGE -> {
                    val focusChange = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        intent.getIntExtra(AudioFocusHelper.EXTRA_FOCUS_CHANGE, AudioManager.AUDIOFOCUS_NONE)
                    else
                        intent.getIntExtra(AudioFocusHelper.EXTRA_FOCUS_CHANGE, AudioManager.AUDIOFOCUS_NONE)

                    if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                        LogCS.d("[MeetingActivity]", "SelectAudioFocusReceiver. AUDIOFOCUS_GAIN")

                        //раньше поставили на паузу микрофон--> возьмем под контроль и включим
                        if (audioEnabledStore && !CallEngine.GetStatesModel().audioEnabled) {
                            LogCS.d("[MeetingActivity]","SelectAudioFocusReceiver(). AUDIOFOCUS_GAIN --> ToggleMicrophone")
                            onToggleMicrophoneClick()
                            audioEnabledStore = CallEngine.GetStatesModel().audioEnabled
                        }
                    }
                    else {
                        LogCS.d("[MeetingActivity]", "SelectAudioFocusReceiver. AUDIOFOCUS_LOSS_???")
                        audioEnabledStore = CallEngine.GetStatesModel().audioEnabled

                        if ( ApplicationStateManager.IsApplicationActive() ) {
                            LogCS.d("[MeetingActivity]", "SelectAudioFocusReceiver. Appl is Foreground --> SKIP")
                        }
                        else {
                            if (CallEngine.GetStatesModel().audioEnabled) {
                                LogCS.d("[MeetingActivity]","SelectAudioFocusReceiver. AUDIOFOCUS_LOSS --> ToggleMicrophone")
                                onToggleMicrophoneClick()
                            }
                        }
                    }
                }
            }
        }
    }
}
