package com.r7.ucall.settings

import android.app.Activity
import android.content.Intent
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.ui.home.settings.SettingsFragment
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The settings page, reached as the user does: signed in, then the bottom bar's settings tab. */
class SettingsPage(val main: MainActivity) {

    val fragment: SettingsFragment
        get() = main.supportFragmentManager.fragments.first { it is SettingsFragment } as SettingsFragment

    fun <T : View> view(id: Int): T = fragment.requireView().findViewById(id)

    /** Taps an entry of the page and returns the screen it opens, built from the intent the app sent. */
    fun <A : Activity> open(id: Int, screen: Class<A>): A {
        view<View>(id).performClick()
        return launched(screen)
    }

    companion object {
        /** Signs in and goes to the settings tab. */
        fun open(login: String = "alice", password: String = "alice123"): SettingsPage =
            tab(TestServer.signIn(login, password))

        /**
         * Signs in, waits until the app stored what the server supports ([storedFlag]), then goes
         * to the settings tab of the program's next start (the page reads those settings when it
         * is built).
         */
        fun openOnServer(storedFlag: String): SettingsPage {
            TestServer.signIn("alice", "alice123")
            TestServer.waitUntil { com.r7.ucall.MainApp.enterpriseSharedPreferences.getCustomBoolean(storedFlag) }
            return tab(com.r7.ucall.home.Home.newStart().get())
        }

        fun tab(main: MainActivity): SettingsPage {
            val bar = main.findViewById<BottomNavigationView>(R.id.navigationView)
            val tab = (0 until bar.menu.size()).map { bar.menu.getItem(it) }
                .first { it.title == main.getString(R.string.settings) }
            bar.selectedItemId = tab.itemId
            TestServer.waitUntil {
                main.supportFragmentManager.fragments.any { it is SettingsFragment && it.isResumed && it.view != null }
            }
            return SettingsPage(main)
        }

        /** The next intent the app started for [screen] (others started meanwhile are passed over). */
        fun launchedIntent(screen: Class<*>): Intent {
            val app = shadowOf(RuntimeEnvironment.getApplication())
            var found: Intent? = null
            TestServer.waitUntil {
                while (found == null) {
                    val next = app.nextStartedActivity ?: break
                    if (next.component?.className == screen.name) found = next
                }
                found != null
            }
            return found!!
        }

        fun <A : Activity> launched(screen: Class<A>): A =
            Robolectric.buildActivity(screen, launchedIntent(screen)).setup().get().also { assertNotNull(it) }
    }
}
