/*
 * Checks that tapping the raise-hand button in the meeting's menu makes the raised-hands count
 * appear and read 1.
 */
package com.r7.ucall.calls

import android.view.View
import android.widget.TextView
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import org.junit.Test
import org.junit.runner.RunWith

/** Raising a hand in a meeting: it counts once the server has taken it. */
@RunWith(AppTestRunner::class)
class MeetingRaisedHandTest : CallTest() {

    @Test
    fun aRaisedHandIsCountedOnceTheServerHasIt() {
        val meeting = answeredMeeting(roomWithBob())
        val raise = openMenu(meeting).findViewById<View>(R.id.handRaisedButton)
        TestServer.waitUntil { raise.isShown }
        raise.performClick()

        val count = meeting.findViewById<TextView>(R.id.hands_raised_count)
        // The count is polled rather than read once, because it is expected only after the server
        // has taken the raised hand.
        TestServer.waitUntil { count.visibility == View.VISIBLE && count.text.toString() == "1" }
    }
}
