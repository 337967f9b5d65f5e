/*
 * Drives the calls page against a stub server in which bob calls alice and cancels before she
 * answers. It checks the missed-call row, the row's options dialog when the screen is rebuilt, and
 * search. setUp seeds that cancelled call before any test signs in, so each sign-in finds it in
 * alice's call log. tearDown stops the server after every test. Rows are found through Home.row,
 * which lays a list out at a fixed screen size and matches a row by the text of one view.
 */
package com.r7.ucall.home

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.ui.home.calls.CallsFragment
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.widget.dialogs.MultiParametersDialog
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** The calls page: the calls list and its search. */
@RunWith(AppTestRunner::class)
class CallsListTest {

    @Before
    fun setUp() {
        // The server is started first, so the seeded call below exists before alice signs in.
        TestServer.start()
        // bob called alice, and hung up before she answered
        val confId = StubServer.callAs("bob", StubServer.privateChatId("alice", "bob"))
        // The id that callAs returns ties the cancel to that same conference. Cancelling it
        // unanswered is what the missed-call row below expects.
        StubServer.conferenceAs("bob", "conference_cancel", confId)
    }

    @After fun tearDown() = TestServer.stop()

    /**
     * Switches the main screen to the calls tab and returns the CallsFragment's view. requireView
     * throws if the fragment has no view yet.
     */
    private fun callsPage(main: MainActivity): View = TestServer.tab(main, R.string.calls, CallsFragment::class.java).requireView()

    @Test
    fun listShowsMissedCall() {
        val main = TestServer.signIn("alice", "alice123")
        val list = callsPage(main).findViewById<RecyclerView>(R.id.rvCallLogs)
        // The call log loads asynchronously, so the test waits for bob's row. It then looks the
        // row up again rather than keeping a view from inside the wait.
        TestServer.waitUntil { Home.row(list, R.id.userName, "Bob Brown") != null }
        val date = Home.row(list, R.id.userName, "Bob Brown")!!.findViewById<TextView>(R.id.callDate).text.toString()
        // The date text starts with the missed count in brackets and then the missed label, so one
        // cancelled call gives "(1) " followed by R.string.missed. The date itself is the failure
        // message.
        assertTrue(date, date.startsWith("(1) " + main.getString(R.string.missed)))
    }

    @Test
    fun aCallsOptionsOpenWhileTheDeviceTurnsCloseInsteadOfComingBackEmpty() {
        val main = TestServer.signIn("alice", "alice123")
        val list = callsPage(main).findViewById<RecyclerView>(R.id.rvCallLogs)
        TestServer.waitUntil { Home.row(list, R.id.userName, "Bob Brown") != null }
        // A long press on the row opens the call's options as a MultiParametersDialog among the
        // CallsFragment's child fragments.
        Home.row(list, R.id.userName, "Bob Brown")!!.performLongClick()
        // The lookup takes the screen as an argument instead of capturing main, so the same search
        // can run on the activity that recreate builds.
        val options = { screen: MainActivity -> screen.supportFragmentManager.fragments.filterIsInstance<CallsFragment>()
            .flatMap { it.childFragmentManager.fragments }.filterIsInstance<MultiParametersDialog>() }
        // Waits until the dialog has a view, so it is really shown before the activity is rebuilt.
        TestServer.waitUntil { options(main).any { it.view != null } }
        // recreate destroys this activity and builds a new one, as turning the device does.
        main.recreate()
        // The new activity is reached through ApplicationSettings.mMainActivity, which must be set
        // and must not be the old instance.
        TestServer.waitUntil { ApplicationSettings.mMainActivity.let { it != null && it !== main } }
        // The options dialog must not come back in the new screen at all, rather than coming back
        // with no content.
        TestServer.waitUntil { options(ApplicationSettings.mMainActivity!!).isEmpty() }
    }

    @Test
    fun searchFindsTheCallerAndTheGroupHeCalled() {
        // The call targets the room's chat id, built as "3-" plus the id that createRoomAs returns
        // for the room alice made with bob in it.
        val confId = StubServer.callAs("bob", "3-" + StubServer.createRoomAs("alice", "Bobcats", "bob"))
        StubServer.conferenceAs("bob", "conference_cancel", confId)
        val main = TestServer.signIn("alice", "alice123")
        val page = callsPage(main)
        // The search button opens the search panel on the same page. Typing "bob" must match both
        // Bob Brown and Bobcats.
        page.findViewById<View>(R.id.search).performClick()
        page.findViewById<EditText>(R.id.et_search).setText("bob")
        val users = page.findViewById<RecyclerView>(R.id.rv_users)
        val groups = page.findViewById<RecyclerView>(R.id.rv_groups)
        // Waits for the results container to become visible and for both lists to hold their
        // match. Users and groups come back in separate lists.
        TestServer.waitUntil {
            page.findViewById<View>(R.id.nsv_content).visibility == View.VISIBLE
                    && Home.row(users, R.id.tv_name, "Bob Brown") != null && Home.row(groups, R.id.tv_name, "Bobcats") != null
        }
    }
}
