package com.r7.ucall.chat

import android.view.View
import android.view.ViewGroup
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
import com.r7.ucall.ui.chat.MessageProcessor
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.ui.home.settings.mood_status.GetThreadSizeTextUseCase
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.cryptor.Cryptor
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import java.net.InetSocketAddress

/** Threads and link previews in the chat, against the server stand-in. */
@RunWith(AppTestRunner::class)
class ThreadsAndLinksTest {

    private lateinit var main: MainActivity
    private val bobRoom by lazy { StubServer.privateChatId("alice", "bob") }

    @Before
    fun setUp() {
        // Each test as in a new process: the message processor is the process's one instance.
        MessageProcessor::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        TestServer.start()
        StubServer.setServerVersion("1.11.0")   // a server with threads and smart links
        main = TestServer.signIn("alice", "alice123")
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

    private fun layOut(v: View) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, 1920)
    }

    private fun texts(v: View, out: MutableList<String> = ArrayList()): List<String> {
        if (v is TextView && v.isShown) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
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

    private fun send(chat: ChatActivity, text: String) {
        chat.binding.etMessage.setText(text)
        chat.binding.ibSend.performClick()
    }

    /** The id the server gave the message of this text in this chat, once it holds it. */
    private fun serverId(roomId: String, text: String): String {
        var id: String? = null
        TestServer.waitUntil {
            id = StubServer.messages(roomId).map { JsonParser.parseString(it).asJsonObject }
                .firstOrNull { Cryptor.getInstance().decryptString(it.get("message")?.asString ?: "") == text }?.get("_id")?.asString
            id != null
        }
        return id!!
    }

    @Test
    fun commentInAThreadReachesTheServerAndCountsOnThePost() {
        val channel = "3-" + StubServer.createChannelAs("bob", "News", "alice")
        val post = JsonParser.parseString(StubServer.sendAs("bob", channel, "big news")).asJsonObject.get("_id").asString
        val chat = Robolectric.buildActivity(ChatActivity::class.java, ChatActivity.newIntentWithRoomId(main, channel)).setup().get()
        var thread: View? = null
        TestServer.waitUntil {
            thread = rowOf(chat.binding.rvMessages, "big news").findViewById(R.id.include_thread)
            thread?.isShown == true
        }
        thread!!.performClick()

        val comments = TestServer.launched(ChatActivity::class.java)
        send(comments, "well said")
        TestServer.waitUntil { StubServer.messages("6-$post").any { JsonParser.parseString(it).asJsonObject.get("threadId")?.asString == post } }
        val label = GetThreadSizeTextUseCase(chat, 1)
        TestServer.waitUntil { label in texts(rowOf(chat.binding.rvMessages, "big news")) }
    }

    @Test
    fun sentLinkShowsThePagePreview() {
        val page = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        page.createContext("/news") { exchange ->
            val html = "<html><head><meta property=\"og:title\" content=\"Stand-in News\"></head><body>hi</body></html>".toByteArray()
            exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
            exchange.sendResponseHeaders(200, html.size.toLong())
            exchange.responseBody.use { it.write(html) }
        }
        page.start()
        try {
            val chat = openChatWith("bob")
            val url = "http://127.0.0.1:${page.address.port}/news"
            send(chat, "look $url")
            serverId(bobRoom, "look $url")
            TestServer.waitUntil { "Stand-in News" in texts(rowOf(chat.binding.rvMessages, "look $url")) }
        } finally {
            page.stop(0)
        }
    }
}
