package com.r7.ucall.ui.call.call

import android.content.Intent
import android.media.projection.MediaProjection
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.Observer
import com.dallevan.api.sdk.Camera
import com.dallevan.api.sdk.Me
import com.dallevan.api.sdk.Microphone
import com.dallevan.api.sdk.MindSDK
import com.dallevan.api.sdk.Participant
import com.dallevan.api.sdk.Screen
import com.dallevan.api.sdk.Session
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityMeetingBinding
import com.r7.ucall.models.MainApplicationInfo
import com.r7.ucall.models.conference.ConferenceCallInfo
import com.r7.ucall.models.conference.ConferenceCallReceived
import com.r7.ucall.models.conference.ConferenceMediaTarget
import com.r7.ucall.models.conference.ConferenceParticipantMediaChanged
import com.r7.ucall.models.events.MyConferenceCallOutgoing
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.call.CallPermissions
import com.r7.ucall.ui.call.call.interfaces.OnViewCreatedHandler
import com.r7.ucall.ui.call.call.meeting_fragments.MeetingActivityFragmentCall
import com.r7.ucall.ui.call.call.meeting_quality_statistics.MeetingSignalLevel
import com.r7.ucall.ui.call.screen_demonstration.ScreenDemonstrationEngine
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.utils.ApplicationStateManager
import com.r7.ucall.utils.CountUpTimer
import com.r7.ucall.utils.ForegroundService
import com.r7.ucall.utils.HandRaisedNotification
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.RxBus

class MeetingActivity : BaseActivity(), MeetingCallsMenuDialogFragment.CallOutputSelect,
    OnViewCreatedHandler {

    private var mBinding: ActivityMeetingBinding? = null

    private var applicationInfoObserver: Observer<MainApplicationInfo>? = null
    private var mIsIncomingCall = false

    private var mIsPhoneCall = false
    private var conferenceCallReceived: ConferenceCallReceived? = null
    private var participantId: String? = null
    private var participantToken: String? = null
    private var mMe: Me? = null
    private var mMicrophone: Microphone? = null
    private var mCamera: Camera? = null
    private var mScreen: Screen? = null
    private val handRaisedNotification: HandRaisedNotification = HandRaisedNotification()
    val mFragmentCall: MeetingActivityFragmentCall = MeetingActivityFragmentCall()
    private var videoEnabledStore = false

    private var chatId: String? = null

    var mCallTimer: CountUpTimer? = null
    private var mCallTimerTime: Long = 0
    private var mVideoState: Boolean? = null
    private var mAudioState: Boolean? = null
    private var mIsConferenceFinished = false
    private var mIsApplicationActive: Boolean = false
    private var mSession: Session? = null

    /**
     * Teardown is posted to the main thread, so it can be called from any thread. Only the first
     * call runs; later calls see mIsConferenceFinished and return.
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
            // Exceptions here are swallowed so the activity still finishes. One throwing release
            // skips the releases after it in this block.
            try {
                if (mSession != null) {
                    // The listener is cleared before leaving the session so that no session
                    // callbacks arrive while teardown is under way.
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
            if (applicationInfoObserver != null)
                getViewModel().applicationInfo.removeObserver(applicationInfoObserver!!)
            mCallTimer?.stop()
            // The timer base is kept before the timer is dropped.
            mCallTimerTime = mCallTimer?.base ?: 0
            mCallTimer = null

            // The activity is excluded from recents before it finishes, so no ended meeting entry
            // is left there.
            ApplicationSettings.mMeetingActivity?.excludeActivityFromResents()

            finishAndRemoveTask()
        }
    }

    private fun processChangeConferenceMode(fUserToggle: Boolean) {
        LogCS.d("[MeetingActivity]", "processChangeConferenceMode($fUserToggle)")
        // Only a user toggle with video on moves the main view to the local participant. Internal
        // refreshes keep the current selection.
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

    private fun processConferenceEnable(fEnable: Boolean) {
        LogCS.d("[MeetingActivity]", "processConferenceEnable($fEnable)")
        // A disable request, or a missing received call, ends the conference.
        if (fEnable && (conferenceCallReceived != null)) {
            if (CallEngine.GetInstance().IsConference()) {
                LogCS.d(
                    "[MeetingActivity]",
                    "processConferenceEnable($fEnable) --> IsConference() true"
                )
                return
            }

            // Only outgoing calls announce themselves. Incoming calls are answered elsewhere.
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
        // Only UNKNOWN triggers a restart. Any measured level leaves the camera alone.
        val signalLevel = MeetingSignalLevel.getSignalLevelForSummary(mMe, null)
        LogCS.d("[MeetingActivity]", "onResume() --> VideoSignal: $signalLevel")
        // No video signal known: restart the camera
        if (signalLevel === MeetingSignalLevel.SignalLevel.UNKNOWN) {
            // Turning video off and then on again releases the camera and acquires it again
            // through processSetMediaStream.
            processVideoEnable(false)
            processVideoEnable(true)
        }
    }

    private var mIsRxPermissions: Boolean = false
    private lateinit var mVideoContainer: VideoContainerHandle
    private lateinit var mMainContainer: MainContainerHandle

    /**
     * This is synchronized with the screen-share blocks that lock on this activity, so camera,
     * microphone and screen changes never interleave.
     */
    @Synchronized
    fun processSetMediaStream() {
        try {
            if (mConference == null) return
            val checkAudio = CallPermissions.checkAudio(this)
            // Audio permission is checked first. If it is missing while audio is on, the method
            // requests it (code 1) and stops there. Video permission (code 2) is only asked for on
            // a later pass.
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
            var fAudioEnabled =
                CallEngine.GetStatesModel().audioEnabled && checkAudio
            // Video is off whenever screen sharing is not Disable, which covers both Request and
            // Enable.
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

            // A null state means nothing has been applied yet, so the first call always acquires
            // or releases. After that, only a change triggers work.
            if ((mAudioState == null) || (mAudioState!! != fAudioEnabled)) {
                LogCS.d("[MeetingActivity]", "processSetMediaStream(). --> Change Audio")
                mAudioState = fAudioEnabled
                if (fAudioEnabled) {
                    // The failure handler may run after this method has returned. It stores false,
                    // so a later call with audio on sees a difference and tries to acquire again.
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
                    // Same retry rule as audio: a failed acquire stores false so the next call
                    // retries.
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
            if (mMe != null) {
                processParticipantMediaChanged(mMe)
                // Streaming flags are sent as 1 or 0, with primary media first and secondary
                // (screen) media second.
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

    private fun processSwitchToParticipantWithSecondaryMedia(participant: Participant?) {
        LogCS.d("[MeetingActivity]", "processSwitchToParticipantWithSecondaryMedia()")

        // Switching happens only when the participant that changed is the one in the main view.
        // Otherwise the user's current choice stays.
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

    fun requestScreenDemonstrationStart() {
        LogCS.d("[MeetingActivity]", "requestScreenDemonstrationStart()")
        if (mConference == null) return

        // The state is set to Request before video is turned off, so processSetMediaStream already
        // treats video as unavailable.
        ScreenDemonstrationEngine.GetInstance()
            .setScreenDemonstrationState(ScreenDemonstrationEngine.ScreenDemonstrationState.Request)
        // The earlier video setting is kept so it can be restored when sharing is denied or
        // stopped. Example: video on, then share, then stop, and video comes back on.
        videoEnabledStore = CallEngine.GetStatesModel().videoEnabled
        if (CallEngine.GetStatesModel().videoEnabled) {
            CallEngine.GetStatesModel().videoEnabled = false
            processSetMediaStream()
        }
        ScreenDemonstrationEngine.GetInstance().requestScreenDemonstrationStart()
    }

    fun requestScreenDemonstrationStop() {
        LogCS.d("[MeetingActivity]", "requestScreenDemonstrationStop()")
        try {
            synchronized(this) {
                // The secondary stream is detached before the screen capturer is released.
                mMe?.setSecondaryMediaStream(null)
                if (mScreen != null) mScreen?.release()
            }
        } catch (ignored: Exception) {
        }
        ScreenDemonstrationEngine.GetInstance().requestScreenDemonstrationStop()
    }

    fun processScreenDemonstrationStart(
        pScreenCapturePermissionData: Intent?,
        pMediaProjectionCallback: MediaProjection.Callback
    ) {
        LogCS.d(
            "[MeetingActivity]",
            "processScreenDemonstrationStart(). pScreenCapturePermissionData=$pScreenCapturePermissionData"
        )
        // A null permission intent means screen capture was not granted. Sharing returns to
        // Disable and the saved video setting is restored.
        if ((pScreenCapturePermissionData != null)) {
            try {
                synchronized(this) {
                    // The screen stream has no audio track. It is attached as the secondary stream
                    // before capture is acquired.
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
            }
            // The state becomes Enable even if creating or acquiring the stream threw, because
            // those errors are swallowed above.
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

    fun processScreenDemonstrationStop() {
        LogCS.d("[MeetingActivity]", "processScreenDemonstrationStop()")
        try {
            synchronized(this) {
                // The stream is detached before release, as in requestScreenDemonstrationStop.
                mMe?.setSecondaryMediaStream(null)
                if (mScreen != null) {
                    mScreen?.release()
                }
            }
        } catch (ignored: Exception) {
        }
        ScreenDemonstrationEngine.GetInstance()
            .setScreenDemonstrationState(ScreenDemonstrationEngine.ScreenDemonstrationState.Disable)
        // Video is switched back on only if it was on when sharing was requested. Otherwise the
        // current setting is kept.
        if (videoEnabledStore) {
            CallEngine.GetStatesModel().videoEnabled = true
        }
        processSetMediaStream()
        ScreenDemonstrationEngine.sendBroadcastNotifyScreenDemonstrationStop(this, chatId)
    }

    private lateinit var mMeetingFloatWindow: MeetingFloatWindow

    private lateinit var mUserStatusObserver: Observer<Int?>

    /**
     * observeForever is not tied to a lifecycle, so every start needs a matching
     * observeUserStatusStop.
     */
    private fun observeUserStatusStart() {
        CallEngine.GetStatesModel().getMyStatus().observeForever(mUserStatusObserver)
    }

    private fun observeUserStatusStop() {
        CallEngine.GetStatesModel().getMyStatus().removeObserver(mUserStatusObserver)
    }

}
