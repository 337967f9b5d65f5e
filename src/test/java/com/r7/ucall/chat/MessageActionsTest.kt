package com.r7.ucall.chat

import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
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
import com.r7.ucall.ui.chat.ChatPinnedActivity
import com.r7.ucall.ui.chat.forward.ForwardToActivity
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.ui.login.LoginSettings
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The actions the chat's message menu offers, against the server stand-in. */
@RunWith(AppTestRunner::class)
class MessageActionsTest {

    private lateinit var main: MainActivity
    private val bobRoom by lazy { StubServer.privateChatId("alice", "bob") }

    @Before
    fun setUp() {
        TestServer.start()
        StubServer.setServerVersion("1.10.3")   // a server with reactions, pinning and search in chats
        main = TestServer.signIn("alice", "alice123")
        // The main screen reads the server's licence, which has expired.
        TestServer.waitUntil { UserSingleton.getInstance().licenseExpired }
        TestServer.waitUntil(30000) { SocketManager.getInstance().isEnterpriseSocketConnect() }
    }

    @After
    fun tearDown() = TestServer.stop()

    private fun user(login: String): UserModel = UserSingleton.GetUsersRetroApiInterface()
        .getUserDetailsData(StubServer.userId(login), LoginSettings.GetUserToken(), UserSingleton.getUUID())
        .blockingGet().data

    private fun openChatWith(login: String): ChatActivity =
        Robolectric.buildActivity(ChatActivity::class.java, ChatActivity.newIntentWithUser(main, user(login))).setup().get()

    private fun json(message: String) = JsonParser.parseString(message).asJsonObject

    private fun layOut(list: View) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
    }

    private fun texts(v: View, out: MutableList<String> = ArrayList()): List<String> {
        if (v is TextView && v.isShown) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    private fun shownTexts(list: View): List<String> {
        layOut(list)
        return texts(list)
    }

    /** The row that shows this text (not one on its way out of the list). */
    private fun rowOf(list: RecyclerView, text: String): View {
        var row: View? = null
        TestServer.waitUntil {
            layOut(list)
            row = (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { list.getChildAdapterPosition(it) != RecyclerView.NO_POSITION && text in texts(it) }
            row != null
        }
        return row!!
    }

    /** Taps the message and returns the menu it opens. */
    private fun menuOf(chat: ChatActivity, text: String): View {
        rowOf(chat.binding.rvMessages, text).performClick()
        val popup: PopupWindow = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        return popup.contentView
    }

    private fun send(chat: ChatActivity, text: String) {
        chat.binding.etMessage.setText(text)
        chat.binding.ibSend.performClick()
    }

    @Test
    fun forwardsAMessageToAnotherChat() {
        val carolRoom = StubServer.privateChatId("alice", "carol")
        StubServer.sendAs("carol", carolRoom, "hi alice")   // a recent chat to forward to
        val chat = openChatWith("bob")
        val id = json(StubServer.sendAs("bob", bobRoom, "pass it on")).get("_id").asString
        menuOf(chat, "pass it on").findViewById<View>(R.id.item_forward).performClick()

        val request = shadowOf(chat).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(ForwardToActivity::class.java, request.intent).setup().get()
        val chats = picker.findViewById<RecyclerView>(R.id.rv_recent)
        rowOf(chats, "Carol Clark").performClick()
        val result = shadowOf(picker)
        assertTrue(picker.isFinishing)
        shadowOf(chat).receiveResult(request.intent, result.resultCode, result.resultIntent)

        val carolChat = TestServer.launched(ChatActivity::class.java)
        TestServer.waitUntil { carolChat.binding.rlForward.isShown }
        carolChat.binding.ibSend.performClick()
        TestServer.waitUntil { StubServer.messages(carolRoom).any { json(it).get("forwardMessageId")?.asString == id } }
        TestServer.waitUntil { "pass it on" in shownTexts(carolChat.binding.rvMessages) }
    }

    @Test
    fun showsAPinnedMessageInThePinnedBarAndList() {
        val chat = openChatWith("bob")
        val id = json(StubServer.sendAs("bob", bobRoom, "remember this")).get("_id").asString
        StubServer.sendAs("bob", bobRoom, "small talk")
        rowOf(chat.binding.rvMessages, "small talk")
        StubServer.pinAs("bob", id)
        TestServer.waitUntil { chat.binding.llPinnedMessage.isShown && chat.binding.tvPinnedMessageText.text.toString() == "remember this" }

        chat.binding.ibPinnedList.performClick()
        val pinned = Robolectric.buildActivity(ChatPinnedActivity::class.java, shadowOf(chat).nextStartedActivityForResult.intent).setup().get()
        TestServer.waitUntil { shownTexts(pinned.binding.rvMessages).let { "remember this" in it && "small talk" !in it } }
    }
}
