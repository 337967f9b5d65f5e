package com.r7.ucall.calls

import android.Manifest
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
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

    @Test
    fun theZoomedVideoFollowsTheFingerLeftAfterAPinch() {
        shadowOf(main.application).grantPermissions(Manifest.permission.CAMERA)
        val (confId, meeting) = aliceCalls(roomWithBob())
        StubServer.conferenceAs("bob", "conference_answer", confId)
        TestServer.waitUntil { meeting.me != null }
        meeting.findViewById<View>(R.id.call_button_toggle_camera).performClick()
        // her own video fills the meeting
        val video = meeting.findViewById<View>(R.id.call_main_video)
        TestServer.waitUntil { layOut(meeting); video.isShown }

        // fingers at these heights from the video's middle (by pointer id), as its frame gets them
        val frame = video.parent as ViewGroup
        fun touch(t: Long, action: Int, vararg at: Pair<Int, Float>) = frame.dispatchTouchEvent(MotionEvent.obtain(0, t, action, at.size,
            Array(at.size) { MotionEvent.PointerProperties().apply { id = at[it].first } },
            Array(at.size) { MotionEvent.PointerCoords().apply { x = video.width / 2f; y = video.height / 2f + at[it].second } },
            0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0))
        // two fingers spread from 600 px apart to 1400: the video grows
        touch(0, MotionEvent.ACTION_DOWN, 0 to -300f)
        touch(10, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0 to -300f, 1 to 300f)
        touch(20, MotionEvent.ACTION_MOVE, 0 to -350f, 1 to 350f)
        touch(30, MotionEvent.ACTION_MOVE, 0 to -400f, 1 to 400f)
        touch(40, MotionEvent.ACTION_MOVE, 0 to -700f, 1 to 700f)
        assertTrue(video.scaleY > 1.5f)
        // the upper finger lifts and the lower one moves on 10 px down: the video moves with it
        touch(50, MotionEvent.ACTION_POINTER_UP, 0 to -700f, 1 to 700f)
        val before = video.translationY
        touch(60, MotionEvent.ACTION_MOVE, 1 to 710f)
        assertEquals(before + 10f, video.translationY, 0.01f)
    }
}
