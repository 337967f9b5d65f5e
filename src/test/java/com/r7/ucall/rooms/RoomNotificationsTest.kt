/*
 * Checks that muting a room in its details and unmuting it from the muted chats list both reach
 * the stub server, and that the notifications chat's details have the same switch. Each test seeds
 * a chat, signs in, clicks a switch and polls StubServer.isMuted for the user and the chat's key.
 */
package com.r7.ucall.rooms

import android.view.View
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.contracts.MutedChatsContract
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.detail.NotificationDetailsActivity
import com.r7.ucall.ui.home.settings.BlockedMutedActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** A room's notifications switched off in its details, then on again from the muted chats list; the notifications chat's own switch. */
@RunWith(AppTestRunner::class)
class RoomNotificationsTest {

    @Before fun setUp() = TestServer.start()
    @After fun tearDown() = TestServer.stop()

    @Test
    fun mutesRoomInDetailsAndUnmutesFromMutedChats() {
        val room = StubServer.createRoomAs("alice", "Team", "bob")
        val main = signIn("alice", "alice123")
        val details = openRoomDetails(main, "Team")

        details.findViewById<View>(R.id.sc_muted).performClick()
        // The server keys muted chats by the room id with a fixed prefix. The same key is checked
        // again when unmuting.
        waitFor { StubServer.isMuted("alice", "3-$room") }

        val muted = Robolectric.buildActivity(BlockedMutedActivity::class.java,
            MutedChatsContract().createIntent(main, Unit)).setup().get()
        val row = findRow(muted, "Team", R.id.parentView)
        val switch = row.findViewById<View>(R.id.sc_disturb)
        // A muted room's row shows its switch off. Clicking it turns notifications back on, and
        // the switch ends up checked.
        assertFalse((switch as android.widget.CompoundButton).isChecked)
        switch.performClick()
        waitFor { !StubServer.isMuted("alice", "3-$room") }
        assertTrue(switch.isChecked)
    }

    @Test
    fun notificationsChatMutedInItsDetails() {
        val room = StubServer.createNotificationsChatFor("alice")
        val main = signIn("alice", "alice123")
        val chat = openChat(main, main.getString(R.string.notifications_chat_title))
        chat.findViewById<View>(R.id.ll_chatinfo).performClick()
        val details = next(chat, NotificationDetailsActivity::class.java)

        // The switch stays hidden until the details have loaded, so a click before then would miss
        // it.
        waitFor { details.findViewById<View>(R.id.sc_muted).visibility == View.VISIBLE }
        details.findViewById<View>(R.id.sc_muted).performClick()
        waitFor { StubServer.isMuted("alice", "3-$room") }
    }
}
