package com.r7.ucall.ui.call.call

import android.content.Context
import android.content.pm.PackageManager
import android.os.PowerManager
import android.view.WindowManager
import androidx.core.view.isVisible
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityMeetingBinding
import com.r7.ucall.models.conference.ConferenceCallReceived
import com.r7.ucall.models.events.CallRequestEvent
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.call.CallState
import com.r7.ucall.ui.call.call.bottom_sheet_fragment.MeetingBottomSheetDialog
import com.r7.ucall.ui.call.call.bottom_sheet_fragment.MeetingBottomSheetDialogParameters
import com.r7.ucall.ui.call.call.bottom_sheet_fragment.MeetingBottomSheetDialogType
import com.r7.ucall.ui.call.call.interfaces.OnViewCreatedHandler
import com.r7.ucall.ui.call.screen_demonstration.ScreenDemonstrationEngine
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.ForegroundService
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.Utils

class MeetingActivity :
    BaseActivity(),
    MeetingCallsMenuDialogFragment.CallOutputSelect,
    OnViewCreatedHandler {

    private var mBinding: ActivityMeetingBinding? = null

    /**
     * Request codes must stay distinct, because onRequestPermissionsResult routes on them.
     */
    private val CAMERA_PERMISSION = 2
    private val MICROPHONE_PERMISSION = 1
    private val CAMERA_TOGGLE_PERMISSION = 3
    private val CONFERENCE_ENABLE_PERMISSION = 9

    private var mIsPhoneCall: Boolean = false
    private var mIsIncomingCall: Boolean = false
    private var mIsExistingConference: Boolean = false
    private var mIsConferenceGroup: Boolean = false

    private var mIsRxPermissions: Boolean = false

    private var conferenceCallReceived: ConferenceCallReceived? = null

    private var mScreenLock : PowerManager.WakeLock? = null

    private var myStatus: Int = 1

    private var participantId: String? = null
    private var participantToken: String? = null

    private lateinit var conferenceId: String
    private lateinit var chatId: String

    private var avatarUrl: String? = null

    private var videoEnabledStore: Boolean = false

    private var users: ArrayList<String>? = null

    private var currentMeetingBottomSheetDialog: MeetingBottomSheetDialog? =
        null

    private var recordState: RecordState? = null

    enum class RecordState() {
        NotStarted,
        Recording,
        Stopped,
        WaitRecording,
        WaitStop;

        companion object {
            /**
             * Entries map by ordinal, so 1 gives Recording and 4 gives WaitStop. Any value outside
             * 0..4, negative included, falls back to NotStarted. Reordering the entries changes
             * what stored integers mean.
             */
            fun fromInt(value: Int) = values().getOrElse(value) { NotStarted }
        }
    }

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
                    // Uses the initiator's avatar only when it has a thumbnail. Otherwise it falls
                    // back to the conference's own avatar, and stays null if both are missing.
                    conferenceCallReceived?.confInfo?.info?.initiator?.avatar
                } ?: conferenceCallReceived?.confInfo?.info?.avatar
            )
        }

        // Seeds video from the conference settings only before the engine is active, so reopening
        // a running call keeps the current video state.
        if (!CallEngine.GetInstance().IsActive()) {
            CallEngine.GetStatesModel().videoEnabled = CallEngine.GetInstance().IsConferenceVideo()
        }

        // Starts each read with an empty list.
        users = ArrayList<String>()

        // The participant count is pushed only when the participants list already exists.
        CallEngine.GetParticipantsList()?.let {
            it.usersCount.value = CallEngine.GetInstance().GetConferenceInfo().info.usersCount
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        LogCS.d("[MeetingActivity]", "onRequestPermissionsResult(). requestCode = $requestCode")

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        var grant: Boolean

        when (requestCode) {
            MICROPHONE_PERMISSION -> {
                // An empty grantResults array, as happens when the request is interrupted, counts
                // as denied.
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
                    // Flips video to the opposite of its current state. videoEnabledStore is read
                    // after the flip, so it holds the new value before the mode change is sent.
                    processVideoEnable(!CallEngine.GetStatesModel().videoEnabled)

                    videoEnabledStore = CallEngine.GetStatesModel().videoEnabled
                    processChangeConferenceMode(true)
                }

                mIsRxPermissions = false
            }
            CONFERENCE_ENABLE_PERMISSION -> {
                grant = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED

                LogCS.d("[MeetingActivity]", "onRequestPermissionsResult().CONFERENCE_ENABLE --> $grant.")

                if (grant) {
                    onCreateViewJoinConference()
                }
                else {
                    // On a denied permission the conference is switched off. On a grant the join
                    // view is built.
                    processConferenceEnable(false)
                }
            }
        }
    }

    private fun sendEventToForegroundService(action: ForegroundService.CallActions) {
        RxBus.getInstance().send(
            CallRequestEvent(
                action,
                CallEngine.GetInstance().GetConferenceId()
            )
        )
    }

    private fun screenOn() {
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // With FLAG_SECURE cleared, the window content is no longer blocked from screenshots and
        // screen capture.
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)

        if (mScreenLock == null) {
            val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
            mScreenLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK or
                    PowerManager.ACQUIRE_CAUSES_WAKEUP, "com.r7.ucall.ui.call:MeetingActivity")
        }
        // The lock is created once and reused. Each call re-acquires it with a 2000 ms timeout, so
        // it releases itself about two seconds later. FLAG_KEEP_SCREEN_ON then keeps the display
        // on while this window is shown.
        mScreenLock?.acquire(2000)
    }

    private fun getBottomSheetParameters() : MeetingBottomSheetDialogParameters {
        val params = MeetingBottomSheetDialogParameters().also {
            it.type = MeetingBottomSheetDialogType.Default

            it.connectionQuality =
                MeetingBottomSheetDialogParameters.Visibility.Enable

            it.goToChat =
                if (CallEngine.GetInstance().IsConferencePrivate() && CallEngine.GetParticipantsList().usersList.any { user ->
                        user.type == 2 || user.type == 3
                }) {
                    MeetingBottomSheetDialogParameters.Visibility.Hide
                } else {
                    MeetingBottomSheetDialogParameters.Visibility.Enable
                }

            // Recording is offered to role 1, or to any call whose type is not "conference". In a
            // private conference it is hidden as soon as any participant has type 2 or 3. When
            // shown, it is Active while recording and Enable otherwise.
            if (CallEngine.GetParticipantsList().GetMeInfo()?.role == 1 || !CallEngine.GetInstance().GetConferenceCallType().equals("conference")) {
                if (CallEngine.GetInstance().IsConferencePrivate()) {
                    if (CallEngine.GetParticipantsList().usersList.find { user ->
                            2 == user.type || 3 == user.type } == null) {
                        it.enableRecord =
                            if (recordState == RecordState.Recording) {
                                MeetingBottomSheetDialogParameters.Visibility.Active
                            } else {
                                MeetingBottomSheetDialogParameters.Visibility.Enable
                            }
                    }
                    else {
                        it.enableRecord = MeetingBottomSheetDialogParameters.Visibility.Hide
                    }
                }
                else {
                    it.enableRecord =
                        if (recordState == RecordState.Recording) {
                            MeetingBottomSheetDialogParameters.Visibility.Active
                        } else {
                            MeetingBottomSheetDialogParameters.Visibility.Enable
                        }
                }
            }
            else {
                it.enableRecord = MeetingBottomSheetDialogParameters.Visibility.Hide
            }

            it.handRaised =
                if (MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_HANDS_RAISING")) {
                    // A null conferenceCallReceived yields a null typeUnion, which is not 1, so
                    // the button is still shown.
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
                if (CallEngine.GetInstance().IsConferenceGroup() && CallEngine.GetInstance().GetConferenceCallType() == "conference" && user?.role == 3 && user?.isTempSpeaker() == 0)
                    it.enabledDemonstration = MeetingBottomSheetDialogParameters.Visibility.Hide
                else
                    it.enabledDemonstration =
                        if (ScreenDemonstrationEngine.GetInstance().screenDemonstrationState == ScreenDemonstrationEngine.ScreenDemonstrationState.Enable)
                            MeetingBottomSheetDialogParameters.Visibility.Active
                        else
                            MeetingBottomSheetDialogParameters.Visibility.Enable
            }

            it.onlySound =
                if (CallEngine.GetStatesModel().onlySound.value == true)
                    MeetingBottomSheetDialogParameters.Visibility.Active
                else
                    MeetingBottomSheetDialogParameters.Visibility.Enable

            // In a group, reactions need the room's enableCallReactions to equal 1. A missing room
            // model hides them. Outside that rule, they are offered only once reactionsInCall
            // holds a value.
            it.reactionsAvalible = if (isConferenceGroup() &&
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

            // Adding participants is allowed only in a private conference with no participant of
            // type 2, 3 or 4.
            it.addParticipiantAvalible =
                if (CallEngine.GetInstance().IsConferencePrivate() && null == CallEngine.GetParticipantsList().usersList.find { user ->
                        4 == user.type || 2 == user.type || 3 == user.type
                    }
                ) {
                    MeetingBottomSheetDialogParameters.Visibility.Enable
                }
                else {
                    MeetingBottomSheetDialogParameters.Visibility.Hide
                }

            // myStatus starts at 1, so this depends on what isAdmin returns for that value until
            // it is updated.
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

    fun updateBottomSheetDialog() {
        // Only the Default sheet is refreshed. The settings sheet, of type Additional, keeps the
        // parameters it was opened with.
        if (currentMeetingBottomSheetDialog?.getType == MeetingBottomSheetDialogType.Default) {
            currentMeetingBottomSheetDialog?.updateParameters(
                getBottomSheetParameters()
            )
        }
    }

    fun openBottomSheetDialog() {
        val params = getBottomSheetParameters()

        // A sheet that is already referenced blocks this call, so menus never stack.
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

    fun openBottomSheetDialogSettings() {
        // Dismisses whichever sheet is open and replaces the reference with the settings sheet.
        currentMeetingBottomSheetDialog?.dismiss()

        val params = MeetingBottomSheetDialogParameters().also {
            it.type = MeetingBottomSheetDialogType.Additional
            it.title = getString(R.string.settings)
            it.streaming =
                if (MainApp.enterpriseSharedPreferences.getCustomBoolean(
                        "SUPPORT_SOCIAL_MEDIA_STREAMS") && CallEngine.GetInstance().IsConferenceGroup() && Const.RoomUserStatus.isAdmin(
                        myStatus)) {

                    // Streaming shows as Active while the live indicator is visible.
                    if (mBinding?.commonLive?.isVisible == true)
                        MeetingBottomSheetDialogParameters.Visibility.Active
                    else
                        MeetingBottomSheetDialogParameters.Visibility.Enable
                } else {
                    MeetingBottomSheetDialogParameters.Visibility.Hide
                }

            // Turning off everyone's camera and microphone needs the enterprise flag, a group
            // conference and role 1.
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
}
