package com.r7.ucall.ui.call.call

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import com.dallevan.api.sdk.Participant
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityMeetingBinding
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.call.call.interfaces.OnViewCreatedHandler
import com.r7.ucall.ui.call.call.meeting_fragments.MeetingActivityFragmentCall
import com.r7.ucall.ui.call.call.meeting_fragments.MeetingActivityFragmentMicrophone
import com.r7.ucall.utils.CountUpTimer
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.Utils

class MeetingActivity : BaseActivity(), MeetingCallsMenuDialogFragment.CallOutputSelect,
		OnViewCreatedHandler {

	private var mBinding: ActivityMeetingBinding? = null

	private var mCommonTopContainerMustShow: Boolean = false

	private var mHighlightSpeakerEnable: Boolean = false
	private var mIsConferenceGroup: Boolean = false
	private var mIsUpdateParticipantMicrophoneViewEnable = false

	private var mPopupContainersTimer: CountUpTimer? = null

	internal val mFragmentCall: MeetingActivityFragmentCall
	private val mFragmentMicrophone: MeetingActivityFragmentMicrophone
	private lateinit var mVideoContainer: VideoContainerHandle
	private lateinit var mMainContainer: MainContainerHandle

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

		// The mic toggles stay disabled and not clickable while mConference is null. Their icons
		// still follow audioEnabled.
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

	fun updateParticipantMicrophoneView() {
		LogCS.d("[MeetingActivity]", "updateParticipantMicrophoneView(). Enable=$mIsUpdateParticipantMicrophoneViewEnable")
		// While updates are disabled, the mute indicator is always hidden, whatever the microphone
		// state.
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

	private fun observeParticipantsCountWithVideoMicrophone() {
		// observe
		CallEngine.GetParticipantsList().getParticipantsCountWithVideoMicrophone().observe(this) {
			// Participant changes are ignored unless the engine is active and the conference
			// request is not yet complete.
			if ( !CallEngine.GetInstance().IsActive() ) return@observe
			if ( CallEngine.GetInstance().IsConferenceRequestComplete() ) return@observe
			// при событии на добавление/удаление участника
			val vParticipant = CallEngine.GetParticipantsList().DetectMainParticipant(mMainContainer.GetMainParticipant())
			// Selects again only when the detected main participant changes. A null participant
			// passes a null id to both containers.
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

	internal var mCommonTopContainerIsShow = false
	fun commonTopContainerShowHide(pIsShow: Boolean) {
		if ( mBinding?.commonTopContainer == null ) return

		// Uses the container's bottom edge rather than its height, so the slide starts far enough
		// up to hide it fully even when it sits below the top of the screen.
		val height = mBinding?.commonTopContainer?.bottom?.toFloat()!!

		// While mCommonTopContainerMustShow is true, a hide request still shows the container.
		if (mCommonTopContainerMustShow || pIsShow) {
			// The flag stops the container from animating in again when it is already shown.
			if (!mCommonTopContainerIsShow) {
				mCommonTopContainerIsShow = true

				// Clears any listener left on this view's animator by an earlier animation, so it
				// cannot fire when this animation ends.
				mBinding?.commonTopContainer?.animate()?.setListener(null)
				// Jumps to the fully hidden position before animating, so the slide starts from
				// the same place even if a hide animation was still running.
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

		// Runs on every call, even when the container's state did not change.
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
			// This is only true for a non-null participant, so with the default null argument the
			// panels are never hidden at once. They are only released so the timer can hide them
			// later.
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

			// All views share this one listener, so the saved click time is common to all of them.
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

	internal fun popupContainersTimerStart() {
		// Start and stop are both posted to the main thread, so they run in the order they were
		// called. Any running timer is replaced, so each call restarts the countdown from now.
		Handler(Looper.getMainLooper()).post {
			synchronized(this@MeetingActivity) {
				if (mPopupContainersTimer != null)
					mPopupContainersTimer!!.stop()

				// elapsedRealtime is not affected by changes to the wall clock.
				val base = SystemClock.elapsedRealtime()
				mPopupContainersTimer = PopupContainersTimer(this@MeetingActivity, base)
				mPopupContainersTimer!!.start()
			}
		}
	}

	private fun popupContainersTimerStop() {
		Handler(Looper.getMainLooper()).post {
			synchronized(this@MeetingActivity) {
				if (mPopupContainersTimer != null)
					mPopupContainersTimer!!.stop()
				mPopupContainersTimer = null
			}
		}
	}

	private fun highlightSpeakersInit() {
		// Highlighting is on for the "conference" call type or for group conferences. The binding
		// is updated in both cases.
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

}
