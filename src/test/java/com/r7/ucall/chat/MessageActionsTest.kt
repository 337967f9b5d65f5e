package com.r7.ucall.chat

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.chat.Chat.json
import com.r7.ucall.chat.Chat.menuOf
import com.r7.ucall.chat.Chat.rowOf
import com.r7.ucall.chat.Chat.texts
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.chat.ChatPinnedActivity
import com.r7.ucall.ui.chat.forward.ForwardToActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The actions the chat's message menu offers, against the server stand-in. */
@RunWith(AppTestRunner::class)
class MessageActionsTest : ChatScreenTest() {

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
        TestServer.waitUntil { "pass it on" in texts(carolChat.binding.rvMessages) }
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
        TestServer.waitUntil { texts(pinned.binding.rvMessages).let { "remember this" in it && "small talk" !in it } }
    }
}
