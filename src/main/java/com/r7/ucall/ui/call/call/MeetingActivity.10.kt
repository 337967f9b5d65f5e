package com.r7.ucall.ui.call.call

import android.content.res.ColorStateList
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityMeetingBinding
import com.r7.ucall.models.BaseResponse
import com.r7.ucall.models.ConfUserInfo
import com.r7.ucall.models.call_models.ConferenceCallResponseModel
import com.r7.ucall.models.conference.ConferenceCallData
import com.r7.ucall.models.conference.ConferenceCallInfo
import com.r7.ucall.models.conference.ConferenceCallReceived
import com.r7.ucall.models.events.CallRecordParticipant
import com.r7.ucall.models.room_models.RecentModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.call.call.interfaces.OnViewCreatedHandler
import com.r7.ucall.ui.call.call.meeting_fragments.MeetingActivityFragmentCall
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.ApplicationStateManager
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.bluetooth.AudioOutputHelper
import com.r7.ucall.utils.extensions.getColorAttribute
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class MeetingActivity : BaseActivity(), MeetingCallsMenuDialogFragment.CallOutputSelect, OnViewCreatedHandler {

    private var mBinding: ActivityMeetingBinding? = null
    private var chatId: String? = null
    private var users: ArrayList<String>? = null
    private var participantToken: String? = null
    private var participantId: String? = null
    private var callInfoDisposable: Disposable? = null
    private var mIsUpdateConferenceInfoRun = false

    private var conferenceCallReceived: ConferenceCallReceived? = null

    internal var mCommonTopContainerIsShow = false
    internal val mFragmentCall: MeetingActivityFragmentCall

    enum class RecordState {
        NotStarted,
        Recording,
        Stopped,
        WaitRecording,
        WaitStop,
        ;
        companion object {
            /**
             * Entries are looked up by ordinal, so this order must match the integers the server
             * sends. A value of 1 gives Recording, while 7 or -1 gives NotStarted because
             * getOrNull returns null.
             */
            fun fromInt(value: Int) = entries.getOrNull(value) ?: NotStarted
        }
    }

    private var recordState: RecordState? = null

    private fun observeRecentModelStart() {
        // observeForever is not tied to the lifecycle, so every start must be matched by
        // observeRecentModelStop or the observer keeps this activity reachable.
        CallEngine.GetStatesModel().recentModelLiveData.observeForever(mRecentModelObserver)
    }

    private fun observeRecentModelStop() {
        CallEngine.GetStatesModel().recentModelLiveData.removeObserver(mRecentModelObserver)
    }

    private val mRecentModelObserver: Observer<RecentModel>

    /**
     * This observer is bound to the activity lifecycle, so it stops on its own when the activity
     * is destroyed.
     */
    private fun observeHasGuest() = CallEngine.GetStatesModel().hasGuest.observe(this) {
        // External users never see the guest warning, even when guests are present.
        if (it && !UserSingleton.instance.isExternalUser) {
            mBinding?.tvGuestsDetected?.visibility = View.VISIBLE
            mBinding?.ivTypeRoom?.imageTintList =
                ColorStateList.valueOf(getColorAttribute(R.attr.colorRed))

        } else {
            mBinding?.tvGuestsDetected?.visibility = View.GONE
            mBinding?.ivTypeRoom?.imageTintList =
                ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white))
        }
    }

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

    private fun updateRecordVisibility() {
        // Posting to the main looper means the icons are changed on the main thread whichever
        // thread delivered the recording event.
        Handler(Looper.getMainLooper()).post {
            mBinding?.commonRecordIcon?.isVisible = (recordState == RecordState.Recording)
            updateRecordHiddenVisibility()
        }
    }

    private fun updateRecordHiddenVisibility() {
        // The hidden-state icon shows only while recording and while the top container is
        // collapsed.
        mBinding?.commonRecordIconHidden?.isVisible = (recordState == RecordState.Recording) && !mCommonTopContainerIsShow
    }

    private fun updateStreamLiveVisibility(isShow: Boolean) {
        mBinding?.commonLive?.isVisible = isShow
    }

    private fun updateConferenceInfo() {
        LogCS.d("[MeetingActivity]", "updateConferenceInfo(). confId: ${conferenceCallReceived?.confId}")

        // This guard stops overlapping requests. The flag is cleared only in the success or error
        // callback, so calls made while a request is in flight are dropped rather than queued.
        if (mIsUpdateConferenceInfoRun) {
            LogCS.d("[MeetingActivity]", "updateConferenceInfo() --> SKIP")
            return
        }

        mIsUpdateConferenceInfoRun = true

        callInfoDisposable?.dispose()

        callInfoDisposable = UserSingleton.GetOSRetroApiInterface()
            .conferenceInfo(LoginSettings.GetUserToken(), conferenceCallReceived?.confId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { t ->
                if (t.code == 1) {
                    return@map t
                }

                // Throwing here makes retry(5) resubscribe to the whole request. That allows up to
                // six attempts in total before the error callback runs.
                throw  Exception("Error in request")

            }
            .map { t ->
                return@map t
            }
            .retry(5L)
            .subscribe(
                { response: BaseResponse ->
                    LogCS.d("[MeetingActivity]", "updateConferenceInfo(). Answer. $response")

                    // The cached call data is rebuilt only when the server's typeUnion differs
                    // from the cached one. The initiator is carried over from the old value
                    // because the response does not supply it.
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
                            isGroup = false,)
                    }

                    var participant: ConfUserInfo? = null

                    // The participant is looked up only while the id or token is still missing.
                    // Once both are set, later responses do not overwrite them.
                    if (participantId.isNullOrEmpty() || participantToken.isNullOrEmpty()) {
                        participant = (response.data as ConferenceCallResponseModel?)?.users
                            ?.firstOrNull { user -> user.id == UserSingleton.instance.user._id }

                        LogCS.d("[MeetingActivity]", "updateConferenceInfo(). Update participant: $participant")
                    }

                    if (participant != null) {
                        participantId = participant.mindUserId
                        participantToken = participant.mindToken
                        CallEngine.GetInstance().SetParticipantId(participantId)
                        CallEngine.GetInstance().SetParticipantToken(participantToken)

                        // The join happens only if no conference exists yet, so a repeated update
                        // does not join twice.
                        if (getConference() == null) {
                            performJoinConference(0)
                        }
                    }

                    // If the data is not a ConferenceCallResponseModel, or its info is null, the
                    // count falls back to 0.
                    CallEngine.GetParticipantsList()?.usersCount?.value = response?.data?.let {
                        if (it is ConferenceCallResponseModel) {
                            return@let it.info?.usersCount ?: 0
                        }

                        0
                    } ?: 0

                    val oldRecordState = recordState
                    recordState = RecordState.fromInt((response.data as ConferenceCallResponseModel).recording)

                    // The isRecording flag makes the dialog appear only on the first update that
                    // reports recording, not on every refresh.
                    if (!CallEngine.GetStatesModel().isRecording && recordState == RecordState.Recording) {
                        CallEngine.GetStatesModel().isRecording = true
                        CallEngine.GetStatesModel().isAllowRecording = false
                        LogCS.d("[MeetingActivity]", "showDialogRecord() from updateConferenceInfo()")
                        showDialogRecord()
                    }

                    updateRecordVisibility()

                    CallEngine.GetStatesModel().isStreamingActive = (response.data as ConferenceCallResponseModel).isStreamingActive
                    updateStreamLiveVisibility(CallEngine.GetStatesModel().isStreamingActive)

                    // This uses the possibly rebuilt conferenceCallReceived, so the room id comes
                    // from the latest response when typeUnion changed.
                    conferenceCallReceived?.confInfo?.roomID?.let { CallEngine.GetStatesModel().getRoomInfo(it) }

                    // The flag is reset last, after every other step of the update has run.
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
     * A missing conference counts as having no participants.
     */
    private fun isParticipantsCountEmpty(): Boolean = getMConference()?.participants?.isEmpty() ?: true

    private fun selectAudioOutput() {
        LogCS.d("[MeetingActivity]", "selectAudioOutput()")

        // While the app is inactive, the current audio output is left unchanged.
        if (!ApplicationStateManager.IsApplicationActive()) {
            return
        }

        // With no selected device there is nothing to compare, so autodetection is not forced.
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

    private fun updateButtonToggleCamera() {
        LogCS.d("[MeetingActivity]", "updateButtonToggleCamera()")
        mFragmentCall.binding?.callButtonToggleCamera?.setIconAndBackground(
            if (CallEngine.GetStatesModel().getVideoEnabled()) R.drawable.ic_call_camera_on else R.drawable.ic_call_camera_off,
            CallEngine.GetStatesModel().getVideoEnabled()
        )

        // The camera toggle stays disabled until a conference exists, while its icon still
        // reflects the requested video state.
        if (getMConference() == null) {
            mFragmentCall.binding?.callButtonToggleCamera?.isEnabled = false
            mFragmentCall.binding?.callButtonToggleCamera?.isClickable = false
        } else {
            mFragmentCall.binding?.callButtonToggleCamera?.isEnabled = true
            mFragmentCall.binding?.callButtonToggleCamera?.isClickable = true
        }
    }
}
