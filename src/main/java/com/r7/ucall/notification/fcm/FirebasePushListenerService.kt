/*
 * Handles Firebase Cloud Messaging callbacks. A new push token is logged and passed straight to
 * PushListenerHandler for registration. An incoming message is dropped while a voice recording
 * runs; otherwise its data map is forwarded only when the mobile messaging setting is enabled.
 */
package com.r7.ucall.notification.fcm

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.r7.ucall.notification.PushListenerHandler
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.ui.mini_apps.dictaphone.recorder.VoiceRecorderService
import com.r7.ucall.utils.LogCS

class FirebasePushListenerService : FirebaseMessagingService() {
    override fun onNewToken(pushToken: String) {
        LogCS.d(TAG, "onNewToken() $pushToken")
        PushListenerHandler.sendRegistrationToServer(pushToken)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        LogCS.d(TAG, "onMessageReceived()")
        // This check runs before the settings flag, so no push is processed during a recording.
        if (VoiceRecorderService.isRecording) {
            LogCS.d(TAG, "onMessageReceived(): blocked")
            return
        }
        val data = remoteMessage.data

        if (ApplicationSettings.GetMobileServiceMessaging()) {
            PushListenerHandler.processRemoteMessage(this, data)
        }
    }

    companion object {
        private const val TAG = "[FirebasePushListenerService]"
    }
}
