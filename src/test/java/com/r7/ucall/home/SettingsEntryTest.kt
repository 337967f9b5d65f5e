/*
 * Signs alice in, opens the settings tab, waits for her display name to load, and checks that the
 * languages entry starts LanguagesActivity.
 */
package com.r7.ucall.home

import android.view.View
import android.widget.TextView
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.ui.home.settings.SettingsFragment
import com.r7.ucall.ui.home.settings.language.LanguagesActivity
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** The settings page of the main screen, as the entry to the settings screens. */
@RunWith(AppTestRunner::class)
class SettingsEntryTest {

    @Before fun setUp() = TestServer.start()
    @After fun tearDown() = TestServer.stop()

    @Test
    fun settingsPageShowsProfile_andOpensASettingsScreen() {
        val main = TestServer.signIn("alice", "alice123")
        val page = TestServer.tab(main, R.string.settings, SettingsFragment::class.java).requireView()
        // The display name arrives only after the profile loads, so the test waits for it instead
        // of reading it at once.
        TestServer.waitUntil { page.findViewById<TextView>(R.id.etDisplayNameValue).text.toString() == "Alice Adams" }
        page.findViewById<View>(R.id.ll_languages).performClick()
        TestServer.started(LanguagesActivity::class.java)
    }
}
