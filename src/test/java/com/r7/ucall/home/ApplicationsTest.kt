package com.r7.ucall.home

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.ui.home.applications.ApplicationsFragment
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.ui.mini_apps.dictaphone.record_list.VoiceRecordsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The applications page: the server's web apps and the dictaphone mini app. */
@RunWith(AppTestRunner::class)
class ApplicationsTest {

    @Before fun setUp() = TestServer.start()
    @After fun tearDown() = TestServer.stop()

    @Test
    fun listsWebAppsAndDictaphone_andOpensThem() {
        TestServer.signIn("alice", "alice123")
        TestServer.waitUntil { ApplicationSettings.getSystemFeatureAiDictaphone() }
        // opened again from the launcher, the main screen builds its pages with what the server offers
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get()
        val list = TestServer.tab(main, R.string.applications, ApplicationsFragment::class.java)
            .requireView().findViewById<RecyclerView>(R.id.rv_applications)
        TestServer.waitUntil { Home.row(list, R.id.tv_title, "Documents") != null }

        Home.row(list, R.id.tv_title, "Documents")!!.performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var web: Intent? = null
        TestServer.waitUntil {
            while (web == null) { val next = app.nextStartedActivity ?: break; if (next.action == Intent.ACTION_VIEW) web = next }
            web != null
        }
        assertEquals(StubServer.baseUrl() + "documents", web!!.dataString)

        // back from the web app, the dictaphone opens
        screen.pause().resume()
        Home.row(list, R.id.tv_title, main.getString(R.string.dictaphone_app_title))!!.performClick()
        TestServer.started(VoiceRecordsActivity::class.java)
    }
}
