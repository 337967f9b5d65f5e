/*
 * Robolectric shadows give the phone an earpiece and a connected bluetooth headset named Buds.
 * They are set up in the constructor, so they exist before the inherited setUp signs alice in and
 * starts the call service. The test answers bob's call and uses choose three times to open the
 * speaker button's output menu, picking the headset, then the speaker, then the built-in output.
 * After each pick it checks AudioManager's SCO and speakerphone flags, so each choice must switch
 * the other route off.
 */
package com.r7.ucall.calls

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.view.View
import android.widget.TextView
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.ui.call.call.MeetingActivity
import com.r7.ucall.ui.call.call.MeetingCallsMenuDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.AudioDeviceInfoBuilder

/** The call's sound output when a bluetooth headset is connected: the meeting offers a choice. */
@RunWith(AppTestRunner::class)
class AudioOutputTest : CallTest() {

    init {
        // the phone has an earpiece and a paired bluetooth headset, connected before the app starts
        // its call service; the user has let the app reach bluetooth devices
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(app.getSystemService(AudioManager::class.java)).addAvailableCommunicationDevice(
            AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE).build(), false)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val buds = adapter.getRemoteDevice("00:11:22:33:44:55")
        // This name is what the menu's first bluetooth row shows, which the test checks after
        // picking it.
        shadowOf(buds).setName("Buds")
        // BluetoothHeadset can't be built directly, so a shadow-backed instance stands in as the
        // profile proxy.
        val headset = Shadow.newInstanceOf(BluetoothHeadset::class.java)
        shadowOf(headset).addConnectedDevice(buds)
        // Registering it for HEADSET is what lets the app's profile-proxy request find Buds among
        // the connected devices.
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headset)
    }

    /** Taps the meeting's speaker button and picks the row [item] in the output choice it opens. */
    private fun choose(meeting: MeetingActivity, item: Int): View {
        meeting.findViewById<View>(R.id.microphone_button_toggle_volume).performClick()
        var menu: MeetingCallsMenuDialogFragment? = null
        // Right after the click, the menu fragment may not be attached or have a view yet, so this
        // polls for both.
        TestServer.waitUntil {
            menu = meeting.supportFragmentManager.fragments.filterIsInstance<MeetingCallsMenuDialogFragment>().firstOrNull()
            menu?.view != null
        }
        // The wait ends only once a menu with a view was seen, so menu is set here.
        val view = menu!!.requireView()
        view.findViewById<View>(item).performClick()
        return view
    }

    @Test
    fun theHeadsetAndTheSpeakerAreOfferedAndEachTakesTheCallsSound() {
        val meeting = answeredMeeting()
        // The test waits until the mic toggle is enabled before it touches the speaker button.
        TestServer.waitUntil { meeting.findViewById<View>(R.id.microphone_button_toggle_mic).isEnabled }
        val audio = meeting.application.getSystemService(AudioManager::class.java)

        // The first bluetooth row routes the call to the headset over SCO, and the speakerphone
        // stays off.
        val menu = choose(meeting, R.id.bth_item1)
        assertEquals("Buds", menu.findViewById<TextView>(R.id.bth_text1).text.toString())
        assertTrue(audio.isBluetoothScoOn)
        assertFalse(audio.isSpeakerphoneOn)

        choose(meeting, R.id.speaker_item)
        assertTrue(audio.isSpeakerphoneOn)
        assertFalse(audio.isBluetoothScoOn)

        // The built-in row clears both flags, which leaves the sound on the earpiece.
        choose(meeting, R.id.internal_item)
        assertFalse(audio.isSpeakerphoneOn)
        assertFalse(audio.isBluetoothScoOn)
    }
}
