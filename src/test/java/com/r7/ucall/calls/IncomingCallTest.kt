package com.r7.ucall.calls

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Person
import android.widget.TextView
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** An incoming call: its screen, its notification, and declining it from there. */
@RunWith(AppTestRunner::class)
class IncomingCallTest : CallTest() {

    @Test
    fun anIncomingCallRingsWithItsNotificationAndDecliningItEndsTheCall() {
        val (confId, screen) = bobCalls()
        assertEquals("Bob Brown", screen.findViewById<TextView>(R.id.tv_title).text.toString())

        // the call service the app binds for the call shows the incoming call's notification
        var notification: Notification? = null
        TestServer.waitUntil {
            notification = shadowOf(main.getSystemService(NotificationManager::class.java)).allNotifications
                .firstOrNull { it.extras.containsKey(Notification.EXTRA_CALL_PERSON) }
            notification != null
        }
        assertEquals("Bob Brown", notification!!.extras.getParcelable(Notification.EXTRA_CALL_PERSON, Person::class.java)?.name)
        // a tap on it still opens the call's screen: making its answer action left that intent alive
        assertFalse(shadowOf(notification!!.contentIntent).isCanceled)

        // its decline action reaches the app's receiver, which rejects the call
        notification!!.extras.getParcelable(Notification.EXTRA_DECLINE_INTENT, PendingIntent::class.java)!!.send()
        TestServer.waitUntil { StubServer.callEnded(confId) }
    }
}
