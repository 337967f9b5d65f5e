package com.r7.ucall.ui.call.call

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dallevan.api.sdk.Conference
import com.dallevan.api.sdk.Me
import com.dallevan.api.sdk.Participant
import com.dallevan.api.sdk.SessionListener
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.contracts.ParticipantManagementContract
import com.r7.ucall.databinding.ActivityMeetingBinding
import com.r7.ucall.models.conference.ConferenceMediaTarget
import com.r7.ucall.models.conference.ConferenceParticipantExited
import com.r7.ucall.models.conference.ConferenceParticipantJoined
import com.r7.ucall.models.conference.ConferenceParticipantMediaChanged
import com.r7.ucall.models.room_models.RecentModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.call.call.interfaces.OnViewCreatedHandler
import com.r7.ucall.ui.call.call.meeting_fragments.MeetingActivityFragmentCall
import com.r7.ucall.ui.call.call.meeting_fragments.MeetingActivityFragmentMicrophone
import com.r7.ucall.ui.call.screen_demonstration.ScreenDemonstrationEngine
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.HandRaisedNotification
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.bluetooth.AudioFocusHelper
import com.r7.ucall.utils.bluetooth.AudioOutputHelper
import io.reactivex.disposables.CompositeDisposable
import org.kodein.di.android.closestKodein

class MeetingActivity : BaseActivity(), MeetingCallsMenuDialogFragment.CallOutputSelect, OnViewCreatedHandler {

    private val viewModel: MeetingViewModel by viewModels()

    private val handRaisedNotification = HandRaisedNotification(this@MeetingActivity)

    private var mBinding: ActivityMeetingBinding? = null

    /**
     * Starts at 1, the call page position in mFragmentsList.
     */
    private var mCurrentFragment = 1
    private val mFragmentMicrophone = MeetingActivityFragmentMicrophone.newInstance()
    internal val mFragmentCall = MeetingActivityFragmentCall.newInstance()

    var conferenceId = ""
    var chatId = ""
    var szRoomId = ""

    private var mIsConferenceCancelled = false

    /**
     * Read once when the activity is constructed; later engine changes are not reflected here.
     */
    private var audioEnabledStore = CallEngine.GetStatesModel().audioEnabled
    private var videoEnabledStore = CallEngine.GetStatesModel().videoEnabled

    private var users = ArrayList<String>()

    /**
     * -1 means no value has been taken from the room yet.
     */
    private var showHandRaisedUsersToAll = -1

    private var myStatus = 0

    private var safeChat = 0

    private var compositeDisposable = CompositeDisposable()

    override val kodein by closestKodein()

    private var conferenceLayout = "mosaic"

    enum class RecordState {
        NotStarted, Recording, Stopped, WaitRecording, WaitStop;

        companion object {
            /**
             * Maps a stored ordinal back to a state, so entry order is part of the contract:
             * fromInt(1) is Recording, while fromInt(7) or fromInt(-1) falls back to NotStarted
             * instead of throwing.
             */
            fun fromInt(value: Int) = entries.getOrNull(value) ?: NotStarted
        }
    }

    inner class SelectAudioOutputReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            LogCS.d("[MeetingActivity]", "SelectAudioOutputReceiver.onReceive(): $intent")
            val action = intent?.action
            // Requests audio focus again, then lets the float window refresh its mode for the new
            // output.
            if (action == AudioOutputHelper.SELECT_AUDIO_OUTPUT_EVENT) {
                AudioFocusHelper.GetInstance().RequestAudioFocus(3)
                mMeetingFloatWindow.ProcessChangeConferenceMode()
            }
            // The unchanged-output action is recognised but deliberately does nothing.
            if (action == AudioOutputHelper.UNCHANGED_AUDIO_OUTPUT_EVENT) {
                // output unchanged, nothing to do
            }
        }
    }

    private var recordState = RecordState.NotStarted

    private var mMainContainer = MainContainerHandle(this)
    private var mVideoContainer = VideoContainerHandle(this)
    private var mMeetingFloatWindow = MeetingFloatWindow(this)

    private var mSelectAudioOutput = SelectAudioOutputReceiver()
    private var mSelectAudioFocus = SelectAudioFocusReceiver()
    private var mProximityBroadcast = ProximityBroadcastReceiver()
    private var mMediaButton = MediaButtonReceiver()
    private var mForegroundServiceReceiver = ForegroundServiceReceiver()
    private var mStateServiceReceiver = StateServiceReceiver()
    private val mFragmentsList = listOf<Fragment>(
        mFragmentMicrophone,
        mFragmentCall,
    )
    /**
     * Must equal the position of mFragmentCall in mFragmentsList, since page positions are
     * compared against it.
     */
    private val mFragmentCallIndex = 1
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
            // Leaving the call page hides the participants panel so it is not left open
            // off-screen.
            if(mCurrentFragment != mFragmentCallIndex)
                mFragmentCall.showParticipantsPanel(false)
        }
        override fun onPageScrollStateChanged(state: Int) {}
    }

    private var mOldSocketConnectedState = true
    private var mOldInternetConnectedState = true

    /**
     * Activity result launchers are registered as fields because registration must happen before
     * the activity is started.
     */
    private val addParticipantsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {

        }

    private val viewParticipantsListLauncher =
        registerForActivityResult(ParticipantManagementContract()) { result ->
            if (result != null) {
                // If applying the result fails, the title is left as it was but
                // updateConferenceInfo still runs.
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

    private val mMindListener = object : SessionListener {

        override fun onConferenceEnded(conference: Conference) {
            LogCS.d("[MeetingActivity]", "Mind.onConferenceEnded: ${conference.id}")
            // SDK callbacks catch and report to Crashlytics so a failure in local handling does
            // not propagate back into the session listener.
            try {
                finishConference()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        override fun onParticipantJoined(participant: Participant) {
            LogCS.d("[MeetingActivity]", "Mind.onParticipantJoined: ${participant.id}")
            try {
                // Local processing runs first; if it throws, the RxBus event is not sent.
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

        override fun onParticipantMediaChanged(participant: Participant) {
            LogCS.d("[MeetingActivity]", "Mind.onParticipantMediaChanged: ${participant.id}")
            processParticipantMediaChanged(participant)
            // Flags are sent as 1 or 0, primary audio and video first, then secondary audio and
            // video.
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
            // The switch runs only when this participant is no longer streaming secondary video.
            if(!participant.isStreamingSecondaryVideo) {
                processSwitchToParticipantWithSecondaryMedia(participant)
            }
        }

        override fun onMeExpelled(me: Me) {
            LogCS.d("[MeetingActivity]", "Mind.onMeExpelled: ${me.id}")
            try {
                // Expulsion finishes the conference only when mIsConferenceCancelled is set;
                // otherwise it is ignored, and any exception here is dropped without being
                // recorded.
                if (mIsConferenceCancelled) {
                    // finish conference
                    finishConference()
                }
            } catch (e: Exception) {

            }
        }

    }

    private val mUserStatusObserver = Observer<Int> { status ->
        myStatus = status
        // Only an admin in a group conference gets the expanded decline icon on both pages;
        // everyone else gets the plain one.
        if (Const.RoomUserStatus.isAdmin(status) && CallEngine.GetInstance().IsConferenceGroup()) {
            mFragmentMicrophone.binding?.microphoneIvCancel?.setImageResource(R.drawable.ic_decline_expand)
            mFragmentCall.binding?.callIvCancel?.setImageResource(R.drawable.ic_decline_expand)
        } else {
            mFragmentMicrophone.binding?.microphoneIvCancel?.setImageResource(R.drawable.ic_decline)
            mFragmentCall.binding?.callIvCancel?.setImageResource(R.drawable.ic_decline)
        }
        // A plain participant in a group of type "conference" who is not a temporary speaker, that
        // is isTempSpeaker() returns 0, has an active screen demonstration stopped.
        if(CallEngine.GetInstance().IsConferenceGroup() && CallEngine.GetInstance().GetConferenceCallType() == "conference" && Const.RoomUserStatus.isParticipant(status)) {
            if(CallEngine.GetParticipantsList().GetMeInfo()?.isTempSpeaker() == 0
                    && ScreenDemonstrationEngine.GetInstance().getScreenDemonstrationState() == ScreenDemonstrationEngine.ScreenDemonstrationState.Enable) {
                requestScreenDemonstrationStop()
            }
        }
    }

    private val mRecentModelObserver =
        Observer<RecentModel> { recentModel ->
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
                        val currentUser = room.users.find { it.id == UserSingleton.getInstance().user._id }
                        if(currentUser != null) {
                            // Hand-raised notifications are cleared only when the status changes
                            // to a participant status.
                            if(currentUser.status != myStatus && Const.RoomUserStatus.isParticipant(currentUser.status)) {
                                handRaisedNotification.deleteAllNotifications()
                            }
                            // The status is pushed only when it differs from myStatus, avoiding
                            // redundant updates.
                            if(currentUser.status != myStatus) {
                                CallEngine.GetStatesModel().setMyStatus(currentUser.status)
                            }
                        }

                        // The participants list is refreshed only when the room carries a
                        // non-empty user list.
                        CallEngine.GetParticipantsList().RequestParticipantsList(0)
                    }

                    // APP_SETTINGS

                    safeChat = room.safeChat
                    // Re-applied on every room update, so a change to safeChat takes effect while
                    // the meeting is open.
                    setSecureScreen(safeChat)

                    // Without the SUPPORT_HANDS_RAISING setting, showHandRaisedUsersToAll keeps
                    // its initial -1.
                    if(MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_HANDS_RAISING")) {
                        showHandRaisedUsersToAll = room.showHandRaisedUsersToAll
                    }

                }
            }
        }

    internal var mCommonTopContainerIsShow = true

    private val CALL_HIGHLIGHT_SPEAKERS_EXPAND = "CALL_HIGHLIGHT_SPEAKERS_EXPAND"
    private val mHighlightSpeakersBeforeTimeout = 5000
    private var mHighlightSpeakersBefore1 = HighlightSpeakersEntry()
    private var mHighlightSpeakersBefore2 = HighlightSpeakersEntry()
    private var mHighlightSpeakerNow = HighlightSpeakersEntry()
    private var mHighlightSpeakerExpand = true



}
