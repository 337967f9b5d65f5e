package com.r7.ucall.ui.call.call

import android.view.View
import com.dallevan.api.sdk.Participant
import com.r7.ucall.models.conference.ConferenceMediaTarget
import com.r7.ucall.models.conference.ConferenceModifyParticipantMedia
import com.r7.ucall.models.conference.ConferenceParticipantInfo
import com.r7.ucall.models.conference.ConferenceSpotlite
import com.r7.ucall.models.creator.EmitJsonCreator
import com.r7.ucall.models.events.CallReactionEvent
import com.r7.ucall.models.events.HandRaisingEvent
import com.r7.ucall.models.events.SetTempSpeakerEvent
import com.r7.ucall.models.events.TempSpeakerEvent
import com.r7.ucall.models.events.UnsetTempSpeakerEvent
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.socket.SocketManager
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.call.CallState
import com.r7.ucall.ui.call.call.interfaces.OnViewCreatedHandler
import com.r7.ucall.ui.call.screen_demonstration.ScreenDemonstrationEngine
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.LogCS
import org.json.JSONObject

// This file is one excerpt of the activity class: it holds the hand-raising, reaction,
// temporary speaker, and moderator control-request handling. Members used here and declared elsewhere:
//   fun onToggleMicrophoneClick()
//   fun onToggleCameraClick()
//   private fun onScreenDemonstration()
//   fun finishConference()
//   fun requestScreenDemonstrationStop()
//   private fun isParticipantsCountEmpty(): Boolean
class MeetingActivity : BaseActivity(), MeetingCallsMenuDialogFragment.CallOutputSelect, OnViewCreatedHandler {

    /**
     * A count above zero shows the badge with the number. Zero or less hides it and clears the
     * text.
     */
    private fun observeCountHandsRaising() {
        CallEngine.GetStatesModel().getTotalCountToHandRaising().observe(this) {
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
     * Applies one hand raise or lower event: notifications, own hand state, and the participant
     * tile. A null getHandRaisedAt() means lowered.
     */
    private fun handleHandRaisingUpdate(handRaisingEvent: HandRaisingEvent) {
        val meParticipant: ConferenceParticipantInfo? =
            CallEngine.GetParticipantsList().GetMeInfo()

        // If {handRaisingEvent.getHandRaisedAt()} is null, then it means the hand is lowered.
        if (handRaisingEvent.getHandRaisedAt() == null)
        {
            if (handRaisingEvent.getMindUserId() == mMe?.getId()) {
                // The flag is checked before this method stores the event's value anywhere, so
                // getHandRaisedAt() still holds the state from before this event. A lowered-hand
                // notification is shown only if the hand was raised and isHandLower() is false.
                // The flag is then reset on every own lowering, so it covers one event only.
                if (!CallEngine.GetInstance().isHandLower() &&
                    meParticipant?.getHandRaisedAt() != null) {
                    handRaisedNotification.handLowerNotification()
                }
                CallEngine.GetInstance().setHandLower(false)
            } else {
                /*
                 * Hand notifications of others are shown when showHandRaisedUsersToAll equals 1,
                 * or when it equals 0 and your role is 1 (moderator) or 2.
                 */
                if (showHandRaisedUsersToAll == 1 || ((showHandRaisedUsersToAll == 0) && ((meParticipant?.getRole() == 1) || (meParticipant?.getRole() == 2)))) {
                    // A null user id is passed on as "" for notification deletion.
                    handRaisedNotification.deleteNotification(handRaisingEvent.getUserId() ?: "")
                }
            }
        }
        else if (handRaisingEvent.getMindUserId() != null && handRaisingEvent.getMindUserId() != mMe?.getId()) {
            /*
             * Hand notifications of others are shown when showHandRaisedUsersToAll equals 1,
             * or when it equals 0 and your role is 1 (moderator) or 2.
             */
            if (showHandRaisedUsersToAll == 1 || ((showHandRaisedUsersToAll == 0) && ((meParticipant?.getRole() == 1) || (meParticipant?.getRole() == 2)))) {
                val participantData: Participant? = handRaisingEvent.getMindUserId()
                    ?.let {
                        CallEngine.GetParticipantsList()
                            .GetParticipantByMindUserId(it)
                    }
                // If no participant matches the mind user id, the notification gets an empty name.
                handRaisedNotification.handRaisedNotification(participantData?.getName() ?: "",
                    handRaisingEvent.getUserId() ?: ""
                )
            }
        }

        // Only an event for this participant's own mind user id changes the shared hand state.
        if (handRaisingEvent.getMindUserId() == participantId) {
            CallEngine.GetStatesModel().setHandState(
                if (handRaisingEvent.getHandRaisedAt() != null) CallState.HandState.HandRaise
                else CallState.HandState.HandLower
            )
        }

        // Events without a user id, or for a user id not in the list, leave the tiles unchanged.
        val remoteParticipant =
            handRaisingEvent.getUserId()
                ?.let { CallEngine.GetParticipantsList().GetParticipantInfoByUserId(it) }
        if (remoteParticipant != null) {
            remoteParticipant.setHandRaisedAt(handRaisingEvent.getHandRaisedAt())
            if (handRaisingEvent.getMindUserId() != null) {
                val participantData =
                    CallEngine.GetParticipantsList()
                        .GetParticipantByMindUserId(handRaisingEvent.getMindUserId()!!)
                mVideoContainer.HandParticipantHandler(participantData)
            }
        }
    }

    /**
     * A lowered-hand notification is shown only if the hand was raised and not already lowered
     * locally. After that the state, the flag and every notification are cleared whatever the
     * prior state.
     */
    private fun handleAllHandLowered() {
        // If handState equals HandRaise and hand is not lowered
        if ((CallEngine.GetStatesModel().getHandState() == CallState.HandState.HandRaise) &&
           (!CallEngine.GetInstance().isHandLower())) {
            handRaisedNotification.handLowerNotification()
        }
        CallEngine.GetStatesModel().setHandState(CallState.HandState.HandLower)
        CallEngine.GetInstance().setHandLower(false)
        handRaisedNotification.deleteAllHandsRaisingNotifications()

        mVideoContainer.HandAllParticipantsLower()
    }

    // Handle reactions
    fun handleReactionEvent(event: CallReactionEvent) {
        // A reaction is dropped when its user id is null or not in the participant list.
        val userInfo =
            event.getUserId()?.let { CallEngine.GetParticipantsList().GetParticipantInfoByUserId(it) }

        if (userInfo != null) {
            val participantData =
                CallEngine.GetParticipantsList().GetParticipantByMindUserId(
                    userInfo.getMindUserId())
            mVideoContainer.CallReactionHandle(participantData, event)
        }
    }

    private fun handleTempSpeakerEvent(vEvent: TempSpeakerEvent)
    {
        // Only events that name this participant's own mind user id are acted on. Others are
        // ignored.
        if (vEvent is SetTempSpeakerEvent)
        {
            val meParticipant: ConferenceParticipantInfo? =
                CallEngine.GetParticipantsList().GetMeInfo()
            if (meParticipant?.getMindUserId() == vEvent.getMindUserId()) {
                meParticipant?.setTempSpeaker(1)
                mMeetingFloatWindow.ProcessChangeConferenceMode()

                // This runs after setTempSpeaker so the list handler reads the new temp speaker
                // value.
                handleConferenceParticipantsList()
                // The floor notification follows the list refresh, so the mic and camera controls
                // are already visible when it appears.
                handRaisedNotification.giveTheFloor()
            }
        }
        else if (vEvent is UnsetTempSpeakerEvent) {
            val meParticipant: ConferenceParticipantInfo? =
                CallEngine.GetParticipantsList().GetMeInfo()
            if (meParticipant?.getMindUserId() == vEvent.getMindUserId()) {
                meParticipant?.setTempSpeaker(0)
                mMeetingFloatWindow.ProcessChangeConferenceMode()

                handleConferenceParticipantsList()

                // Losing the temp speaker slot also stops screen demonstration. This applies only
                // when all of these hold: a group call of type "conference", a participant status,
                // and demonstration enabled.
                if (CallEngine.GetInstance().IsConferenceGroup() && CallEngine.GetInstance().GetConferenceCallType() == "conference"  && Const.RoomUserStatus.isParticipant(CallEngine.GetStatesModel().getMyStatusValue()) && ((ScreenDemonstrationEngine.GetInstance().getScreenDemonstrationState() == ScreenDemonstrationEngine.ScreenDemonstrationState.Enable))) {
                    requestScreenDemonstrationStop()
                }
            }
        }
    }

    private fun handleCallRejected() {
        if (isParticipantsCountEmpty())
        {
            // When no participants remain, the conference ends, except on an outgoing group call,
            // which stays open after a rejection.
            if(!CallEngine.GetInstance().IsOutgoing() || !CallEngine.GetInstance().IsConferenceGroup())
                finishConference()
        }
    }

    private fun handleCallCanceled() {
        // Unlike a rejection, a cancellation ends the conference whenever no participants remain.
        if (isParticipantsCountEmpty())
            finishConference()
    }

    private fun handleConferenceParticipantsList()
    {
        val info: ConferenceParticipantInfo? = CallEngine.GetParticipantsList().GetMeInfo()
        // For call types other than "conference" the buttons are left as they are, but both
        // participant lists are still refreshed.
        if (CallEngine.GetInstance().GetConferenceCallType() == "conference")
        {
            val isTempSpeaker = info?.isTempSpeaker()
            // Role 3 without the temp speaker slot loses mic and camera. A null isTempSpeaker
            // falls to the else branch, which shows the controls.
            if (info != null && info.getRole() == 3 && isTempSpeaker != null && isTempSpeaker == 0)
            {
                // These handlers toggle, so each is called only while its media is on. Otherwise
                // it would be switched on instead of off.
                if (CallEngine.GetStatesModel().getAudioEnabled()) {
                    onToggleMicrophoneClick()
                }

                if (CallEngine.GetStatesModel().getVideoEnabled()) {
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
                // Swap camera is shown only while video is on, even in the unrestricted branch.
                mBinding?.commonButtonSwapCamera?.visibility =
                    if (CallEngine.GetStatesModel().getVideoEnabled()) View.VISIBLE else View.GONE
            }
        }

        mMainContainer.UpdateParticipantsList()
        mVideoContainer.UpdateParticipantsList()
    }

    /**
     * There is no else after the own-id check here, unlike the camera and microphone handlers. The
     * local toggle and the moderator emit can both run for the same request.
     */
    private fun handleControlRequestToggleScreen(szUserId: String?, szMindUserId: String?) {
        LogCS.d(TAG, "handleControlRequestToggleScreen($szUserId, $szMindUserId)")

        if (UserSingleton.getInstance().user._id.equals(szUserId)) {
            onScreenDemonstration()
        }

        // A personal call is one whose type is not "conference" and that is not a group call. For
        // such calls the request is only logged.
        if (CallEngine.GetInstance().GetConferenceCallType() != "conference" && !mIsConferenceGroup) {
            LogCS.d(TAG, "handleControlRequestToggleScreen($szUserId, $szMindUserId) --> Personal Call")
        } else {
            val meParticipant: ConferenceParticipantInfo? =
                CallEngine.GetParticipantsList().GetMeInfo()

            // Only role 1 sends the media change. Every other role, or a missing own entry, just
            // logs.
            if ((meParticipant != null) && (meParticipant?.getRole() == 1)) {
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

    private fun handleControlRequestToggleCamera(szUserId: String?, szMindUserId: String?) {
        LogCS.d(TAG, "handleControlRequestToggleCamera($szUserId, $szMindUserId)")

        val currentMeetingActivity = ApplicationSettings.mMeetingActivity

        // The local toggle needs both a matching id and a live
        // ApplicationSettings.mMeetingActivity. If that is null, an own-id request falls through
        // to the personal-call and moderator branches.
        if (UserSingleton.getInstance().user._id.equals(szUserId) && currentMeetingActivity != null) {
            currentMeetingActivity.onToggleCameraClick()
        } else if (CallEngine.GetInstance().GetConferenceCallType() != "conference" && !mIsConferenceGroup) {
            LogCS.d(TAG, "handleControlRequestToggleCamera($szUserId, $szMindUserId) --> Personal Call")
        } else {
            val meParticipant: ConferenceParticipantInfo? =
                CallEngine.GetParticipantsList().GetMeInfo()

            if ((meParticipant != null) && (meParticipant?.getRole() == 1)) {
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

            if ((meParticipant != null) && meParticipant?.getRole() == 1) {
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

    private fun handleControlRequestConferenceSpotlite(szUserId: String?, szMindUserId: String?) {
        LogCS.d(TAG, "handleControlRequestConferenceSpotlite($szUserId, $szMindUserId)")

        // The spotlight selection is applied locally before, and regardless of, the call type and
        // role checks.
        mMainContainer.SelectParticipant(szMindUserId)
        mVideoContainer.SelectParticipant(szMindUserId)

        if (CallEngine.GetInstance().GetConferenceCallType() != "conference" && !mIsConferenceGroup) {
            LogCS.d(TAG, "handleControlRequestConferenceSpotlite($szUserId, $szMindUserId) --> Personal Call")
        } else {
            val meParticipant: ConferenceParticipantInfo? =
                CallEngine.GetParticipantsList().GetMeInfo()

            if ((meParticipant != null) && (meParticipant?.getRole() == 1)) {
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

    companion object {
        const val TAG = "[MeetingActivity]"
    }
}
