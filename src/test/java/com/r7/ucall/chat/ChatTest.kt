package com.r7.ucall.chat

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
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
import com.r7.ucall.ui.chat.ChatSearchActivity
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.cryptor.Cryptor
import org.junit.After
import org.junit.Assert.assertEquals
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
        StubServer.setServerVersion("1.10.3")   // a server with reactions, pinning and search in chats
        main = TestServer.signIn("alice", "alice123")
        // The main screen reads the server's licence, which has expired.
        TestServer.waitUntil { UserSingleton.getInstance().licenseExpired }
        TestServer.waitUntil(30000) { SocketManager.getInstance().isEnterpriseSocketConnect() }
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

    @Test
    fun sendsATextMessage() {
        val chat = openChatWith("bob")
        send(chat, "hello bob")
        TestServer.waitUntil { "hello bob" in serverTexts(bobRoom) }
        TestServer.waitUntil { "hello bob" in shownTexts(chat) }
    }

    @Test
    fun showsAMessageBobSends() {
        val chat = openChatWith("bob")
        StubServer.sendAs("bob", bobRoom, "hi")
        TestServer.waitUntil { "hi" in shownTexts(chat) }
    }


    @Test
    fun bobsEditAndDeleteShow() {
        val chat = openChatWith("bob")
        val id = JsonParser.parseString(StubServer.sendAs("bob", bobRoom, "tpyo")).asJsonObject.get("_id").asString
        val gone = JsonParser.parseString(StubServer.sendAs("bob", bobRoom, "oops")).asJsonObject.get("_id").asString
        TestServer.waitUntil { "oops" in shownTexts(chat) }
        StubServer.editAs("bob", id, "typo")
        StubServer.deleteAs("bob", gone)
        TestServer.waitUntil { shownTexts(chat).let { "typo" in it && "tpyo" !in it && "oops" !in it } }
    }


    @Test
    fun mentionsAMemberOfARoom() {
        val room = "3-" + StubServer.createRoomAs("alice", "Team", "bob")
        val chat = open(ChatActivity.newIntentWithRoomId(main, room))
        val users = chat.binding.rvUsersForMention
        TestServer.waitUntil {
            chat.binding.etMessage.setText("")
            chat.binding.etMessage.text!!.insert(0, "@Bo")   // typed
            layOut(users); "Bob Brown" in texts(users)
        }
        users.getChildAt(0).performClick()
        chat.binding.ibSend.performClick()
        TestServer.waitUntil { StubServer.messages(room).any { "entities" in it && StubServer.userId("bob") in it } }
        assertEquals("@Bob Brown", serverTexts(room).last().trim())
    }

    @Test
    fun copiesAMessage() {
        val chat = openChatWith("bob")
        StubServer.sendAs("bob", bobRoom, "copy this")
        menuOf(chat, "copy this").findViewById<View>(R.id.item_copy).performClick()
        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("copy this", clipboard.primaryClip?.getItemAt(0)?.text.toString())
    }


    @Test
    fun reactsToAMessage() {
        val chat = openChatWith("bob")
        StubServer.sendAs("bob", bobRoom, "nice")
        val reactions = menuOf(chat, "nice").findViewById<RecyclerView>(R.id.rv_available_reactions)
        TestServer.waitUntil { layOut(reactions); reactions.childCount > 1 }
        reactions.getChildAt(0).performClick()
        TestServer.waitUntil {
            StubServer.messages(bobRoom).any { JsonParser.parseString(it).asJsonObject.getAsJsonArray("reactions")?.size() == 1 }
        }
    }

    @Test
    fun searchesInTheChat() {
        val chat = openChatWith("bob")
        StubServer.sendAs("bob", bobRoom, "the needle")
        StubServer.sendAs("bob", bobRoom, "hay")
        TestServer.waitUntil { "hay" in shownTexts(chat) }
        chat.binding.ibSearch.performClick()
        chat.binding.etSearchText.setText("needle")
        chat.binding.etSearchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        TestServer.waitUntil { chat.binding.tvSearchResultText.text.toString() == "1 / 1" }

        // The results as a list.
        chat.binding.tvSearchShowAs.performClick()
        val list = Robolectric.buildActivity(ChatSearchActivity::class.java, shadowOf(chat).nextStartedActivityForResult.intent).setup().get()
        val found = list.findViewById<RecyclerView>(R.id.rv_messages)
        TestServer.waitUntil { layOut(found); texts(found).let { "the needle" in it && "hay" !in it } }
    }
}
