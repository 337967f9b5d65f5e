/*
 * Tests that the app schedules a wake-up alarm for itself once a signed-in session has closed, and
 * that the alarm keeps renewing itself. Alice signs in through the login screen, every screen is
 * taken down, and the next scheduled alarm must target ForegroundAlarmReceiver. Firing that alarm
 * must lead to a new alarm with a later trigger time.
 */
package com.r7.ucall.apps

import android.Manifest
import android.app.AlarmManager
import android.content.Intent
import com.r7.ucall.AppTestRunner
import com.r7.ucall.TestServer
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.ui.login.LoginActivity
import com.r7.ucall.utils.ForegroundAlarmReceiver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The receivers the app arms for itself. */
@RunWith(AppTestRunner::class)
class ReceiversTest {

    @Before fun setUp() = TestServer.start()
    @After fun tearDown() = TestServer.stop()

    /** Once the signed-in app is closed, its wake-up alarm fires its receiver, which arms the next one. */
    @Test
    fun theWakeUpAlarmRenewsItselfWhileTheAppIsClosed() {
        val app = RuntimeEnvironment.getApplication()
        // Granted before any screen is built, so that any check the app makes for exact alarms
        // already sees it.
        shadowOf(app).grantPermissions(Manifest.permission.SCHEDULE_EXACT_ALARM)
        val launcher = Robolectric.buildActivity(MainActivity::class.java).create()
        // With no one signed in, the launcher starts the login screen, and that screen is built
        // from the intent the launcher started.
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(launcher.get()).nextStartedActivity).setup()
        launcher.destroy()
        TestServer.submit(login.get(), "alice", "alice123")
        var next: Intent? = null
        TestServer.waitUntil { next = shadowOf(login.get()).nextStartedActivity; next != null }
        // Both screens are taken down through pause, stop and destroy, so the alarm is checked
        // with no activity left running.
        login.pause().stop().destroy()
        Robolectric.buildActivity(MainActivity::class.java, next).setup().pause().stop().destroy()

        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        TestServer.waitUntil { alarms.peekNextScheduledAlarm() != null }
        val armed = alarms.peekNextScheduledAlarm()!!
        assertEquals(ForegroundAlarmReceiver::class.java.name, shadowOf(armed.operation).savedIntent.component?.className)
        alarms.fireAlarm(armed)
        // A renewed alarm is recognised only by a trigger time later than the fired one. An alarm
        // at the same time does not count.
        TestServer.waitUntil { alarms.peekNextScheduledAlarm()?.let { it.triggerAtMs > armed.triggerAtMs } == true }
    }
}
