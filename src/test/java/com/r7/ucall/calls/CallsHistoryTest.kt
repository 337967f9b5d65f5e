package com.r7.ucall.calls

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.models.room_models.CallsHistoryDataElement
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.detail.call.call_info.CallInfoActivity
import com.r7.ucall.ui.detail.call.calls_history.CallsHistoryDetailActivity
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.ui.login.LoginSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The calls with one chat (calls history details), a call's info, and the licence gate on calling back. */
@RunWith(AppTestRunner::class)
class CallsHistoryTest {

    private lateinit var main: MainActivity

    @Before
    fun setUp() = TestServer.start()

    /** Bob calls alice's room and hangs up, answered or not (and left by alice first, or not); then alice signs in. */
    private fun bobCalledAlice(answered: Boolean, aliceLeft: Boolean = false) {
        val room = StubServer.createRoomAs("alice", "Standup", "bob")
        val confId = StubServer.callAs("bob", "3-$room")
        if (answered) StubServer.conferenceAs("alice", "conference_answer", confId)
        if (aliceLeft) StubServer.conferenceAs("alice", "conference_exit", confId)
        StubServer.conferenceAs("bob", "conference_cancel", confId)
        main = TestServer.signIn("alice", "alice123")
    }

    @After
    fun tearDown() = TestServer.stop()

    /** The calls list's entry for the room, as the server gives it to the calls tab. */
    private fun entryWithBob(): CallsHistoryDataElement = UserSingleton.GetCallsHistoryApiInterface()
        .getCallsHistory(LoginSettings.GetUserToken(), 0, 30).blockingFirst().body()!!.data!!.list.single()

    /** The details screen, opened with the intent the calls list builds for an entry. */
    private fun openDetails(): CallsHistoryDetailActivity {
        val e = entryWithBob()
        val intent = CallsHistoryDetailActivity.newIntent(main, e.room, e.chatId, e.roomID, e.chatIsMuted, e.user)
        return Robolectric.buildActivity(CallsHistoryDetailActivity::class.java, intent).setup().get()
    }

    /** The rows the list shows, laid out as on a screen. */
    private fun rows(screen: CallsHistoryDetailActivity): List<View> = rows(screen.binding.historyRV)

    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun detailsListTheRoomsCallsAndOpenACallsInfo() {
        bobCalledAlice(answered = true)
        val screen = openDetails()
        assertEquals("Standup", screen.binding.tvTitle.text.toString())
        TestServer.waitUntil { rows(screen).size == 1 }
        assertEquals(screen.getString(R.string.incoming), rows(screen).single().findViewById<TextView>(R.id.callStatus).text.toString())
        val info = openInfo(screen)
        TestServer.waitUntil { info.findViewById<TextView>(R.id.tv_users_count_call).text.toString() == "2" }
    }

    /** A long press selects the call, and the info button opens its statistics. */
    private fun openInfo(screen: CallsHistoryDetailActivity): CallInfoActivity {
        rows(screen).single().findViewById<View>(R.id.callInfoContainer).performLongClick()
        TestServer.waitUntil { screen.binding.btnInfo.visibility == View.VISIBLE }
        screen.binding.btnInfo.performClick()
        // (the main screen may have opened other screens before, e.g. the system settings)
        var next: android.content.Intent? = null
        TestServer.waitUntil {
            next = shadowOf(screen).nextStartedActivity
            while (next != null && next!!.component?.className != CallInfoActivity::class.java.name)
                next = shadowOf(screen).nextStartedActivity
            next != null
        }
        return Robolectric.buildActivity(CallInfoActivity::class.java, next).setup().get()
    }

    @Test
    fun anAnsweredCallsInfoNamesEveryoneWhoWasInItAfterTheyLeft() {
        val room = StubServer.createRoomAs("alice", "Standup", "bob", "carol")
        val confId = StubServer.callAs("bob", "3-$room")
        StubServer.conferenceAs("carol", "conference_answer", confId)
        StubServer.conferenceAs("carol", "conference_exit", confId)
        StubServer.conferenceAs("bob", "conference_cancel", confId)
        main = TestServer.signIn("alice", "alice123")
        val screen = openDetails()
        TestServer.waitUntil { rows(screen).size == 1 }
        // bob and carol were connected, though neither is in the call any more
        val users = openInfo(screen).findViewById<RecyclerView>(R.id.rc_users)
        TestServer.waitUntil { rows(users).map { it.findViewById<TextView>(R.id.tv_name).text.toString() }.toSet() == setOf("Bob Brown", "Carol Clark") }
    }

    @Test
    fun aCallAliceAnsweredAndLeftIsNotMissed() {
        bobCalledAlice(answered = true, aliceLeft = true)
        val screen = openDetails()
        TestServer.waitUntil { rows(screen).size == 1 }
        assertEquals(screen.getString(R.string.incoming), rows(screen).single().findViewById<TextView>(R.id.callStatus).text.toString())
    }

    @Test
    fun callingBackIsHiddenWhileTheLicenceHasExpired() {
        bobCalledAlice(answered = true)
        // the server stand-in reports an expired licence, which the main screen takes on
        TestServer.waitUntil { UserSingleton.getInstance().licenseExpired }
        val screen = openDetails()
        assertEquals(View.INVISIBLE, screen.binding.ibAudioCall.visibility)
    }

    @Test
    fun aCallNobodyAnsweredHasNoInfoToShow() {
        bobCalledAlice(answered = false)
        val screen = openDetails()
        TestServer.waitUntil { rows(screen).size == 1 }
        val row = rows(screen).single()
        assertEquals(screen.getString(R.string.missed), row.findViewById<TextView>(R.id.callStatus).text.toString())

        row.findViewById<View>(R.id.callInfoContainer).performLongClick()
        TestServer.waitUntil { screen.binding.btnInfo.visibility == View.VISIBLE }
        screen.binding.btnInfo.performClick()
        // only bob was connected: the screen says so instead of opening the call's info
        TestServer.waitUntil { screen.supportFragmentManager.fragments.any { it is DialogFragment } }
        val started = generateSequence { shadowOf(screen).nextStartedActivity }.toList()
        assertTrue(started.none { it.component?.className == CallInfoActivity::class.java.name })
    }
}
