package com.r7.ucall.apps

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import org.robolectric.RuntimeEnvironment
import com.google.firebase.messaging.RemoteMessage
import com.r7.ucall.AppTestRunner
import com.r7.ucall.TestServer
import com.r7.ucall.notification.MessageNotification
import com.r7.ucall.notification.fcm.FirebasePushListenerService
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.ui.home.settings.SystemSettingsActivity
import com.r7.ucall.utils.cryptor.Cryptor
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A push from the push service shown as a notification, and a reply typed into it. */
@RunWith(AppTestRunner::class)
class PushNotificationTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val notifications get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private lateinit var chat: String

    @Before fun setUp() {
        TestServer.start()
        ApplicationSettings.SetApplicationStarted(false)   // each test a new start of the program
        chat = StubServer.privateChatId("alice", "bob")
        val main = TestServer.signIn("alice", "alice123")
        // On the application's first start the main screen opens the system settings, which turn
        // push delivery on where the server supports it.
        var settings: Intent? = null
        TestServer.waitUntil { settings = shadowOf(main).nextStartedActivity; settings?.component?.className == SystemSettingsActivity::class.java.name }
        Robolectric.buildActivity(SystemSettingsActivity::class.java, settings).setup()
    }

    @After fun tearDown() = TestServer.stop()

    /** Bob's text message as the push service delivers it: the payload encrypted as the server sends it. */
    private fun pushFromBob(text: String, messageId: String = "m-1", secure: Int = 0) {
        val payload = JSONObject()
            .put("type", "chat_msg_text").put("messageId", messageId).put("roomId", chat)
            .put("senderId", StubServer.userId("bob")).put("senderName", "Bob Brown").put("roomName", "Bob Brown")
            .put("body", text).put("isChannel", 0)
        val data = mapOf("serialized" to Cryptor.getInstance().encryptString(payload.toString()),
            "secure" to secure.toString(), "timestamp" to "1", "messageBadge" to "1", "historyBadge" to "1")
        val service = Robolectric.buildService(FirebasePushListenerService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("push@fcm.googleapis.com").setData(data).build())
    }

    private fun chatNotification(): Notification? =
        shadowOf(notifications).allNotifications.firstOrNull { NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(it) != null }

    @Test
    fun securePushShowsTheTextOfTheMessageItNames() {
        // a secure push carries no text: the app fetches the message it names from the server
        val id = JSONObject(StubServer.sendAs("bob", chat, "The code is 1234")).getString("_id")
        pushFromBob("", id, secure = 1)
        TestServer.waitUntil { chatNotification() != null }
        val style = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(chatNotification()!!)!!
        assertEquals("The code is 1234", style.messages.last().text.toString())
    }

    @Test
    fun pushedMessageIsShownAsANotificationAndAReplyTypedIntoItIsSent() {
        pushFromBob("Lunch at noon?")
        TestServer.waitUntil { chatNotification() != null }
        val style = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(chatNotification()!!)!!
        assertEquals("Lunch at noon?", style.messages.last().text.toString())
        val reply = chatNotification()!!.actions.first { it.remoteInputs?.isNotEmpty() == true }
        val typed = Intent(shadowOf(reply.actionIntent).savedIntent)
        val input = reply.remoteInputs[0]
        android.app.RemoteInput.addResultsToIntent(reply.remoteInputs, typed,
            Bundle().apply { putCharSequence(input.resultKey, "On my way") })
        // The system hands the reply to the receiver the action names.
        MessageNotification().onReceive(app, typed)
        TestServer.waitUntil { StubServer.messages(chat).any { it.contains("On my way") } }
    }
}
