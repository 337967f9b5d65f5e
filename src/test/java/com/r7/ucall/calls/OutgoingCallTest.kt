package com.r7.ucall.calls

import android.view.View
import android.widget.TextView
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.stubserver.StubServer
import org.junit.Test
import org.junit.runner.RunWith

/** A call alice starts from her chat with bob: the meeting joins, her microphone reaches the others, hanging up ends it. */
@RunWith(AppTestRunner::class)
class OutgoingCallTest : CallTest() {

    @Test
    fun aCallFromAChatJoinsTheMicrophoneReachesTheOthersAndHangingUpEndsIt() {
        val (confId, meeting) = aliceCalls()
        // the SDK's session has joined the conference once the microphone can be switched
        val mic = meeting.findViewById<View>(R.id.microphone_button_toggle_mic)
        TestServer.waitUntil { mic.isEnabled }
        val status = meeting.findViewById<TextView>(R.id.microphone_status)
        val shown = { status.text.toString() == meeting.getString(R.string.you_microphone_on) }
        val sent = { StubServer.callSends(confId, "alice", "media", "audio") }
        TestServer.waitUntil { sent() == shown() }
        val before = sent()
        mic.performClick()
        TestServer.waitUntil { sent() != before && sent() == shown() }

        // bob has not answered: hanging up ends the call
        meeting.findViewById<View>(R.id.microphone_iv_cancel).performClick()
        TestServer.waitUntil { StubServer.callEnded(confId) && StubServer.callParticipants(confId).isEmpty() }
    }
}
