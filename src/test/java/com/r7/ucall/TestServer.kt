package com.r7.ucall

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.r7.ucall.socket.SocketManager
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.ui.login.LoginActivity
import com.r7.ucall.ui.login.LoginSettings
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

/**
 * Tests' way into the program: the server stand-in on loopback, set as the app's server the way
 * its server settings screen saves it, and sign-in on the app's own sign-in screen.
 */
object TestServer {

    fun start() {
        // Every Android device has an id; the app sends it with each message.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        // The host plays the app's sounds (a call's ringtones) as media of some length: an hour, as
        // it schedules a looping one's next loop twice at each end (the ringback would flood the
        // main looper). Without it, a sound that starts is one the host knows no media for.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3_600_000, 0) }
        StubServer.start(0)
        LoginSettings.UserSettingsRemove()
        LoginSettings.SetServerUrl(StubServer.baseUrl())
        LoginSettings.ServerSettingsSave()
    }

    /**
     * Stops the server. The services that the app asked for and no wait started are started first, as
     * Android would have: their statics outlive the test, as they would the process, and the next test's
     * app finds them started.
     */
    fun stop() {
        startServices()
        StubServer.stop()
    }

    /**
     * Runs the main looper, its clock keeping pace with real time, until [done] holds; server
     * replies arrive on other threads. Services that the app starts meanwhile are started, as
     * Android would. The time allowed is room for a slow, busy machine, not a time that the app takes.
     */
    fun waitUntil(timeoutMs: Long = 60000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            startServices()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** Creates and starts each service that the app has asked to start (the host's part). */
    fun startServices() {
        val app = RuntimeEnvironment.getApplication()
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            @Suppress("UNCHECKED_CAST")
            val service = Class.forName(intent.component!!.className) as Class<Service>
            Robolectric.buildService(service, intent).create().startCommand(0, 1)
        }
    }

    /** Starts the launcher, which hands over to the sign-in screen; returns that screen. */
    fun openSignIn(): LoginActivity {
        val launcher = Robolectric.buildActivity(MainActivity::class.java).create()
        val next = shadowOf(launcher.get()).nextStartedActivity
        launcher.destroy()   // it finished itself; Android destroys it
        return Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
    }

    /** Types the inner user's organization, login and password and presses sign in. */
    fun submit(screen: Activity, login: String, password: String) {
        screen.findViewById<EditText>(R.id.et_organization).setText("stub-org")
        screen.findViewById<EditText>(R.id.et_inner_user_login).setText(login)
        screen.findViewById<EditText>(R.id.et_password).setText(password)
        screen.findViewById<View>(R.id.btn_signin).performClick()
    }

    /**
     * Signs in from the program's start and returns the main screen that the sign-in opens, once
     * its socket is connected: the server's events reach only the sockets connected then.
     */
    fun signIn(login: String, password: String): MainActivity {
        val screen = openSignIn()
        submit(screen, login, password)
        var next: Intent? = null
        waitUntil { next = shadowOf(screen).nextStartedActivity; next != null }
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        waitUntil { SocketManager.getInstance().isEnterpriseSocketConnect }
        return main
    }

    /** Taps the main screen's bottom bar tab titled [title] and returns its page once it is shown. */
    fun <F : Fragment> tab(main: MainActivity, title: Int, page: Class<F>): F {
        val bar = main.findViewById<BottomNavigationView>(R.id.navigationView)
        bar.selectedItemId = (0 until bar.menu.size()).map { bar.menu.getItem(it) }
            .first { it.title == main.getString(title) }.itemId
        var shown: F? = null
        waitUntil {
            shown = main.supportFragmentManager.fragments.filterIsInstance(page).firstOrNull { it.isResumed && it.view != null }
            shown != null
        }
        return shown!!
    }

    /** The next intent the app started for [screen] (others started meanwhile are passed over). */
    fun started(screen: Class<*>): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var found: Intent? = null
        waitUntil {
            while (found == null) {
                val next = app.nextStartedActivity ?: break
                if (next.component?.className == screen.name) found = next
            }
            found != null
        }
        return found!!
    }

    /** The screen the app started, built from the intent it sent. */
    fun <A : Activity> launched(screen: Class<A>): A = Robolectric.buildActivity(screen, started(screen)).setup().get()

    /** An AAC stream in ADTS frames (44.1 kHz, mono), as a microphone recording holds. */
    fun aacFrames(count: Int): ByteArray {
        val payload = byteArrayOf(0x21, 0x10, 0x04, 0x60, 0x8C.toByte(), 0x1C)
        val len = 7 + payload.size
        val frame = byteArrayOf(0xFF.toByte(), 0xF1.toByte(), 0x50, (0x40 or ((len shr 11) and 3)).toByte(),
            ((len shr 3) and 0xFF).toByte(), (((len and 7) shl 5) or 0x1F).toByte(), 0xFC.toByte()) + payload
        return ByteArray(0).let { var all = it; repeat(count) { all += frame }; all }
    }
}
