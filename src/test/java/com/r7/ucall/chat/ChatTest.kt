package com.r7.ucall.chat

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.app.RemoteInput
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.models.UserModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.socket.SocketManager
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.chat.forward.ForwardToActivity
import com.r7.ucall.ui.chat.reply.ReplyReceiver
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.cryptor.Cryptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The chat screen: sending, receiving and the actions on messages, against the server stand-in. */
@RunWith(AppTestRunner::class)
class ChatTest {

    private lateinit var main: MainActivity
    private val bobRoom by lazy { StubServer.privateChatId("alice", "bob") }

    @Before
    fun setUp() {
        TestServer.start()
        main = TestServer.signIn("alice", "alice123")
        // The main screen reads the server's licence, which has expired.
        TestServer.waitUntil { UserSingleton.getInstance().licenseExpired }
    }

    @After
    fun tearDown() = TestServer.stop()

    /** A user as the contacts list hands him over: his details from the server. */
    private fun user(login: String): UserModel = UserSingleton.GetUsersRetroApiInterface()
        .getUserDetailsData(StubServer.userId(login), LoginSettings.GetUserToken(), UserSingleton.getUUID())
        .blockingGet().data

    private fun open(intent: Intent): ChatActivity =
        Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()

    private fun openChatWith(login: String): ChatActivity = open(ChatActivity.newIntentWithUser(main, user(login)))

    /** The texts of the messages the server holds in a chat, as the app decrypts them. */
    private fun serverTexts(roomId: String): List<String> = StubServer.messages(roomId).map {
        Cryptor.getInstance().decryptString(JsonParser.parseString(it).asJsonObject.get("message")?.asString ?: "")
    }

    private fun layOut(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
    }

    private fun texts(v: View, out: MutableList<String> = ArrayList()): List<String> {
        if (v is TextView && v.isShown) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    /** Texts the message list shows, laid out as on a screen. */
    private fun shownTexts(chat: ChatActivity): List<String> {
        layOut(chat.binding.rvMessages)
        return texts(chat.binding.rvMessages)
    }

    /** The row of the message list that shows this text. */
    private fun rowOf(chat: ChatActivity, text: String): View {
        TestServer.waitUntil { text in shownTexts(chat) }
        val list = chat.binding.rvMessages
        return (0 until list.childCount).map { list.getChildAt(it) }.first { text in texts(it) }
    }

    /** Taps the message and returns the menu it opens. */
    private fun menuOf(chat: ChatActivity, text: String): View {
        rowOf(chat, text).performClick()
        val popup: PopupWindow = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        return popup.contentView
    }

    private fun send(chat: ChatActivity, text: String) {
        chat.binding.etMessage.setText(text)
        chat.binding.ibSend.performClick()
    }

    private fun sendAndWait(chat: ChatActivity, text: String) {
        send(chat, text)
        TestServer.waitUntil { text in serverTexts(bobRoom) }
    }

    @Test
    fun showsAMessageBobSends() {
        val chat = openChatWith("bob")
        TestServer.waitUntil(30000) { SocketManager.getInstance().isEnterpriseSocketConnect() }
        StubServer.sendAs("bob", bobRoom, "hi")
        TestServer.waitUntil { "hi" in shownTexts(chat) }
    }

    @Test
    fun copiesAMessage() {
        val chat = openChatWith("bob")
        StubServer.sendAs("bob", bobRoom, "copy this")
        menuOf(chat, "copy this").findViewById<View>(R.id.item_copy).performClick()
        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("copy this", clipboard.primaryClip?.getItemAt(0)?.text.toString())
    }

}
