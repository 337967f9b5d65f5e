package com.r7.ucall.calls

import android.app.Activity
import android.content.Intent
import android.view.View
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.stubserver.StubServer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Showing one's screen in a meeting, once the user has allowed its capture: the others see it. */
@RunWith(AppTestRunner::class)
class MeetingScreenDemonstrationTest : CallTest() {

    @Test
    fun allowingTheCaptureStartsTheScreenDemonstration() {
        val (confId, meeting) = aliceCalls(roomWithBob())
        StubServer.conferenceAs("bob", "conference_answer", confId)
        val button = openMenu(meeting).findViewById<View>(R.id.demonstrationButton)
        TestServer.waitUntil { button.isShown }
        button.performClick()

        // the system asks the user to allow the screen's capture; she does, and the menu shows it on
        val ask = shadowOf(meeting).nextStartedActivityForResult
        shadowOf(meeting).receiveResult(ask.intent, Activity.RESULT_OK, Intent())
        assertTrue(openMenu(meeting).findViewById<View>(R.id.demonstrationButton).isActivated)
        TestServer.waitUntil { StubServer.callSends(confId, "alice", "secondaryMedia", "video") }
    }
}
