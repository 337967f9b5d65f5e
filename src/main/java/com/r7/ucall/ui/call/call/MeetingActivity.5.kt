package com.r7.ucall.ui.call.call

import android.Manifest
import android.content.pm.PackageManager
import android.media.AudioManager
import android.text.TextUtils
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.dallevan.api.sdk.CameraFacing
import com.r7.ucall.MainApp
import com.r7.ucall.models.AddParticipantsModel
import com.r7.ucall.models.conference.ConferenceParticipantInfo
import com.r7.ucall.models.conference.ConferenceSetLayout
import com.r7.ucall.models.contracts.ParticipantManagementData
import com.r7.ucall.models.creator.EmitCallJsonCreator
import com.r7.ucall.models.creator.EmitJsonCreator
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.socket.NetworkConnectivityManager
import com.r7.ucall.socket.SocketManager
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.call.call.interfaces.OnViewCreatedHandler
import com.r7.ucall.ui.call.screen_demonstration.ScreenDemonstrationEngine
import com.r7.ucall.ui.detail.room.add_participant.AddParticipantsActivity
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.utils.ApplicationStateManager
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.bluetooth.AudioFocusHelper
import com.r7.ucall.utils.bluetooth.AudioOutputHelper
import com.r7.ucall.utils.bluetooth.RingtoneVibratorNotification
import com.r7.ucall.utils.extensions.toArrayList
import com.r7.ucall.widget.dialogs.EndActionDialog

class MeetingActivity : BaseActivity(),
    MeetingCallsMenuDialogFragment.CallOutputSelect,
    OnViewCreatedHandler {
    enum class RecordState {
        NotStarted,
        Recording,
        Stopped,
        WaitRecording,
        WaitStop;

        companion object {
            /**
             * Maps by ordinal, so fromInt(3) is WaitRecording and -1 or 5 give NotStarted.
             * Reordering the entries changes what every stored int means.
             */
            fun fromInt(value: Int) = RecordState.entries.getOrNull(value) ?: NotStarted
        }
    }

    @Synchronized
    private fun updateNetworkStatus() {
        // A missing socket manager counts as disconnected. Both methods lock on this activity, and
        // the lock is reentrant, so the nested call does not block.
        val socketConnected = (SocketManager.getInstance()?.isEnterpriseSocketConnect() ?: false)
        val internetConnected = NetworkConnectivityManager.IsInternetActive()

        updateSocketConnectionChange(socketConnected, internetConnected)
    }

    @Synchronized
    private fun updateSocketConnectionChange(fSocketConnected: Boolean, fInternetConnected: Boolean) {
        // Logs only when either flag changed, so repeated identical reports stay quiet.
        if (mOldSocketConnectedState != fSocketConnected || mOldInternetConnectedState != fInternetConnected) {
            LogCS.d("[MeetingActivity]", "updateSocketConnectionChange(). socketConnected: $fSocketConnected. internetConnected: $fInternetConnected")
        }

        mBinding?.commonConnection?.visibility = if (fInternetConnected) View.GONE  else View.VISIBLE

        if (fInternetConnected) {
            // Runs only on an offline-to-online transition: stops the signal-lost tone if it is
            // playing and refreshes the conference info once, not on every online report.
            if (!mOldInternetConnectedState) {
                if (mSignalLostPlayState) {
                    RingtoneVibratorNotification.GetInstance().RingtoneAndVibratorStop(0)
                    mSignalLostPlayState = false
                }

                updateConferenceInfo()
            }
        } else {
            if (!mSignalLostPlayState) {
                mSignalLostPlayState = true
                // Fires only on the first offline report, since mSignalLostPlayState stays true
                // until the internet comes back.
                RingtoneVibratorNotification.GetInstance().RingtoneAndVibratorPlay(RingtoneVibratorNotification.RingtoneRequest.SignalLost)
            }
        }

        // These must be saved last, because the checks above compare against the previous report.
        mOldSocketConnectedState = fSocketConnected
        mOldInternetConnectedState = fInternetConnected
    }

    private fun setOnClickListeners() {
        mBinding?.commonButtonSwapCamera?.setOnClickListener {
            LogCS.d("[MeetingActivity]", "setOnClickListeners().commonButtonSwapCamera --> ${! CallEngine.GetStatesModel().mIsCameraFront}")

            // Only acts while video is on. The flag is flipped first, and the facing is derived
            // from the new value.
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

    fun onCancelClick() {
        // Captured before Hide() runs at the end of this method, so a dismissed dialog can restore
        // the window.
        val fFloatWindowVisible = mMeetingFloatWindow.IsShow()

        if (!mIsConferenceCancelled && !mIsConferenceFinished) {
            if (Const.RoomUserStatus.isAdmin(myStatus) && CallEngine.GetInstance().IsConferenceGroup()) {
                if (UserSingleton.getInstance().isAppActive()) {
                    // The dialog is attached to the foreground activity when the float window is
                    // up. The prompt is shown only to an admin of a group conference while the app
                    // is active; everyone else leaves directly.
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
        // Runs even when the conference is already cancelled or finished.
        mMeetingFloatWindow.Hide()
    }

    fun onToggleMicrophoneClick() {
        CallEngine.GetStatesModel().toggleAudioEnabled()
        // Audio focus is requested only when the microphone turns on; the media stream is updated
        // in both directions.
        if (CallEngine.GetStatesModel().audioEnabled) {
            AudioFocusHelper.GetInstance().RequestAudioFocus(AudioManager.MODE_IN_COMMUNICATION)
        }
        processSetMediaStream()
    }

    fun onToggleCameraClick() {
        // Camera toggling is ignored while screen demonstration is in any state other than
        // Disable.
        if(ScreenDemonstrationEngine.GetInstance().getScreenDemonstrationState() != ScreenDemonstrationEngine.ScreenDemonstrationState.Disable) {
            return
        }

        if (ContextCompat.checkSelfPermission(MainApp.getAppContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            processVideoEnable(!CallEngine.GetStatesModel().videoEnabled)
            // Reads the value back after processVideoEnable, so the stored value reflects the new
            // state.
            videoEnabledStore = CallEngine.GetStatesModel().videoEnabled
            processChangeConferenceMode(true)
        } else {
            // Without camera permission, nothing is toggled here; the request uses code 3.
            mIsRxPermissions = true
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 3)
        }
    }

    fun onSpeakerphoneClick() {
        // With a Bluetooth headset, an active app offers a menu. In the background, the output
        // toggles between speakerphone and autodetect without insisting.
        if (isBluetoothHeadsetConnected()) {
            if (ApplicationStateManager.IsApplicationActive()) {
                showAudioSelectMenu()
            } else {
                when (AudioOutputHelper.GetInstance().IsSpeakerphoneOn()) {
                    true -> AudioOutputHelper.GetInstance().Select(AudioOutputHelper.AUTODETECT, fInsistently = false)
                    false -> AudioOutputHelper.GetInstance().Select(AudioOutputHelper.SPEAKER_PHONE, fInsistently = false)
                }
            }
        } else {
            // Without a headset, the output toggles between the internal speaker and speakerphone,
            // forced with fInsistently = true.
            when (AudioOutputHelper.GetInstance().IsSpeakerphoneOn()) {
                true -> AudioOutputHelper.GetInstance().Select(AudioOutputHelper.INTERNAL_SPEAKER, fInsistently = true)
                false -> AudioOutputHelper.GetInstance().Select(AudioOutputHelper.SPEAKER_PHONE, fInsistently = true)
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

    private fun addParticipant() {
        // Does nothing until a conference has been received. The current participant list is
        // passed along.
        this.conferenceCallReceived?.let { conf ->
            addParticipantsLauncher.launch(
                AddParticipantsActivity.newIntent(
                    this,
                    AddParticipantsModel(
                        conferenceId = conf.confId,
                        roomId = conf.confInfo.roomID,
                        chatId = szRoomId,
                        screenMode = 1,
                        null,
                        0,
                        false,
                        addedParticipants = CallEngine.GetParticipantsList().usersList.toArrayList()
                    )
                )
            )
        }
    }

    fun onAddParticipantClicked() {
        this.conferenceCallReceived?.let {
            // isEmpty also covers a null initiator name; either way the conference name is used.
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

        // && binds tighter than ||, so any call whose type is not "conference" passes regardless
        // of role. Inside a conference, only a participant with role 1 passes.
        if (meInfo != null && meInfo.role == 1 || ! CallEngine.GetInstance().GetConferenceCallType().equals("conference")) {
            // While a request is pending, further taps are ignored until the state leaves
            // WaitRecording or WaitStop.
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
        // Without a chatId, the layout is left unchanged.
        if (chatId == null) {
            return
        }

        // Alternates between mosaic and selector; any other current value becomes mosaic.
        conferenceLayout = if (conferenceLayout == "mosaic") "selector" else "mosaic"
        EmitJsonCreator.createEmitConferenceSetLayout(ConferenceSetLayout(100, chatId, conferenceLayout))
    }

    private fun onChangeParticipantVideoClick() {
        CallEngine.GetStatesModel().toggleOnlySound()
    }

    private fun observeOnlySound() {
        // Bound to this activity's lifecycle. The main view, the participants container and the
        // float window are refreshed on each change.
        CallEngine.GetStatesModel().onlySound.observe(this) {
            mMainContainer.ParticipantChangeEnableVideo()
            mVideoContainer.ParticipantsContainerSelectOutput(false)
            mMeetingFloatWindow.ProcessChangeConferenceMode()
        }
    }
}
