package com.r7.ucall.settings

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.home.settings.BlockedMutedActivity
import com.r7.ucall.ui.home.settings.sessions.SessionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Sessions, blocked and muted chats. */
@RunWith(AppTestRunner::class)
class SessionsAndMutedTest {

    @Before fun setUp() = TestServer.start()
    @After fun tearDown() = TestServer.stop()

    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun otherSessionIsTerminated() {
        val browser = OtherDevice("alice", "alice123")
        val page = SettingsPage.openOnServer("SUPPORT_SESSION")
        assertEquals(View.VISIBLE, page.view<View>(R.id.session).visibility)

        val screen = page.open(R.id.session, SessionActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rv_sessions)
        TestServer.waitUntil { rows(list).size == 2 }
        val (current, other) = rows(list)
        assertEquals(View.VISIBLE, current.findViewById<View>(R.id.tv_section_header).visibility)
        assertEquals(View.GONE, current.findViewById<View>(R.id.ib_terminate).visibility)
        assertEquals("Chrome 120", other.findViewById<TextView>(R.id.tv_device).text.toString())
        other.findViewById<View>(R.id.ib_terminate).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        TestServer.waitUntil { rows(list).size == 1 }
        assertEquals(401, browser.call("GET", "api/v2/user/info").asJsonObject["status"].asInt)
        assertEquals(View.GONE, rows(list).first().findViewById<View>(R.id.btn_terminate_all).visibility)
    }

    @Test
    fun terminateAllKeepsOnlyThisDeviceSignedIn() {
        val browser = OtherDevice("alice", "alice123")
        val other = OtherDevice("alice", "alice123")
        val page = SettingsPage.openOnServer("SUPPORT_SESSION")
        val screen = page.open(R.id.session, SessionActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rv_sessions)
        TestServer.waitUntil { rows(list).size == 3 }
        rows(list).first().findViewById<View>(R.id.btn_terminate_all).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        TestServer.waitUntil { rows(list).size == 1 }
        assertEquals(401, browser.call("GET", "api/v2/user/info").asJsonObject["status"].asInt)
        assertEquals(401, other.call("GET", "api/v2/user/info").asJsonObject["status"].asInt)
    }

    @Test
    fun mutedChatIsListedAndUnmuted() {
        val room = StubServer.privateChatId("alice", "bob")
        StubServer.sendAs("bob", room, "hello")
        val phone = OtherDevice("alice", "alice123")
        val muteBody = com.google.gson.JsonObject().apply { addProperty("action", "mute") }
        phone.call("POST", "api/v2/history/$room/notification", muteBody)

        val page = SettingsPage.open()
        TestServer.waitUntil { page.view<TextView>(R.id.iv_muted_count).text.toString() == "1" }
        assertEquals(View.VISIBLE, page.view<View>(R.id.fl_no_notifications).visibility)

        val screen = page.open(R.id.no_notifications, BlockedMutedActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rvList)
        TestServer.waitUntil { rows(list).size == 1 }
        assertEquals("Bob Brown", rows(list).first().findViewById<TextView>(R.id.nameOfUser).text.toString())

        screen.findViewById<View>(R.id.on_notifications).performClick()
        TestServer.waitUntil { screen.isFinishing }
        shadowOf(page.main).receiveResult(screen.intent, Activity.RESULT_OK, shadowOf(screen).resultIntent)
        TestServer.waitUntil { page.view<View>(R.id.fl_no_notifications).visibility == View.GONE }
        assertEquals(0, phone.call("GET", "api/v2/user/mutelist").asJsonObject["data"].asJsonObject["users"].asJsonArray.size())
    }
}
