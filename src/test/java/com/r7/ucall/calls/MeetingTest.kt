/*
 * Checks alice answering bob's call: both are in the conference, her microphone toggle changes its
 * status text, the speaker button switches the speakerphone, and hanging up removes her.
 * Robolectric's AudioManager is given an earpiece so that sound has a second device to move to.
 */
package com.r7.ucall.calls

import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.view.View
import android.widget.TextView
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.call.call.MeetingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder

/** Answering a call joins the meeting: microphone, sound output, leaving. */
@RunWith(AppTestRunner::class)
class MeetingTest : CallTest() {

    @Test
    fun answeringJoinsTheMeetingWhereTheMicrophoneTogglesAndLeaving() {
        // the phone has an earpiece besides its loudspeaker
        shadowOf(main.application.getSystemService(AudioManager::class.java)).addAvailableCommunicationDevice(
            AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE).build(), false)
        val (confId, screen) = bobCalls()
        swipe(screen, R.id.iv_accept, 1f)
        val meeting = open(MeetingActivity::class.java, started(MeetingActivity::class.java))
        val alice = StubServer.userId("alice")
        // The order is the caller first, then the one who answered.
        assertEquals(listOf(StubServer.userId("bob"), alice), StubServer.callParticipants(confId))

        // the SDK's session has joined the conference once the microphone can be switched
        val mic = meeting.findViewById<View>(R.id.microphone_button_toggle_mic)
        TestServer.waitUntil { mic.isEnabled }
        val status = meeting.findViewById<TextView>(R.id.microphone_status)
        val before = status.text.toString()
        mic.performClick()
        // The test only checks that the text changed to one of the two states, so it holds
        // whichever state the microphone started in.
        assertNotEquals(before, status.text.toString())
        assertTrue(status.text.toString() in listOf(meeting.getString(R.string.you_microphone_on), meeting.getString(R.string.you_microphone_off)))

        // the speaker button moves the call's sound between the earpiece and the speakerphone
        val audio = meeting.application.getSystemService(AudioManager::class.java)
        val speaker = audio.isSpeakerphoneOn
        meeting.findViewById<View>(R.id.microphone_button_toggle_volume).performClick()
        // The expected value is the opposite of the speakerphone state read just before the click.
        assertEquals(!speaker, audio.isSpeakerphoneOn)

        meeting.findViewById<View>(R.id.microphone_iv_cancel).performClick()
        // Leaving is polled on the stub server, because the app tells the server asynchronously.
        TestServer.waitUntil { alice !in StubServer.callParticipants(confId) }
    }
}
