package com.r7.ucall.apps

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Person
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.calls.CallTest
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.call.call.MeetingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The notifications a meeting shows: another's raised hand, and the ongoing meeting itself. */
@RunWith(AppTestRunner::class)
class NotificationsTest : CallTest() {

    /** Bob calls in a room that shows raised hands to all and alice answers; returns the call's id and her meeting. */
    private fun meetingInRoom(): Pair<String, MeetingActivity> {
        val (confId, screen) = bobCalls(roomWithBob("showHandRaisedUsersToAll" to "1"))
        swipe(screen, R.id.iv_accept, 1f)
        val meeting = open(MeetingActivity::class.java, started(MeetingActivity::class.java))
        TestServer.waitUntil { meeting.findViewById<android.view.View>(R.id.microphone_button_toggle_mic).isEnabled }
        return confId to meeting
    }

    @Test
    fun bobsRaisedHandIsShownAsANotification() {
        val (confId, meeting) = meetingInRoom()
        StubServer.conferenceAs("bob", "conference_hand_raise", confId)
        val notifications = shadowOf(meeting.getSystemService(NotificationManager::class.java))
        val title = meeting.getString(R.string.notification_title, "Bob Brown")
        TestServer.waitUntil { notifications.allNotifications.any { it.extras.getString(Notification.EXTRA_TITLE) == title } }
    }

    @Test
    fun theOngoingMeetingsNotificationEndsIt() {
        val (confId, _) = meetingInRoom()
        val alice = StubServer.userId("alice")
        // the call service the app binds for the meeting shows it as an ongoing call
        var notification: Notification? = null
        TestServer.waitUntil {
            notification = shadowOf(main.getSystemService(NotificationManager::class.java)).allNotifications
                .firstOrNull { it.extras.getInt(Notification.EXTRA_CALL_TYPE) == Notification.CallStyle.CALL_TYPE_ONGOING }
            notification != null
        }
        assertEquals("Standup", notification!!.extras.getParcelable(Notification.EXTRA_CALL_PERSON, Person::class.java)?.name)

        // its hang-up action reaches the app's receiver, which leaves the meeting
        notification!!.extras.getParcelable(Notification.EXTRA_HANG_UP_INTENT, PendingIntent::class.java)!!.send()
        TestServer.waitUntil { alice !in StubServer.callParticipants(confId) }
    }
}
