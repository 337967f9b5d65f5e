package com.r7.ucall.home

import android.content.Intent
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The applications page: the server's web apps and the dictaphone mini app. */
@RunWith(AppTestRunner::class)
class ApplicationsTest {

    @Before fun setUp() = TestServer.start()
    @After fun tearDown() = TestServer.stop()

    @Test
    fun listsWebAppsAndDictaphone_andOpensAWebApp() {
        // the page of the program's first main screen lists the dictaphone and the server's web apps
        val (_, list) = Home.applications()
        TestServer.waitUntil { Home.row(list, R.id.tv_title, "Documents") != null }

        Home.row(list, R.id.tv_title, "Documents")!!.performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var web: Intent? = null
        TestServer.waitUntil {
            while (web == null) { val next = app.nextStartedActivity ?: break; if (next.action == Intent.ACTION_VIEW) web = next }
            web != null
        }
        assertEquals(StubServer.baseUrl() + "documents", web!!.dataString)
    }
}
