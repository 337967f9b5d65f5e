package com.r7.ucall.ui.call.call

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dallevan.api.sdk.MediaStream
import com.dallevan.api.sdk.MindSDK
import com.dallevan.api.sdk.Participant
import com.dallevan.api.sdk.Session
import com.dallevan.api.sdk.SessionOptions
import com.r7.ucall.R
import com.r7.ucall.models.MainApplicationInfo
import com.r7.ucall.models.conference.ConferenceParticipantInfo
import com.r7.ucall.models.events.UserUpdate
import com.r7.ucall.socket.SocketManager
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.call.call.interfaces.OnViewCreatedHandler
import com.r7.ucall.ui.call.screen_demonstration.ScreenDemonstrationEngine
import com.r7.ucall.utils.LogCS
import com.r7.ucall.widget.NonSwipeViewPager
import java.util.Base64
import java9.util.concurrent.CompletableFuture

// Part of MeetingActivity: the conference join and the call teardown handling.
// Members used here but declared in other parts:
//   private val viewModel: MeetingViewModel
//   private val mConference: Conference?
//   private fun startCallTimer()
//   private fun handleConferenceParticipantsList()
//   fun finishConference()
//   private fun processChangeConferenceMode(fUserToggle: Boolean)
//   @Synchronized fun processSetMediaStream()
//   private fun processParticipantMediaChanged(participant: Participant)
//   fun requestScreenDemonstrationStart()
//   private fun updateConferenceInfo()
//   fun updateParticipantMicrophoneView()
//   private fun highlightSpeakersInit()
class MeetingActivity : BaseActivity(), MeetingCallsMenuDialogFragment.CallOutputSelect, OnViewCreatedHandler {

    //region FIELD
    private val TAG = "[MeetingActivity]"

    var showHandRaisedUsersToAll = 0
        private set

    private var applicationInfoObserver: Observer<MainApplicationInfo>? = null
    //endregion

    //region DATA
    private lateinit var mMeetingFloatWindow: MeetingFloatWindow
    //endregion

    private fun handleConferenceSpotliteParticipant(szConferenceId: String?, szUserId: String?) {
        LogCS.d(TAG, "handleConferenceSpotliteParticipant($szConferenceId, $szUserId)")
        // Events for any conference other than the current chat are ignored.
        if (chatId != szConferenceId) {
            LogCS.d(TAG, "handleConferenceSpotliteParticipant() --> Invalid szConferenceId")
            return
        }

        // Unknown users are ignored; a known user is selected in both containers by the Mind id,
        // not by the user id given.
        val _info: ConferenceParticipantInfo? = CallEngine.GetParticipantsList().GetParticipantInfoByUserId(szUserId)
        if (_info == null) {
            LogCS.d(TAG, "handleConferenceSpotliteParticipant() --> Invalid szUserId")
            return
        }

        mMainContainer.SelectParticipant(_info.MindUserId)
        mVideoContainer.SelectParticipant(_info.MindUserId)
        mMeetingFloatWindow.ProcessChangeConferenceMode()
    }

    private fun handleConferenceMoved(szConferenceId: String?) {
        LogCS.d(TAG, "handleConferenceMoved($szConferenceId)")
        if (chatId != szConferenceId) {
            LogCS.d(TAG, "handleConferenceMoved() --> Invalid szConferenceId")
            return
        }

        CallEngine.GetStatesModel().participantMicrophoneState = (true)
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
        // After a move the conference counts as a group from here on, before the info and mode are
        // refreshed.
        mIsConferenceGroup = true
        updateConferenceInfo()
        highlightSpeakersInit()
        processChangeConferenceMode(false)
    }

    fun handleUserUpdated(vUserUpdate: UserUpdate) {
        // Updates for users who are not in the participant list are ignored.
        val _info: ConferenceParticipantInfo? = CallEngine.GetParticipantsList().GetParticipantInfoByUserId(vUserUpdate._id)
        if (_info == null) {
            return
        }
        CallEngine.GetParticipantsList().RequestParticipantsList(0)
    }

    private fun processJoinParticipant(participant: Participant?) {
        LogCS.d(TAG, "processJoinParticipant(" + participant?.getName() + ")")
        CallEngine.GetParticipantsList().ParticipantJoin(participant, participant == mMe)
        mMainContainer.ParticipantJoin(participant)
        mVideoContainer.ParticipantJoin(participant)
        updateConferenceInfo()
        // The UI below changes only once participantJoinedValue reports a join.
        if (CallEngine.GetParticipantsList().participantJoinedValue) {
            // The call timer starts here only for outgoing calls, and the call status line is
            // hidden at the same time.
            if (!mIsIncomingCall) {
                startCallTimer()
                mFragmentCall.binding?.callStatus?.setVisibility(View.GONE)
            }

            mBinding?.ivMembers?.setVisibility(if (CallEngine.GetInstance().IsConferencePrivate()) View.INVISIBLE else View.VISIBLE)
            mFragmentMicrophone.binding?.microphoneSwipeContent?.setVisibility(View.VISIBLE)
            mFragmentCall.binding?.callSwipeContent?.setVisibility(View.VISIBLE)

            mBinding?.mainContent?.setAllowedSwipeDirection(NonSwipeViewPager.SwipeDirection.ALL)
            processChangeConferenceMode(false)
            // A participant who is already sharing secondary video is selected in both containers
            // as soon as they join.
            if (participant != null && participant.isStreamingSecondaryVideo()) {
                val sId: String = participant.getId()
                mMainContainer.SelectParticipant(sId)
                mVideoContainer.SelectParticipant(sId)
                processParticipantMediaChanged(participant)
            }
            if (CallEngine.GetInstance().IsConferencePrivate()) {
                // In private conferences, microphone view updates stay off until 2000 ms after the
                // join, and then get one refresh.
                Handler(Looper.getMainLooper()).postDelayed({
                    mIsUpdateParticipantMicrophoneViewEnable = true
                    updateParticipantMicrophoneView()
                }, 2000L)
            }
        }
    }

    private fun processExitParticipant(participant: Participant?) {
        LogCS.d(TAG, "processJoinParticipant(" + participant?.getName() + ")")
        CallEngine.GetParticipantsList().ParticipantExit(participant)
        mMainContainer.ParticipantExit(participant)
        mVideoContainer.ParticipantExit(participant)
        processChangeConferenceMode(false)
    }

    private fun performJoinConference(nAttempt: Int) {
        LogCS.d(TAG, "performJoinConference($nAttempt)")
        // Both the participant id and the token are needed; without either the join is never
        // tried.
        if (participantId.isNullOrEmpty() || participantToken.isNullOrEmpty()) {
            LogCS.d(TAG, "performJoinConference($nAttempt) --> participant is NULL")
            return
        }
        // A null conferenceId counts as empty and also stops the join.
        if ("".equals(conferenceId.orEmpty())) {
            LogCS.d(TAG, "performJoinConference($nAttempt) --> conferenceId is EMPTY")
            return
        }
        // Drop the observer from a previous attempt first; otherwise each retry would leave one
        // more observer, and each would start its own join when application info arrives.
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
            // java.util.Base64 exists only from API 26, so on older devices STUN and TURN stay
            // empty and the session is opened without either.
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
            var sUrl: String = applicationInfo.url
            // Adds a slash only when one is missing, so base "host" or "host/" with applicationId
            // "app" and conferenceId "c1" both give "host/app/c1".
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
            future.thenAccept { session: Session? ->
                    LogCS.d(TAG, "performJoinConference($nAttempt) --> Accept conference: $chatId")
                    mSession = session
                    mSession?.setListener(mMindListener)
                    CallEngine.GetInstance().Conference = mSession?.getConference()
                    mMe = mConference?.getMe()
                    mMainContainer.ConferenceJoin()
                    mVideoContainer.ConferenceJoin()
                    val stream: MediaStream = MindSDK.createMediaStream(mMicrophone, mCamera)
                    mMe?.setMediaStream(stream)

                    // Our own participant is registered with the isMe flag before any remote
                    // participant is replayed.
                    CallEngine.GetParticipantsList().ParticipantJoin(mMe, true)
                    mMainContainer.ParticipantJoin(mMe)
                    mVideoContainer.ParticipantJoin(mMe)
                    processSetMediaStream()
                    if (ScreenDemonstrationEngine.GetInstance().getScreenDemonstrationState() == ScreenDemonstrationEngine.ScreenDemonstrationState.Enable) {
                        requestScreenDemonstrationStart()
                    }
                    // A null or empty participant list skips the loop; otherwise every participant
                    // already in the conference goes through the normal join path.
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
                    // Attempts below 2 retry, so a first call with 0 tries to join three times in
                    // all. The retry is posted to the main looper instead of being called from
                    // inside the failure callback.
                    if (nAttempt < 2) {
                        Handler(Looper.getMainLooper()).post {
                            performJoinConference(nAttempt + 1)
                        }
                    } else {
                        // Read before sendCancelCall, which sets mIsConferenceCancelled to true;
                        // reading it afterwards would always give true and the error toast would
                        // never show.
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
                    // exceptionally needs a value for the resulting future; null stands for the
                    // Void result.
                    null
                }
        }
        viewModel.getApplicationInfo().observe(this, applicationInfoObserver!!)
    }

    private fun performRetryConference() {
        LogCS.d(TAG, "performRetryConference()")
        // If someone has already joined, rebind the listener and re-add ourselves and every
        // current participant; otherwise only the media stream is applied again.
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

    private fun processEndCall() {
        val _socket: SocketManager? = SocketManager.getInstance()
        // Ending the call for everyone needs the enterprise socket; without it only a toast is
        // shown and the call stays open.
        if (_socket != null && _socket.isEnterpriseSocketConnect) {
            sendEndCall()
        } else {
            appContext?.let {
                Toast.makeText(it, R.string.error_server_connecting, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun processExitCall() {
        val _socket: SocketManager? = SocketManager.getInstance()
        if (_socket != null && _socket.isEnterpriseSocketConnect) {
            sendCancelCall()
        } else {
            appContext?.let {
                Toast.makeText(it, R.string.error_server_connecting, Toast.LENGTH_SHORT).show()
            }
            // Unlike processEndCall, leaving goes ahead locally even without the enterprise
            // socket; the toast only reports the lost connection.
            sendCancelCall()
        }
    }

    private fun sendEndCall() {
        try {
            // mIsConferenceCancelled is shared with sendCancelCall, so only the first of the two
            // calls does anything. The flag is set before the work runs, so an exception after
            // this point is recorded but the call is never sent again.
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

    fun sendCancelCall() {
        try {
            // Same guard as sendEndCall: repeated calls, including the one from the join failure
            // path, do nothing.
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

}
