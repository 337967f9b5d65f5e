/*
 * Tests the join-requests screen an admin opens from a room's details. Each test creates an
 * approval-only room with a link, has a non-member ask to join, and opens the owner's details once
 * the requests row shows. The tests accept all requests, and check that a destroyed copy of the
 * screen's view model takes no later request. They also check that loading stops when the server
 * never answers.
 */
package com.r7.ucall.rooms

import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.request_to_join_room.RequestsToJoinRoomActivity
import com.r7.ucall.request_to_join_room.RequestsToJoinRoomViewModel
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.detail.room.DetailRoomActivity
import com.r7.ucall.ui.login.LoginSettings
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Requests to join a room by its approval-only link, answered by the room's admin from its details. */
@RunWith(AppTestRunner::class)
class RequestsToJoinRoomTest {

    @Before fun setUp() = TestServer.start()
    @After fun tearDown() = TestServer.stop()

    @Test
    fun adminAcceptsAllRequests() {
        val (_, details) = detailsWithCarolsRequest()
        details.findViewById<View>(R.id.ll_requests_to_join_room).performClick()
        // The requests row starts the requests screen, which must be the next one started.
        val requests = next(details, RequestsToJoinRoomActivity::class.java)
        waitFor { findText(requests.window.decorView, "Carol Clark") != null }
        requests.findViewById<View>(R.id.ib_showPopup).performClick()
        pickPopupItem(R.id.menu_accept_all_requests)
        confirmLatestAlert()

        // Accepting all makes the requester a member next to the owner and the existing member.
        waitFor { members(StubServer.rooms().single()) == setOf("alice", "bob", "carol") }
        waitFor { findText(requests.window.decorView, "Carol Clark") == null }   // the handled request leaves the list
    }

    @Test
    fun aClosedRequestsScreenTakesNoLaterRequests() {
        val (room, details) = detailsWithCarolsRequest()
        details.findViewById<View>(R.id.ll_requests_to_join_room).performClick()
        val open = next(details, RequestsToJoinRoomActivity::class.java)
        // the same screen opened once more, then closed
        val closed = Robolectric.buildActivity(RequestsToJoinRoomActivity::class.java, open.intent).setup()
        waitFor { findText(closed.get().window.decorView, "Carol Clark") != null }
        // The view model is taken from the screen's fragment, found by its tag, before destruction
        // so that it can still be read afterwards.
        val closedModel = ViewModelProvider(closed.get().supportFragmentManager.findFragmentByTag("[RequestsToJoinRoomFragment]")!!)[RequestsToJoinRoomViewModel::class.java]
        closed.pause().stop().destroy()

        // A new request arrives after the copy is closed; the screen still open shows it.
        StubServer.requestToJoinAs("dave", room)
        waitFor { findText(open.window.decorView, "Dave Davis") != null }
        // The destroyed copy's model still lists only the first request, so it took no update
        // after its screen closed.
        assertEquals(1, closedModel.requestsToJoinRoom.value!!.requests.size)
    }

    @Test
    fun requestsTheServerNeverAnswersStopLoadingAfterHalfAMinute() {
        val (_, details) = detailsWithCarolsRequest()
        // Port 0 picks a free loopback port; the socket's backlog completes the connections, but
        // nothing accepts, reads or answers them.
        ServerSocket(0, 50, InetAddress.getLoopbackAddress()).use { silent ->
            // a server that takes the requests and never answers them
            LoginSettings.SetServerUrl("http://127.0.0.1:${silent.localPort}/")
            details.findViewById<View>(R.id.ll_requests_to_join_room).performClick()
            val loading = next(details, RequestsToJoinRoomActivity::class.java).findViewById<View>(R.id.pb_loading)
            waitFor { loading.visibility == View.VISIBLE }
            // The main looper's clock is moved 31 seconds ahead, just past half a minute, after
            // which the loading indicator is expected to be hidden.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
            waitFor { loading.visibility != View.VISIBLE }
        }
    }

    /** Alice's details of the approval-only room "Team", once they show carol's request to join; the room's id first. */
    private fun detailsWithCarolsRequest(): Pair<String, DetailRoomActivity> {
        // The link settings make joining need approval, which is what gives the details screen a
        // requests row.
        val room = StubServer.createRoomWithLinkAs("alice", "Team", """{"duration": 0, "byApproveAccess": 1}""", "bob")
        StubServer.requestToJoinAs("carol", room)
        val details = openRoomDetails(signIn("alice", "alice123"), "Team")
        // The row is shown only once the waiting request has loaded, so the details are returned
        // after that.
        waitFor { details.findViewById<View>(R.id.ll_requests_to_join_room).isShown }
        return room to details
    }
}
