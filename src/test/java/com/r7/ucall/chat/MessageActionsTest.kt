/*
 * Exercises the chat's message menu, and the races between a sent message and the server's echo of
 * it, on ChatScreenTest's chat with bob and StubServer. Screens the chat starts, such as the
 * forward picker and the pinned list, are built from the intents Robolectric recorded, and their
 * results are handed back with receiveResult. Two race tests subscribe to RxBus for
 * MessageRecievedEvent with a listener that blocks on a latch, holding the send's merge until the
 * screen is in the state under test. A finally block then releases and disposes that listener.
 * rowsOf counts only rows bound to an adapter position.
 */
package com.r7.ucall.chat

import android.graphics.Bitmap
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.chat.Chat.json
import com.r7.ucall.chat.Chat.layOut
import com.r7.ucall.chat.Chat.menuOf
import com.r7.ucall.chat.Chat.photoOf
import com.r7.ucall.chat.Chat.rowOf
import com.r7.ucall.chat.Chat.send
import com.r7.ucall.chat.Chat.serverId
import com.r7.ucall.chat.Chat.texts
import com.r7.ucall.db.AppDatabase
import com.r7.ucall.models.events.MessageRecievedEvent
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.chat.ChatPinnedActivity
import com.r7.ucall.ui.chat.adapter.MessagesAdapter
import com.r7.ucall.ui.chat.forward.ForwardToActivity
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.cryptor.Cryptor
import com.r7.ucall.utils.storage.StorageManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The actions the chat's message menu offers, against the server stand-in. */
@RunWith(AppTestRunner::class)
class MessageActionsTest : ChatScreenTest() {

    @Test
    fun forwardsAMessageToAnotherChat() {
        val carolRoom = StubServer.privateChatId("alice", "carol")
        StubServer.sendAs("carol", carolRoom, "hi alice")   // a recent chat to forward to
        val chat = openChatWith("bob")
        // The id is kept to check later that carol's copy points back to this message through
        // forwardMessageId.
        val id = json(StubServer.sendAs("bob", bobRoom, "pass it on")).get("_id").asString
        menuOf(chat, "pass it on").findViewById<View>(R.id.item_forward).performClick()

        // Robolectric does not carry one activity's result into another, so the picker is built
        // from the recorded request and its result is fed back by hand.
        val request = shadowOf(chat).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(ForwardToActivity::class.java, request.intent).setup().get()
        val chats = picker.findViewById<RecyclerView>(R.id.rv_recent)
        rowOf(chats, "Carol Clark").performClick()
        val result = shadowOf(picker)
        // The tap on carol's row must finish the picker, or there would be no result to hand back.
        assertTrue(picker.isFinishing)
        shadowOf(chat).receiveResult(request.intent, result.resultCode, result.resultIntent)

        // The result makes the chat start carol's chat, which TestServer.launched is asked for.
        val carolChat = TestServer.launched(ChatActivity::class.java)
        // The forward bar shows the message waiting to be sent; the send tap posts it.
        TestServer.waitUntil { carolChat.binding.rlForward.isShown }
        carolChat.binding.ibSend.performClick()
        TestServer.waitUntil { StubServer.messages(carolRoom).any { json(it).get("forwardMessageId")?.asString == id } }
        TestServer.waitUntil { "pass it on" in texts(carolChat.binding.rvMessages) }
    }

    // The expired licence hides reply and edit in the message menu: their tests tap the hidden item.

    @Test
    fun sentReplyShowsItsTextAtOnce() {
        val chat = openChatWith("bob")
        StubServer.sendAs("bob", bobRoom, "lunch?")
        menuOf(chat, "lunch?").findViewById<View>(R.id.item_reply).performClick()
        send(chat, "at noon")

        // The server's id, found by the text, lets the test wait until the adapter knows the
        // message under that id.
        val id = serverId(bobRoom, "at noon")
        val shown = chat.binding.rvMessages.adapter as MessagesAdapter
        TestServer.waitUntil { shown.getMessageById(id) != null }   // the server's copy merged into the sent row
        // Animations must end before rowOf looks, so the row it finds is the settled one and not a
        // row on its way out.
        TestServer.waitUntil { layOut(chat.binding.rvMessages); chat.binding.rvMessages.itemAnimator?.isRunning != true }
        rowOf(chat.binding.rvMessages, "at noon")
    }

    @Test
    fun ownEchoArrivingBeforeTheSentRowIsListedShowsOneRow() {
        // The ActivityController is kept, not just the activity, so the test can pause, stop,
        // restart and resume the same screen.
        val screen = Robolectric.buildActivity(ChatActivity::class.java, ChatActivity.newIntentWithUser(main, Chat.user("bob"))).setup()
        // A busy listener of the server's events (as the app's services are) holds their thread, and
        // with it the send's merge (its listener comes after), until the chat is back.
        val held = CountDownLatch(1)
        // held tells the test the listener has the echo; release lets it return. The 60-second cap
        // ends the block if the test never releases it.
        val release = CountDownLatch(1)
        // take(1) blocks only on the first received message; later events pass through.
        val busy = RxBus.getInstance().toObservable().filter { it is MessageRecievedEvent }.take(1)
            .subscribe { held.countDown(); release.await(60, TimeUnit.SECONDS) }
        try {
            send(screen.get(), "only once")
            screen.pause().stop()   // the user leaves the chat at once: its list is not refreshed meanwhile
            TestServer.waitUntil { held.count == 0L }   // the echo reached the app
            val id = serverId(bobRoom, "only once")   // meanwhile the stopped chat took the echo
            screen.restart().resume()

            val list = screen.get().binding.rvMessages
            // While the merge is still held, only one row may show: the echo the stopped chat took
            // and the sent row must not both become rows.
            TestServer.waitUntil { rowsOf(list, "only once").size == 1 }
            // Releasing now lets the held merge run; the next poll checks that it still leaves one
            // row and that the row is known by the server id.
            release.countDown()
            TestServer.waitUntil { rowsOf(list, "only once").size == 1 && (list.adapter as MessagesAdapter).getMessageById(id) != null }
        } finally {
            // Released again in finally so a failing poll never leaves the event thread blocked;
            // counting down a latch already at zero does nothing.
            release.countDown()
            busy.dispose()
        }
    }

    @Test
    fun ownMessageInAPageLoadedBeforeItsSendIsMergedShowsOneRow() {
        val chat = openChatWith("bob")
        // A busy listener of the server's events holds their thread, and with it the send's merge
        // (its listener comes after it), until the chat opened anew has saved its first page.
        val held = CountDownLatch(1)
        val release = CountDownLatch(1)
        val busy = RxBus.getInstance().toObservable().filter { it is MessageRecievedEvent }.take(1)
            .subscribe { held.countDown(); release.await(60, TimeUnit.SECONDS) }
        try {
            send(chat, "only once")
            TestServer.waitUntil { held.count == 0L }   // the server stored the send and pushed it
            // A second chat screen is opened while the merge is held, so its first page already
            // includes the sent message.
            val again = openChatWith("bob")
            // loadingLiveData turning false is what marks the first page as loaded here.
            TestServer.waitUntil { again.viewModel.loadingLiveData.value == false }
            release.countDown()

            // single() throws unless the server holds exactly one message in the room.
            val sent = json(StubServer.messages(bobRoom).single())
            val id = sent.get("_id").asString
            // localID is read too, so the database is searched under both ids and a leftover row
            // under the local id alone would be found.
            val localId = sent.get("localID").asString
            val list = again.binding.rvMessages
            TestServer.waitUntil {
                // blockingGet reads the stored rows synchronously inside the poll.
                val stored = AppDatabase.getAppDatabase(main).messageDao().getChatMessages(bobRoom).blockingGet()
                    .filter { it._id == id || it.localID == localId }
                rowsOf(list, "only once").size == 1 && (list.adapter as MessagesAdapter).getMessageById(id) != null &&
                    stored.map { it._id } == listOf(id)
            }
        } finally {
            release.countDown()
            busy.dispose()
        }
    }

    @Test
    fun editedTextReachesTheServerEncryptedAndShowsDecrypted() {
        val chat = openChatWith("bob")
        send(chat, "see you at 5")
        val id = serverId(bobRoom, "see you at 5")
        // The menu is opened only after the adapter knows the message by its server id, so the
        // edit is made on the merged row.
        TestServer.waitUntil { (chat.binding.rvMessages.adapter as MessagesAdapter).getMessageById(id) != null }
        menuOf(chat, "see you at 5").findViewById<View>(R.id.item_edit).performClick()
        send(chat, "see you at 6")

        TestServer.waitUntil {
            val stored = StubServer.messages(bobRoom).map { json(it) }.first { it.get("_id").asString == id }.get("message").asString
            // The stored text must differ from the plain text yet decrypt to it, so the edit was
            // encrypted before upload.
            stored != "see you at 6" && Cryptor.getInstance().decryptString(stored) == "see you at 6"
        }
        rowOf(chat.binding.rvMessages, "see you at 6")
    }

    @Test
    fun showsAPinnedMessageInThePinnedBarAndList() {
        val chat = openChatWith("bob")
        val id = json(StubServer.sendAs("bob", bobRoom, "remember this")).get("_id").asString
        // A later message that is not pinned lets the pinned list be checked for leaving it out.
        StubServer.sendAs("bob", bobRoom, "small talk")
        rowOf(chat.binding.rvMessages, "small talk")
        StubServer.pinAs("bob", id)
        // The pin comes from bob through the server; the bar must show and carry the pinned text.
        TestServer.waitUntil { chat.binding.llPinnedMessage.isShown && chat.binding.tvPinnedMessageText.text.toString() == "remember this" }

        chat.binding.ibPinnedList.performClick()
        val pinned = Robolectric.buildActivity(ChatPinnedActivity::class.java, shadowOf(chat).nextStartedActivityForResult.intent).setup().get()
        // The pinned list must hold the pinned message and not the other one.
        TestServer.waitUntil { texts(pinned.binding.rvMessages).let { "remember this" in it && "small talk" !in it } }
    }

    @Test
    fun deletingAPinnedPhotoFromTheViewerAsksFirst() {
        val chat = openChatWith("bob")
        // A small 8 by 8 bitmap is compressed to PNG bytes in memory and uploaded as the photo.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        val id = json(StubServer.sendFileAs("alice", bobRoom, 2, 4, "pinned.png", "image/png", png)).get("_id").asString
        StubServer.pinAs("alice", id)
        // The first tap saves the photo, so that a tap in the pinned list opens it in the viewer.
        photoOf(chat.binding.rvMessages, id).performClick()
        // getMessageById may give null until the chat knows the message, which counts as not saved
        // yet.
        TestServer.waitUntil { chat.viewModel.getMessageById(id)?.let { StorageManager.getSavedFile(chat, it).exists() } == true }
        TestServer.waitUntil { chat.binding.llPinnedMessage.isShown }

        chat.binding.ibPinnedList.performClick()
        val pinned = Robolectric.buildActivity(ChatPinnedActivity::class.java, shadowOf(chat).nextStartedActivityForResult.intent).setup().get()
        photoOf(pinned.binding.rvMessages, id).performClick()
        // The viewer dialog is recognised by its "1 of 1" counter.
        TestServer.waitUntil { ShadowDialog.getLatestDialog()?.let { "1 of 1" in texts(it.window!!.decorView) } == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ib_delete).performClick()
        // After the delete tap the dialog must still be showing with its check box view visible,
        // so deletion is asked about and not done at once.
        TestServer.waitUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(R.id.tv_check_box)?.isShown == true } == true }
    }

    /** The rows of the list that show this text, laid out as on a screen (not those on their way out). */
    private fun rowsOf(list: RecyclerView, text: String): List<View> {
        // Laying out first makes the children match the adapter's current items.
        layOut(list)
        // Children with NO_POSITION are being removed from the list and are skipped.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .filter { list.getChildAdapterPosition(it) != RecyclerView.NO_POSITION && text in texts(it) }
    }
}
