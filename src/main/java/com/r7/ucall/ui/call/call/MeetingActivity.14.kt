package com.r7.ucall.ui.call.call

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.KeyEvent
import com.r7.ucall.MainApp
import com.r7.ucall.models.conference.ConferenceCallReceived
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.call.call.bottom_sheet_fragment.ICallActions
import com.r7.ucall.ui.call.call.bottom_sheet_fragment.MeetingBottomSheetDialog
import com.r7.ucall.ui.call.call.bottom_sheet_fragment.MeetingBottomSheetDialogParameters
import com.r7.ucall.ui.call.call.interfaces.OnViewCreatedHandler
import com.r7.ucall.ui.call.call.meeting_fragments.MeetingActivityFragmentCall
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.utils.ApplicationStateManager
import com.r7.ucall.utils.ForegroundService
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.bluetooth.MediaSessionHelper

class MeetingActivity : BaseActivity(), MeetingCallsMenuDialogFragment.CallOutputSelect,
    OnViewCreatedHandler {
    private val mFragmentCall: MeetingActivityFragmentCall
    private var chatId: String? = null

    var conferenceId: String? = null
        /**
         * Readable from outside, but assigned only within this activity.
         */
        private set
    private var avatarUrl: String? = null

    private var conferenceCallReceived: ConferenceCallReceived? = null

    var participantId: String? = null
        private set

    var participantToken: String? = null
        private set

    var currentMeetingBottomSheetDialog: MeetingBottomSheetDialog? = null

    /**
     * These values are the extra keys that readers look up. Changing one breaks any reader still
     * using the old key.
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
            // NEW_TASK lets this start from a non-activity context. CLEAR_TOP reuses an existing
            // MeetingActivity in the task and removes activities above it.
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
            // The cast selects the Parcelable overload of putExtra. It throws ClassCastException
            // if ConferenceCallReceived stops implementing Parcelable.
            intent.putExtra(IntentTags.CONFINFO, conferenceCallReceived as Parcelable)
            intent.putExtra(IntentTags.VIDEO_OUTPUT_MODE, isVideo)
            intent.putExtra(IntentTags.CREATED, created)
            intent.putStringArrayListExtra(IntentTags.USERS_ARRAY_LIST, vUsers);

            return intent
        }

        fun newIntentNotification(context: Context): Intent {
            val conferenceCallReceived = CallEngine.GetInstance().GetConferenceCallReceived()
            var avatarUrl = Utils.getAvatarUrl(CallEngine.GetInstance().GetInitiatorAvatar())
            if (TextUtils.isEmpty(avatarUrl)) {
                // The initiator's avatar is used only when it has a thumbnail; otherwise the
                // conference's own avatar is used. Both lookups tolerate a missing conference
                // record and then yield null.
                var avatarModel = conferenceCallReceived?.confInfo?.info?.initiator?.avatar?.thumbnail?.let {
                    conferenceCallReceived?.confInfo?.info?.initiator?.avatar
                } ?: run {
                    conferenceCallReceived?.confInfo?.info?.avatar
                }

                avatarUrl = Utils.getAvatarUrl(avatarModel)

            }

            // The users list is always present in this intent, but it is empty here.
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
            // The nullable cast picks the Parcelable overload of putExtra, so a missing conference
            // record is stored as a null extra.
            intent.putExtra(IntentTags.CONFINFO, conferenceCallReceived as Parcelable?)
            intent.putExtra(IntentTags.VIDEO_OUTPUT_MODE, CallEngine.GetInstance().IsConferenceVideo())
            // The created extra is stamped with the moment this intent is built, not taken from
            // the engine.
            intent.putExtra(IntentTags.CREATED, System.currentTimeMillis())
            intent.putStringArrayListExtra(IntentTags.USERS_ARRAY_LIST, vUsers);

            return intent
        }

        fun returnToCall() {
            val meetingActivity: MeetingActivity? = ApplicationSettings.mMeetingActivity
            if (meetingActivity != null) {
                LogCS.d("[MeetingActivity]", "returnToCall() --> exist")
                // This is the activity's own intent object, so the flags added below stay on it
                // and build up across calls. Its original extras are sent again.
                val intent = meetingActivity.intent
                if (!ApplicationStateManager.IsApplicationActive()) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                MainApp.getAppContext().startActivity(intent)
            } else {
                LogCS.d("[MeetingActivity]", "returnToCall() --> new")
                // With no live meeting screen, the new intent carries flags only and no call
                // extras.
                val intent = Intent(MainApp.getAppContext(), MeetingActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                if (!ApplicationStateManager.IsApplicationActive()) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                MainApp.getAppContext().startActivity(intent)
            }
        }

        fun performStartActivity(intent: Intent) {
            // With no meeting screen yet, the task is brought forward and the intent is started
            // from an activity context. It uses the current foreground activity unless that is the
            // incoming-call or meeting screen, and falls back to the main activity.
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
                // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK, which the
                // intents built above always carry.
                MainApp.getAppContext().startActivity(intent)
            }
        }
    }

    override fun addListenerTheme() {}
    override fun settingTheme() {}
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

        // Clears the held reference when the sheet closes, so a dismissed dialog is never reused
        // as the current one.
        dialog.setOnDismissListener {
            currentMeetingBottomSheetDialog = null
        }

        return dialog
    }

    private fun goBottomSheetSettings() {
        openBottomSheetDialogSettings()
    }

    private fun goToChat() {
        // Does nothing when the engine has no states model or no recent model yet.
        CallEngine.GetStatesModel()?.recentModelLiveData?.value?.let { recentModel ->
            startActivity(ChatActivity.newIntentWithRecentModel(this@MeetingActivity, recentModel, null))
        }
    }

    inner class MediaButtonReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            LogCS.d("[MeetingActivity]", "MediaButtonReceiver.onReceive(): $intent")
            val strAction = intent?.action
            if (MediaSessionHelper.MEDIA_BUTTON_EVENT == strAction) {
                // From Android 13 the typed lookup is used. Older versions use the untyped one
                // with a safe cast, so an extra that is not a KeyEvent becomes null.
                val event = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    intent?.getParcelableExtra(Intent.EXTRA_KEY_EVENT, KeyEvent::class.java)
                else intent?.getParcelableExtra<Parcelable>(Intent.EXTRA_KEY_EVENT) as? KeyEvent
                val nKeyCode = event?.keyCode
                val nAction = event?.action
                LogCS.d("[MeetingActivity]", "MEDIA_BUTTON. nKeyCode = $nKeyCode. nAction: $nAction")

                if (nAction == KeyEvent.ACTION_DOWN && (nKeyCode == null || nKeyCode != KeyEvent.KEYCODE_VOLUME_DOWN) && nKeyCode != null) {
                }

                // Only the key release of a headset hook or media key cancels the call, so one
                // press fires once rather than on both down and up.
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

    inner class ForegroundServiceReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            LogCS.d("[MeetingActivity]", "ForegroundServiceReceiver --> ${intent?.action}")

            // The String?.equals extension returns false for a null action, so an intent without
            // an action matches none of these checks.
            if (intent?.action.equals(ForegroundService.CHANNEL_CALL_CONFERENCE)) {
                processChangeConferenceMode(false)
            }

            if (intent?.action.equals(ForegroundService.CHANNEL_CALL_CANCEL)) {
                val confId = intent?.getStringExtra("confId")
                // A broadcast without confId applies to whatever call is open. One with a confId
                // applies only when it matches this activity's chat id.
                if (confId == null || getChatId() == confId) {
                    LogCS.d("[MeetingActivity]", "ForegroundServiceReceiver --> sendCancelCall(). ConfId: $confId")
                    sendCancelCall()
                }
            }
            // These checks are independent, not else-if, so every one that matches runs.
            if (intent?.action.equals(ForegroundService.REQUEST_SCREEN_DEMONSTRATION_STOP)) {
                val confId = intent?.getStringExtra("confId")
                if (confId == null || getChatId() == confId) {
                    LogCS.d("[MeetingActivity]", "ForegroundServiceReceiver --> requestScreenDemonstrationStop(). ConfId: $confId")
                    requestScreenDemonstrationStop()
                }
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {}
    /**
     * Neither override calls super, so no view or fragment state is saved or restored through the
     * Bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {}

    fun onToggleScreenClick() {}
    override fun onCallOutputSelect() {}

    data class HighlightSpeakersEntry(
        var mName: String = "",
        var mMindId: String = "",
        var mTimeMillisec: Long = 0,
        var mIsActive: Boolean = false
    )
    {
        /**
         * Resets every field to the constructor defaults.
         */
        fun clear(): Unit
        {
            mName = ""
            mMindId = ""
            mTimeMillisec = 0
            mIsActive = false
        }
        /**
         * Copies field by field into this instance, so holders of this object see the new values.
         * copy() would create a separate object instead.
         */
        fun set(vEntry: HighlightSpeakersEntry): Unit
        {
            mName = vEntry.mName
            mMindId = vEntry.mMindId
            mTimeMillisec = vEntry.mTimeMillisec
            mIsActive = vEntry.mIsActive
        }
    }
}
