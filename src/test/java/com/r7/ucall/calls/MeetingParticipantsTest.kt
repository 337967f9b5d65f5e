/*
 * Tests the participant management screen of a room meeting that bob calls and alice answers. The
 * first test checks that the screen counts bob as the one administrator and alice as the one
 * speaker, that it picks up carol answering later, and that the meeting's own count follows her.
 * It also checks that the menu on a participant's row offers alice no administrator items. The
 * second test adds dave to the room during the meeting while the main thread is barred from
 * blocking, and expects him to appear in the list.
 */
package com.r7.ucall.calls

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.chat.Chat
import com.r7.ucall.rooms.findText
import com.r7.ucall.settings.OtherDevice
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.call.call.MeetingActivity
import com.r7.ucall.ui.call.call.participants_management.ParticipantManagementActivity
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A room's meeting: its participants, opened for management, as they join; a speaker manages nobody. */
@RunWith(AppTestRunner::class)
class MeetingParticipantsTest : CallTest() {

    @Test
    fun aGroupMeetingsParticipantsShowWhoJoinsLaterAndASpeakersMenuHasNoAdminItems() {
        // The call is placed on the room's id with the "3-" prefix, the same form StreamsTest uses
        // to open a room. The pair gives the conference id, used later to make carol answer, and
        // alice's incoming screen.
        val (confId, incoming) = bobCalls("3-" + StubServer.createRoomAs("bob", "Standup", "alice", "carol"))
        // Swiping the accept icon the full distance (1f) answers the call, which then opens the
        // meeting.
        swipe(incoming, R.id.iv_accept, 1f)
        val meeting = open(MeetingActivity::class.java, started(MeetingActivity::class.java))

        val members = meeting.findViewById<View>(R.id.iv_members)
        // The members button is not necessarily visible as soon as the meeting opens, so the test
        // waits for it instead of clicking a hidden view.
        TestServer.waitUntil { members.visibility == View.VISIBLE }
        members.performClick()
        val management = open(ParticipantManagementActivity::class.java, started(ParticipantManagementActivity::class.java))
        // bob, who called, moderates; alice speaks
        val admins = { layOut(management).findViewById<TextView>(R.id.tv_admins_title)?.text.toString() }
        val speakers = { management.findViewById<TextView>(R.id.tv_speakers_title).text.toString() }
        // The left side of && runs first, so admins() lays the screen out before speakers() reads
        // its title. Carol has not answered yet, so the expected counts are 1 and 1.
        TestServer.waitUntil { admins() == management.getString(R.string.administrators_number, 1) && speakers() == management.getString(R.string.speakers_number, 1) }

        // carol answers later: the list names her, and the meeting's conference has her
        StubServer.conferenceAs("carol", "conference_answer", confId)
        // Once carol answers, the speakers' count rises from 1 to 2.
        TestServer.waitUntil { speakers() == management.getString(R.string.speakers_number, 2) }
        val count = meeting.findViewById<TextView>(R.id.call_participants)
        // The quantity 3 picks the plural form, and both format arguments are 3, for bob, alice
        // and carol.
        TestServer.waitUntil { count.text.toString() == meeting.resources.getQuantityString(R.plurals.members_count_to_all, 3, 3, 3) }

        // alice is no administrator: bob's menu offers her none of an administrator's items
        var row: View = findText(layOut(management), "Bob Brown")!!
        // The long press goes to the list's row rather than to the name's text view, so the loop
        // climbs the parents until it reaches the view whose parent is the RecyclerView. If there
        // is no such view, the cast fails.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performLongClick()
        // The row's menu is a PopupWindow that Robolectric records as the latest one. It is laid
        // out so that Chat.texts finds its items shown.
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.also { Chat.layOut(it) }
        val items = Chat.texts(menu)
        assertTrue("Go to profile" in items)
        // Either administrator item would mean a speaker was given rights that only an
        // administrator has.
        assertFalse("Remove participant" in items || "Cancel call" in items)
    }

    @Test
    fun someoneAddedToTheRoomDuringItsMeetingJoinsTheParticipantsWithoutTheScreenWaitingOnTheServer() {
        val roomId = StubServer.createRoomAs("bob", "Standup", "alice", "carol")
        swipe(bobCalls("3-$roomId").second, R.id.iv_accept, 1f)
        val meeting = open(MeetingActivity::class.java, started(MeetingActivity::class.java))
        val members = meeting.findViewById<View>(R.id.iv_members)
        TestServer.waitUntil { members.visibility == View.VISIBLE }
        members.performClick()
        val management = open(ParticipantManagementActivity::class.java, started(ParticipantManagementActivity::class.java))
        // Waiting for carol makes sure the list has loaded before the room changes, so dave's row
        // can only come from the change.
        TestServer.waitUntil { findText(layOut(management), "Carol Clark") != null }

        // bob adds dave to the room; the screen's thread may not wait on the network, as on a phone
        RxJavaPlugins.setFailOnNonBlockingScheduler(true)
        // With both settings on, any RxJava blocking call made on the main looper's thread throws
        // instead of waiting, so the screen fails if it waits on the server there.
        RxJavaPlugins.setOnBeforeBlocking { Looper.getMainLooper().isCurrentThread }
        try {
            val dave = JsonObject().apply { addProperty("id", StubServer.userId("dave")) }
            // The request is made from a second signed-in device of bob's, so the change reaches
            // alice's app only through the server.
            OtherDevice("bob", "bob12345").call("POST", "api/v2/room/$roomId/users", JsonObject().apply { add("users", JsonArray().apply { add(dave) }) })
            TestServer.waitUntil { findText(layOut(management), "Dave Davis") != null }
        } finally {
            // The settings are reset in finally, because RxJavaPlugins is global and would
            // otherwise make later tests fail on their blocking calls.
            RxJavaPlugins.setFailOnNonBlockingScheduler(false)
            RxJavaPlugins.setOnBeforeBlocking(null)
        }
    }
}
