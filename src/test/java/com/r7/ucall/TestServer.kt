package com.r7.ucall

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.ui.login.LoginActivity
import com.r7.ucall.ui.login.LoginSettings
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Tests' way into the program: the server stand-in on loopback, set as the app's server the way
 * its server settings screen saves it, and sign-in on the app's own sign-in screen.
 */
object TestServer {

    fun start() {
        StubServer.start(0)
        LoginSettings.UserSettingsRemove()
        LoginSettings.SetServerUrl(StubServer.baseUrl())
        LoginSettings.ServerSettingsSave()
    }

    fun stop() = StubServer.stop()

    /** Runs the main looper until [done] holds; server replies arrive on other threads. */
    fun waitUntil(timeoutMs: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** Starts the launcher, which hands over to the sign-in screen; returns that screen. */
    fun openSignIn(): LoginActivity {
        val launcher = Robolectric.buildActivity(MainActivity::class.java).create().get()
        return Robolectric.buildActivity(LoginActivity::class.java, shadowOf(launcher).nextStartedActivity)
            .setup().get()
    }

    /** Types the inner user's organization, login and password and presses sign in. */
    fun submit(screen: LoginActivity, login: String, password: String) {
        screen.findViewById<EditText>(R.id.et_organization).setText("stub-org")
        screen.findViewById<EditText>(R.id.et_inner_user_login).setText(login)
        screen.findViewById<EditText>(R.id.et_password).setText(password)
        screen.findViewById<View>(R.id.btn_signin).performClick()
    }

    /** Signs in from the program's start and returns the main screen that the sign-in opens. */
    fun signIn(login: String, password: String): MainActivity {
        val screen = openSignIn()
        submit(screen, login, password)
        var next: Intent? = null
        waitUntil { next = shadowOf(screen).nextStartedActivity; next != null }
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
    }
}
