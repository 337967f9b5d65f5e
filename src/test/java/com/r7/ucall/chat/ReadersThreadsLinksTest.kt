/*
 * Drives ChatActivity through Robolectric against StubServer to check four things: a read receipt
 * lists its reader, a thread comment reaches the server and is counted on its post, the thread
 * header opens the thread details, and a sent link shows the page's og:title preview. Each test
 * seeds the server through StubServer's *As calls and then polls the screen with
 * TestServer.waitUntil, because loading does not finish on the test's own step. openThread is the
 * shared step for the thread tests: it waits for a post's thread button to show and returns the
 * screen that its click launches.
 */
package com.r7.ucall.chat

import android.view.View
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.chat.Chat.json
import com.r7.ucall.chat.Chat.layOut
import com.r7.ucall.chat.Chat.menuOf
import com.r7.ucall.chat.Chat.rowOf
import com.r7.ucall.chat.Chat.send
import com.r7.ucall.chat.Chat.serverId
import com.r7.ucall.chat.Chat.texts
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.chat.adapter.MessagesAdapter
import com.r7.ucall.ui.chat.details_of_reading.DetailsOfReadingActivity
import com.r7.ucall.ui.detail.ThreadDetailsActivity
import com.r7.ucall.ui.home.settings.mood_status.GetThreadSizeTextUseCase
import com.sun.net.httpserver.HttpServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import java.net.InetSocketAddress

/** A message's readers, threads and link previews in the chat, against the server stand-in. */
@RunWith(AppTestRunner::class)
class ReadersThreadsLinksTest : ChatScreenTest() {

    /** The thread of the channel's post [text], opened from the post's thread button. */
    private fun openThread(channel: String, text: String): ChatActivity {
        // The caller passes the channel id with its "3-" room prefix already added, so it goes
        // into the intent unchanged.
        val chat = Robolectric.buildActivity(ChatActivity::class.java, ChatActivity.newIntentWithRoomId(main, channel)).setup().get()
        var thread: View? = null
        // The row and its thread button exist only after the messages load, so the lookup is
        // redone on each poll, and the captured var keeps the last view found for the click.
        TestServer.waitUntil {
            thread = rowOf(chat.binding.rvMessages, text).findViewById(R.id.include_thread)
            thread?.isShown == true
        }
        thread!!.performClick()
        // The click starts a second ChatActivity, for the thread, and that screen is what is
        // returned.
        return TestServer.launched(ChatActivity::class.java)
    }

    @Test
    fun readersOfOwnMessageListBob() {
        val chat = openChatWith("bob")
        send(chat, "did you read this")
        val id = serverId(bobRoom, "did you read this")
        // The server marks the message read on the other member's behalf, which the chat learns
        // from the server.
        StubServer.readAs("bob", id)
        val shown = chat.binding.rvMessages.adapter as MessagesAdapter
        // A message the adapter does not have yet counts as 0, so the poll keeps waiting until the
        // read receipt reaches the adapter's copy.
        TestServer.waitUntil { (shown.getMessageById(id)?.seenByCount ?: 0) > 0 }

        menuOf(chat, "did you read this").findViewById<View>(R.id.item_mark_read).performClick()
        val readers = TestServer.launched(DetailsOfReadingActivity::class.java)
        // layOut forces a layout pass, so the reader list's rows exist before their texts are
        // read.
        TestServer.waitUntil { layOut(readers.window.decorView); "Bob Brown" in texts(readers.window.decorView) }
    }

    @Test
    fun commentInAThreadReachesTheServerAndCountsOnThePost() {
        val channel = "3-" + StubServer.createChannelAs("bob", "News", "alice")
        val post = json(StubServer.sendAs("bob", channel, "big news")).get("_id").asString
        val comments = openThread(channel, "big news")
        send(comments, "well said")
        // The comment is looked up in room "6-" plus the post's id, and it must carry a threadId
        // equal to that id.
        TestServer.waitUntil { StubServer.messages("6-$post").any { json(it).get("threadId")?.asString == post } }
        // The channel opened again counts the comment on the post.
        val again = Robolectric.buildActivity(ChatActivity::class.java, ChatActivity.newIntentWithRoomId(main, channel)).setup().get()
        // The expected label is built by the app's own use case for a count of 1, so the test does
        // not fix the wording.
        val label = GetThreadSizeTextUseCase(again, 1)
        TestServer.waitUntil { label in texts(rowOf(again.binding.rvMessages, "big news")) }
    }

    @Test
    fun threadHeaderOpensTheThreadsDetails() {
        val channel = "3-" + StubServer.createChannelAs("bob", "News", "alice")
        StubServer.sendAs("bob", channel, "big news")
        openThread(channel, "big news").binding.llChatinfo.performClick()

        val details = TestServer.launched(ThreadDetailsActivity::class.java)
        // The expected title is the thread_chat_title string formatted with the channel's name.
        TestServer.waitUntil { details.getString(R.string.thread_chat_title, "News") in texts(details.window.decorView) }
    }

    @Test
    fun sentLinkShowsThePagePreview() {
        // Port 0 lets the system pick a free port, and the URL later reads it back from
        // page.address.
        val page = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        page.createContext("/news") { exchange ->
            val html = "<html><head><meta property=\"og:title\" content=\"Stand-in News\"></head><body>hi</body></html>".toByteArray()
            exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
            // The body's size is given up front, so the response goes out with a fixed length.
            exchange.sendResponseHeaders(200, html.size.toLong())
            exchange.responseBody.use { it.write(html) }
        }
        page.start()
        try {
            val chat = openChatWith("bob")
            val url = "http://127.0.0.1:${page.address.port}/news"
            send(chat, "look $url")
            // The result is not needed; the call ties the preview check to a message the server
            // already holds.
            serverId(bobRoom, "look $url")
            TestServer.waitUntil { "Stand-in News" in texts(rowOf(chat.binding.rvMessages, "look $url")) }
        } finally {
            // stop(0) shuts the page server down at once, and it runs even when a check above
            // fails.
            page.stop(0)
        }
    }
}
