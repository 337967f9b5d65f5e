package com.r7.ucall.calls

import android.Manifest
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.ui.call.call.call_utils.RoundIconButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The camera in a meeting, switched on and off again. */
@RunWith(AppTestRunner::class)
class MeetingCameraTest : CallTest() {

    @Test
    fun theCameraButtonSwitchesTheCameraOnAndOff() {
        shadowOf(main.application).grantPermissions(Manifest.permission.CAMERA)
        val meeting = answeredMeeting(roomWithBob())
        val camera = meeting.findViewById<RoundIconButton>(R.id.call_button_toggle_camera)
        TestServer.waitUntil { camera.isEnabled }
        assertFalse(camera.isActive)

        camera.performClick()
        assertTrue(camera.isActive)
        assertEquals(R.drawable.ic_call_camera_on, shadowOf(camera.drawable).createdFromResId)
        camera.performClick()
        assertFalse(camera.isActive)
    }
}
