package com.r7.ucall.ui.call.call

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.call.call.interfaces.OnViewCreatedHandler
import com.r7.ucall.utils.ApplicationStateManager
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.ProximityScreenControl
import com.r7.ucall.utils.bluetooth.AudioFocusHelper
import com.r7.ucall.utils.bluetooth.AudioOutputHelper

/**
 * Call screen that pauses and restores the microphone and video around backgrounding, audio focus
 * changes, proximity screen changes and audio output switches.
 */
class MeetingActivity : BaseActivity(), MeetingCallsMenuDialogFragment.CallOutputSelect,
    OnViewCreatedHandler {

    enum class RecordState {
        NotStarted,
        Recording,
        Stopped,
        WaitRecording,
        WaitStop;

        companion object {
            /**
             * Maps by declaration order, so reordering the entries changes what stored ints mean;
             * a negative or out-of-range value yields NotStarted.
             */
            fun fromInt(value: Int): RecordState {
                return values().getOrElse(value) { NotStarted }
            }
        }
    }

    private lateinit var mMeetingFloatWindow: MeetingFloatWindow
    private lateinit var mMainContainer: MainContainerHandle
    /**
     * Mic and video states remembered before the app pauses them, so they can be restored later.
     */
    private var videoEnabledStore = false
    private var audioEnabledStore = false

    inner class ProximityBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Both extras may come in one intent; each is handled on its own.
            if (intent?.hasExtra("PARAM_SCREEN_STATE") == true)
            {
                LogCS.d("[MeetingActivity]", "ProximityBroadcastReceiver --> PARAM_SCREEN_STATE")
                // Video follows the screen state only if it was enabled before.
                if (videoEnabledStore)
                    processVideoEnable(ProximityScreenControl.GetInstance().IsScreeOn())
            }
            if (intent?.hasExtra("PARAM_DEVICE_ORIENTATION") == true)
            {
                LogCS.d("[MeetingActivity]", "ProximityBroadcastReceiver --> PARAM_DEVICE_ORIENTATION")
                // при смене ориентации устройства всегда сбрасываем зум на дефолтный
                // и собираем (меняем) размер раскладки
                mMainContainer.ResetZoom(true)
                mMainContainer.ProcessChangeScreenOrientation()
            }
        }
    }

    inner class StateServiceReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            LogCS.d("[MeetingActivity]", "StateServiceReceiver: ${intent?.action}")
            when (intent?.action) {
                "APPLICATION_TO_FOREGROUND" -> {
                    LogCS.d("[MeetingActivity]", "StateServiceReceiver. APPLICATION_TO_FOREGROUND")

                    // onToggleMicrophoneClick flips the state, so it runs only when the mic was on
                    // and is now off; otherwise a mic the user turned off would be switched on.
                    if (audioEnabledStore && !CallEngine.GetStatesModel().audioEnabled) {
                        LogCS.d("[MeetingActivity]", "StateServiceReceiver. APPLICATION_TO_FOREGROUND --> ToggleMicrophone")
                        onToggleMicrophoneClick()
                        audioEnabledStore = CallEngine.GetStatesModel().audioEnabled
                    }
                    processVideoReenable()
                }
                "APPLICATION_TO_BACKGROUND" -> {
                    LogCS.d("[MeetingActivity]","StateServiceReceiver. APPLICATION_TO_BACKGROUND")
                    // Snapshot taken before any pause, so APPLICATION_TO_FOREGROUND knows whether
                    // to restore.
                    audioEnabledStore = CallEngine.GetStatesModel().audioEnabled
                    //раньше поставили на паузу звук--> также приостановим и микрофон
                    if (AudioFocusHelper.GetInstance().GetAudioFocusState() != AudioManager.AUDIOFOCUS_GAIN
                        && CallEngine.GetStatesModel().audioEnabled) {
                        LogCS.d("[MeetingActivity]","StateServiceReceiver. APPLICATION_TO_BACKGROUND --> ToggleMicrophone")
                        onToggleMicrophoneClick()
                    }
                }
            }
        }
    }

    inner class SelectAudioFocusReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            LogCS.d("[MeetingActivity]", "SelectAudioFocusReceiver.onReceive(): $intent")
            when ( intent?.action ) {
                AudioFocusHelper.AUDIOFOCUS_CHANGE -> {
                    val focusChange = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        // A missing extra gives AUDIOFOCUS_NONE, which goes to the loss branch.
                        intent.getIntExtra(AudioFocusHelper.EXTRA_FOCUS_CHANGE, AudioManager.AUDIOFOCUS_NONE)
                    else
                        intent.getIntExtra(AudioFocusHelper.EXTRA_FOCUS_CHANGE, AudioManager.AUDIOFOCUS_NONE)

                    if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                        LogCS.d("[MeetingActivity]", "SelectAudioFocusReceiver. AUDIOFOCUS_GAIN")

                        //раньше поставили на паузу микрофон--> возьмем под контроль и включим
                        if (audioEnabledStore && !CallEngine.GetStatesModel().audioEnabled) {
                            LogCS.d("[MeetingActivity]","SelectAudioFocusReceiver(). AUDIOFOCUS_GAIN --> ToggleMicrophone")
                            onToggleMicrophoneClick()
                            audioEnabledStore = CallEngine.GetStatesModel().audioEnabled
                        }
                    }
                    else {
                        LogCS.d("[MeetingActivity]", "SelectAudioFocusReceiver. AUDIOFOCUS_LOSS_???")
                        // The snapshot is refreshed even in the foreground, where the mic is left
                        // as it is.
                        audioEnabledStore = CallEngine.GetStatesModel().audioEnabled

                        if ( ApplicationStateManager.IsApplicationActive() ) {
                            LogCS.d("[MeetingActivity]", "SelectAudioFocusReceiver. Appl is Foreground --> SKIP")
                        }
                        else {
                            // Only a live mic is toggled, so a mic that is already off stays off.
                            if (CallEngine.GetStatesModel().audioEnabled) {
                                LogCS.d("[MeetingActivity]","SelectAudioFocusReceiver. AUDIOFOCUS_LOSS --> ToggleMicrophone")
                                onToggleMicrophoneClick()
                            }
                        }
                    }
                }
            }
        }
    }

    inner class SelectAudioOutputReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            LogCS.d("[MeetingActivity]", "SelectAudioOutputReceiver.onReceive(): $intent")
            when ( intent?.action ) {
                AudioOutputHelper.SELECT_AUDIO_OUTPUT_EVENT -> {
                    // Focus is requested again for the new output before the float window updates
                    // its mode.
                    AudioFocusHelper.GetInstance().RequestAudioFocus(3)
                    mMeetingFloatWindow.ProcessChangeConferenceMode()
                }
                AudioOutputHelper.UNCHANGED_AUDIO_OUTPUT_EVENT -> {
                }
            }
        }
    }

}
