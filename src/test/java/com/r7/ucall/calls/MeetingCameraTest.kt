package com.r7.ucall.calls

import android.Manifest
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.call.call.call_utils.RoundIconButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The camera in a room's meeting alice starts, switched on and off again; the others are told. */
@RunWith(AppTestRunner::class)
class MeetingCameraTest : CallTest() {

    @Test
    fun theCameraButtonSwitchesTheCameraOnAndOff() {
        shadowOf(main.application).grantPermissions(Manifest.permission.CAMERA)
        val (confId, meeting) = aliceCalls(roomWithBob())
        val camera = meeting.findViewById<RoundIconButton>(R.id.call_button_toggle_camera)
        TestServer.waitUntil { camera.isEnabled }
        assertFalse(camera.isActive)

        camera.performClick()
        assertTrue(camera.isActive)
        assertEquals(R.drawable.ic_call_camera_on, shadowOf(camera.drawable).createdFromResId)
        TestServer.waitUntil { StubServer.callSends(confId, "alice", "media", "video") }
        camera.performClick()
        assertFalse(camera.isActive)
        TestServer.waitUntil { !StubServer.callSends(confId, "alice", "media", "video") }
    }
}
