package com.r7.ucall.ui.call.call

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.dallevan.api.sdk.Me
import com.r7.ucall.models.conference.ConferenceActiveSpeakerRequest
import com.r7.ucall.models.conference.ConferenceAnswerParticipant
import com.r7.ucall.models.conference.ConferenceAnsweredMineAnother
import com.r7.ucall.models.conference.ConferenceCallReceived
import com.r7.ucall.models.conference.ConferenceMediaTarget
import com.r7.ucall.models.conference.ConferenceModifyAllParticipantMedia
import com.r7.ucall.models.conference.ConferenceModifyMedia
import com.r7.ucall.models.conference.ConferenceMoveToRoom
import com.r7.ucall.models.conference.ConferenceMovedEvent
import com.r7.ucall.models.conference.ConferenceParticipantClick
import com.r7.ucall.models.conference.ConferenceParticipantControlRequest
import com.r7.ucall.models.conference.ConferenceParticipantsList
import com.r7.ucall.models.conference.ConferenceSpotliteParticipant
import com.r7.ucall.models.creator.EmitJsonCreator
import com.r7.ucall.models.events.CallCanceledEvent
import com.r7.ucall.models.events.CallExitedEvent
import com.r7.ucall.models.events.CallMineExitedEvent
import com.r7.ucall.models.events.CallRecordParticipant
import com.r7.ucall.models.events.CallRejectedEvent
import com.r7.ucall.models.events.ConferenceStreamingEndedAllEvent
import com.r7.ucall.models.events.ConferenceStreamingEndedEvent
import com.r7.ucall.models.events.ConferenceStreamingStartedEvent
import com.r7.ucall.models.events.GuestsDetectedEvent
import com.r7.ucall.models.events.HandLoweredAllEvent
import com.r7.ucall.models.events.HandRaisingEvent
import com.r7.ucall.models.events.RaisedHandsCounterEvent
import com.r7.ucall.models.events.RoomUpdatedEvent
import com.r7.ucall.models.events.RoomUsersChangedEvent
import com.r7.ucall.models.events.SendCancelCallEvent
import com.r7.ucall.models.events.SetTempSpeakerEvent
import com.r7.ucall.models.events.UnsetTempSpeakerEvent
import com.r7.ucall.models.events.UserUpdate
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.socket.SocketCommand
import com.r7.ucall.socket.SocketManager
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.call.CallState
import com.r7.ucall.ui.call.call.interfaces.OnViewCreatedHandler
import com.r7.ucall.ui.call.call.meeting_quality_statistics.MeetingQualityStatisticsActivity
import com.r7.ucall.ui.call.call.meeting_quality_statistics.MeetingSignalQuality
import com.r7.ucall.ui.call.screen_demonstration.ScreenDemonstrationEngine
import com.r7.ucall.ui.stream.StreamsActivity
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy

/**
 * Meeting screen. It turns bus events for this conference into UI and call-engine updates, and
 * emits conference-wide media requests.
 */
class MeetingActivity : BaseActivity(),
    MeetingCallsMenuDialogFragment.CallOutputSelect,
    OnViewCreatedHandler
{
    // Conference id used to filter most incoming events, and sent as the target of the mute-all
    // requests.
    private var chatId: String? = null
    private var conferenceCallReceived: ConferenceCallReceived? = null
    private var mMe: Me? = null
    private var szRoomId: String? = null
    private lateinit var mMainContainer: MainContainerHandle
    private lateinit var mVideoContainer: VideoContainerHandle

    private var compositeDisposable: CompositeDisposable? = null
    // Mirrors the last non-null raised-hands count from the server and is pushed to the shared
    // states model.
    private var usersHandRaisedAtCount = 0
    private var mIsConferenceCancelled = false
    private var safeChat = 0
    // Changed only by CallRecordParticipant events: 1 sets Recording, 0 sets Stopped.
    private var recordState = RecordState.NotStarted
    private val onConnectionQualityLauncher: ActivityResultLauncher<Intent>
    private val onStreamingsLauncher: ActivityResultLauncher<Intent>

    companion object {
        private const val TAG = "[MeetingActivity]"
    }

    private fun onTurnOffAllMicrophoneClick() {
        LogCS.d(TAG, "onTurnOffAllMicrophone()")
        // The primary and secondary targets both carry 0 in the first slot and null in the second.
        // onTurnOffAllCamera swaps the slots, so the first slot is the one this request turns off.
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

    private fun onSwitchRaisedHand() {
        // Lowering updates local hand state before emitting. Raising only emits, so handState
        // stays unchanged until the raise comes back as a HandRaisingEvent.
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

    private fun onTurnOffAllCamera() {
        LogCS.d(TAG, "onTurnOffAllCamera()")
        // Mirror of onTurnOffAllMicrophoneClick with the 0 in the second slot. It is sent on the
        // same socket message name.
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

    private fun onConnectionQuality() {
        LogCS.d(TAG, "onConnectionQuality()")

        val vSignalQuality = MeetingSignalQuality()
        // The summary is a snapshot of mMe and the current main participant, taken at click time.
        vSignalQuality.loadForSummary(mMe, mMainContainer.GetMainParticipant())

        onConnectionQualityLauncher.launch(
            MeetingQualityStatisticsActivity.newIntent(
                this, mMainContainer.GetConferenceTitle() ?: "",
                vSignalQuality,
                safeChat
            )
        )
    }

    private fun onScreenDemonstration() {
        LogCS.d(TAG, "onScreenDemonstration()")
        if (ScreenDemonstrationEngine.GetInstance().screenDemonstrationState == ScreenDemonstrationEngine.ScreenDemonstrationState.Enable) {
            requestScreenDemonstrationStop()
        } else {
            requestScreenDemonstrationStart()
        }
    }

    private fun onStreamings() {
        // Does nothing until a conference has been received, because the room and conference ids
        // come from it.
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

    private fun showAudioSelectMenu() {
        // FragmentManager can throw when showing a dialog after the activity state has been saved.
        // The exception is swallowed, so the menu is simply not shown.
        try {
            val meetingCallsMenuDialogFragment = MeetingCallsMenuDialogFragment.newInstance()
            meetingCallsMenuDialogFragment.show(supportFragmentManager, "MeetingCallsMenuDialogFragment")
        } catch (ignored: java.lang.Exception) {
            LogCS.d(TAG, "showAudioSelectMenu() crashed")
        }
    }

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
                                // Only records the flag. The conference is not finished here.
                                mIsConferenceCancelled = true
                            }
                            is ConferenceAnswerParticipant -> {
                                // This event is not filtered by conference, and every known
                                // participant is passed to processJoinParticipant again, not just
                                // the one who answered.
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
                                    // Only 1 and 0 change recordState. Any other status leaves it
                                    // unchanged but still refreshes the bottom sheet below.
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
                                if (RxEvent.conferenceId == chatId) {
                                    if (RxEvent.media != null) {
                                        // Server media changes are only used to switch things off.
                                        // A 0 while the local device is on goes through the same
                                        // toggle as a user click, and no value ever switches audio
                                        // or video back on.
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
                                    if (RxEvent.secondaryMedia != null) {
                                        // A secondary video of 0 stops screen demonstration only
                                        // while it is enabled. Otherwise the value is ignored.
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
                                // Action codes: 11 screen, 12 camera, 13 microphone, 26 spotlight.
                                // Any other code is dropped without effect.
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
                                if (RxEvent.conferenceId == CallEngine.GetInstance().GetConferenceId()) {
                                    // A null counter keeps the last known count instead of
                                    // resetting it to 0.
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
                                if (chatId == RxEvent.confId) {
                                    highlightSpeakersSend()
                                }
                            }
                            is ConferenceStreamingStartedEvent -> if (conferenceCallReceived?.confId != null) {
                                if (RxEvent.roomID == szRoomId && RxEvent.conferenceId == conferenceCallReceived?.confId) {
                                    updateStreamLiveVisibility(true)
                                }
                                // The shared streaming flag is set for any streaming event once a
                                // conference is known, even for another room. Only the live badge
                                // is limited to this room and conference.
                                CallEngine.GetStatesModel().setStreamingActive(true)
                            }
                            is ConferenceStreamingEndedEvent -> if (conferenceCallReceived?.confId != null) {
                                if (RxEvent.roomID == szRoomId && RxEvent.conferenceId == conferenceCallReceived?.confId) {
                                    updateStreamLiveVisibility(false)
                                }
                                CallEngine.GetStatesModel().setStreamingActive(false)
                            }
                            is ConferenceStreamingEndedAllEvent -> if (conferenceCallReceived?.confId != null) {
                                if (RxEvent.roomID == szRoomId && RxEvent.conferenceId == conferenceCallReceived?.confId) {
                                    updateStreamLiveVisibility(false)
                                }
                                CallEngine.GetStatesModel().setStreamingActive(false)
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

    enum class RecordState {
        NotStarted,
        Recording,
        Stopped,
        WaitRecording,
        WaitStop;

        companion object {
            /**
             * Maps by declaration order: 0 NotStarted, 1 Recording, 2 Stopped, 3 WaitRecording, 4
             * WaitStop. Negative or out-of-range values such as 7 give NotStarted, so reordering
             * the entries changes what stored numbers mean.
             */
            fun fromInt(value: Int) = entries.getOrNull(value) ?: NotStarted
        }
    }
}
