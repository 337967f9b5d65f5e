package com.r7.ucall.notification

import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.ui.mini_apps.dictaphone.recorder.VoiceRecorderService
import com.r7.ucall.utils.LogCS

class HmsPushListenerService : HmsMessageService() {

    /**
     * Handles an incoming push message; messages are ignored while the voice recorder is recording.
     * The name of the function should not be renamed, otherwise HMS will work incorrectly.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        LogCS.d(TAG, "onMessageReceived()")

        // While recording, the message is dropped, not queued, so it is lost.
        if(VoiceRecorderService.isRecording) {
            LogCS.d(TAG, "onMessageReceived(): blocked")
            return
        }

        val msgData = remoteMessage.dataOfMap

        // Messages reach the shared handler only when the mobile-service messaging setting is
        // enabled. Otherwise they are discarded after being received.
        if(ApplicationSettings.GetMobileServiceMessaging()) {
            PushListenerHandler.processRemoteMessage(this, msgData)
        }
    }

    /**
     * Token refresh
     * The name of the function should not be renamed, otherwise HMS will work incorrectly.
     */
    override fun onNewToken(pushToken: String) {
        LogCS.d(TAG, "onNewToken() $pushToken")
        // Every new token is forwarded, whatever the messaging setting.
        PushListenerHandler.sendRegistrationToServer(pushToken)
    }

    companion object {
        private const val TAG = "[HmsPushListenerService]"
    }
}
