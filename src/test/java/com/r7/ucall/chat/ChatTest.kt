/*
 * Drives ChatActivity under Robolectric against StubServer, checking that texts, mentions, copies,
 * reactions and searches pass between the screen and the server in both directions. Each test
 * opens a chat and acts through the screen's views, or through StubServer calls made as another
 * user. It then polls with TestServer.waitUntil until the server's stored messages or the laid-out
 * list show the expected result. serverTexts decrypts the server's copies with the app's Cryptor,
 * so checks compare plain text, while shownTexts reads what the list renders.
 */
package com.r7.ucall.chat

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.chat.Chat.json
import com.r7.ucall.chat.Chat.layOut
import com.r7.ucall.chat.Chat.menuOf
import com.r7.ucall.chat.Chat.send
import com.r7.ucall.chat.Chat.texts
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.chat.ChatSearchActivity
import com.r7.ucall.utils.cryptor.Cryptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The chat screen: sending, receiving and the actions on messages, against the server stand-in. */
@RunWith(AppTestRunner::class)
class ChatTest : ChatScreenTest() {

    /**
     * setup() takes the activity through create, start and resume with the given intent, so a test
     * can open a room by id, such as a new channel or group, and not only a chat with a user.
     */
    private fun open(intent: Intent): ChatActivity =
        Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()

    /** The texts of the messages the server holds in a chat, as the app decrypts them. */
    private fun serverTexts(roomId: String): List<String> = StubServer.messages(roomId).map {
        // A stored message lacking a message field is passed on as an empty string, so the map
        // does not throw on null.
        Cryptor.getInstance().decryptString(json(it).get("message")?.asString ?: "")
    }

    /** Texts the message list shows, laid out as on a screen. */
    private fun shownTexts(chat: ChatActivity): List<String> = texts(chat.binding.rvMessages)

    @Test
    fun sendsATextMessage() {
        val chat = openChatWith("bob")
        send(chat, "hello bob")
        // The two polls run in turn: the text must first be on the server and decrypt back to the
        // same words, and only then does the test wait for the sent row in the list.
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
        val id = json(StubServer.sendAs("bob", bobRoom, "tpyo")).get("_id").asString
        val gone = json(StubServer.sendAs("bob", bobRoom, "oops")).get("_id").asString
        // Waiting for the second message first means both rows are listed before they change;
        // otherwise the final check that "oops" is absent could pass before it ever arrived.
        TestServer.waitUntil { "oops" in shownTexts(chat) }
        StubServer.editAs("bob", id, "typo")
        StubServer.deleteAs("bob", gone)
        // One condition covers all three, so the edited text has replaced the old one and the
        // deleted row is gone in the same layout.
        TestServer.waitUntil { shownTexts(chat).let { "typo" in it && "tpyo" !in it && "oops" !in it } }
    }


    @Test
    fun aChannelShowsItsMembersNoMessageField() {
        val channel = "3-" + StubServer.createChannelAs("bob", "News", "alice")
        val chat = open(ChatActivity.newIntentWithRoomId(main, channel))
        // The notifications button shows once the channel's layout is applied; only after that
        // does the absence of the message field and voice button mean anything.
        TestServer.waitUntil { chat.binding.btnNotifications.isShown }
        assertFalse(chat.binding.etMessage.isShown || chat.binding.ibVoiceMessage.isShown)
    }

    @Test
    fun mentionsAMemberOfARoom() {
        val room = "3-" + StubServer.createRoomAs("alice", "Team", "bob")
        val chat = open(ChatActivity.newIntentWithRoomId(main, room))
        val users = chat.binding.rvUsersForMention
        TestServer.waitUntil {
            // Each poll clears the field and enters the text anew, so the mention lookup runs
            // again on every attempt and does not rest on one text change that may come before the
            // room's members are known.
            chat.binding.etMessage.setText("")
            chat.binding.etMessage.text!!.insert(0, "@Bo")   // typed
            layOut(users); "Bob Brown" in texts(users)
        }
        users.getChildAt(0).performClick()
        chat.binding.ibSend.performClick()
        // The raw stored message must contain "entities" and bob's user id, so the mention went
        // out as data and not only as text.
        TestServer.waitUntil { StubServer.messages(room).any { "entities" in it && StubServer.userId("bob") in it } }
        // trim allows for spacing around the mention in the decrypted text.
        assertEquals("@Bob Brown", serverTexts(room).last().trim())
    }

    @Test
    fun copiesAMessage() {
        val chat = openChatWith("bob")
        StubServer.sendAs("bob", bobRoom, "copy this")
        menuOf(chat, "copy this").findViewById<View>(R.id.item_copy).performClick()
        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // On a missing clip, toString on the null text gives "null", so the comparison fails
        // instead of throwing.
        assertEquals("copy this", clipboard.primaryClip?.getItemAt(0)?.text.toString())
    }


    @Test
    fun reactsToAMessage() {
        val chat = openChatWith("bob")
        StubServer.sendAs("bob", bobRoom, "nice")
        val reactions = menuOf(chat, "nice").findViewById<RecyclerView>(R.id.rv_available_reactions)
        // The list is laid out on each try because a RecyclerView adds no children until laid out;
        // at least two reaction views must exist before the first is tapped.
        TestServer.waitUntil { layOut(reactions); reactions.childCount > 1 }
        reactions.getChildAt(0).performClick()
        TestServer.waitUntil {
            // Exactly one reaction on a message of the room must result; zero or two fail.
            StubServer.messages(bobRoom).any { json(it).getAsJsonArray("reactions")?.size() == 1 }
        }
    }

    @Test
    fun searchesInTheChat() {
        val chat = openChatWith("bob")
        send(chat, "the needle")   // her own message, sent encrypted as the app sends texts
        // The own message is stored before bob's arrives, so the search has one match and one
        // non-match.
        TestServer.waitUntil { "the needle" in serverTexts(bobRoom) }
        StubServer.sendAs("bob", bobRoom, "hay")
        TestServer.waitUntil { "hay" in shownTexts(chat) }
        chat.binding.ibSearch.performClick()
        chat.binding.etSearchText.setText("needle")
        chat.binding.etSearchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The counter must read exactly "1 / 1", so "hay" was not counted as a match.
        TestServer.waitUntil { chat.binding.tvSearchResultText.text.toString() == "1 / 1" }

        // The results as a list.
        chat.binding.tvSearchShowAs.performClick()
        // Robolectric records started activities instead of launching them, so the list screen is
        // built from the intent the chat started for a result.
        val list = Robolectric.buildActivity(ChatSearchActivity::class.java, shadowOf(chat).nextStartedActivityForResult.intent).setup().get()
        val found = list.findViewById<RecyclerView>(R.id.rv_messages)
        TestServer.waitUntil { layOut(found); texts(found).let { "the needle" in it && "hay" !in it } }
    }
}
