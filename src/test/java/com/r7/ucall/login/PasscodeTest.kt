/*
 * Exercises the passcode lock under Robolectric, starting the test server before each test and
 * stopping it after. Screens are built from the intents that the previous screen recorded, and
 * digits are typed by clicking keypad keys found by their text. The first test sets a passcode
 * through the settings and security screens and hands the set screen's result back by hand. It
 * then sends the app to the background and checks that coming back starts the unlock screen. The
 * second test stores a passcode directly, spends the allowed attempts on a wrong one, and checks
 * that the last attempt signs the user out.
 */
package com.r7.ucall.login

import android.app.Activity
import android.content.ComponentCallbacks2
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.andrognito.pinlockview.PinLockView
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.settings.SettingsPage
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.ui.home.settings.code.PasscodeActivity
import com.r7.ucall.ui.home.settings.code.SecurityActivity
import com.r7.ucall.ui.login.LoginActivity
import com.r7.ucall.ui.login.LoginSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Passcode lock: set in the security settings, asked for when the app comes back. */
@RunWith(AppTestRunner::class)
class PasscodeTest {

    @Before fun setUp() = TestServer.start()
    @After fun tearDown() = TestServer.stop()

    /** Presses the keypad's digit keys. */
    private fun type(screen: Activity, pin: String) {
        val keypad = screen.findViewById<PinLockView>(R.id.pin_lock_view)
        // Searches the keypad's view tree depth first for a TextView whose text equals the digit
        // and returns the first match, or null if none matches; nested groups are searched
        // recursively because a key need not be a direct child of the keypad.
        fun key(group: ViewGroup, digit: String): View? {
            for (i in 0 until group.childCount) {
                val child = group.getChildAt(i)
                if (child is TextView && child.text.toString() == digit) return child
                // A null from a subtree lets the loop go on to the next child; only a found key
                // ends the search early.
                if (child is ViewGroup) key(child, digit)?.let { return it }
            }
            return null
        }
        // Each character is clicked as its own key, in order, so "1357" clicks 1, 3, 5, then 7;
        // the !! fails the test at once if no key shows that digit.
        pin.forEach { key(keypad, it.toString())!!.performClick() }
    }

    @Test
    fun passcodeSetInSettingsLocksTheAppUntilEntered() {
        val page = SettingsPage.open()
        page.view<View>(R.id.passcode_settings).performClick()
        // Clicking the item only records the started intent; the security screen is built from
        // that intent so it gets the same component and extras.
        val securityIntent = shadowOf(page.main).nextStartedActivity
        assertEquals(SecurityActivity::class.java.name, securityIntent.component?.className)
        // The controller is kept, not only the activity, because the lifecycle is driven through
        // pause, stop, start and resume further down.
        val securityController = Robolectric.buildActivity(SecurityActivity::class.java, securityIntent).setup()
        val security = securityController.get()
        assertEquals(security.getString(R.string.set_passcode),
            security.findViewById<TextView>(R.id.tv_change_password).text.toString())

        // Set: the passcode typed twice.
        security.findViewById<View>(R.id.tv_change_password).performClick()
        // The set screen is started for a result, so that result has to be delivered back to the
        // security screen by hand below.
        val request = shadowOf(security).nextStartedActivityForResult
        val setScreen = Robolectric.buildActivity(PasscodeActivity::class.java, request.intent).setup().get()
        type(setScreen, "1357")
        // The second entry differs from the first, so confirming fails: the error text shows and
        // the screen stays open. Typing the first passcode again then confirms it and finishes the
        // screen.
        type(setScreen, "1111")
        assertEquals(setScreen.getString(R.string.create_passcode_error),
            setScreen.findViewById<TextView>(R.id.tv_description).text.toString())
        assertFalse(setScreen.isFinishing)
        type(setScreen, "1357")
        assertTrue(setScreen.isFinishing)
        // Robolectric does not pass results between separately built activities, so the set
        // screen's result code and data are handed to the security screen here. After that, its
        // button reads as changing the passcode.
        shadowOf(security).receiveResult(request.intent, shadowOf(setScreen).resultCode, shadowOf(setScreen).resultIntent)
        assertEquals(security.getString(R.string.change_passcode),
            security.findViewById<TextView>(R.id.tv_change_password).text.toString())
        assertTrue(ApplicationSettings.IsPasscode())

        // The app goes to the background and comes back: with the lock "immediately" it asks for
        // the passcode.
        securityController.pause().stop()
        // TRIM_MEMORY_UI_HIDDEN tells the application that its UI is no longer visible; on resume
        // the unlock screen is expected, with the unlock open type in its extras. The -1 is only
        // the default used when that extra is absent.
        security.application.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
        securityController.start().resume()
        val lockIntent = shadowOf(security).nextStartedActivity
        assertEquals(PasscodeActivity::class.java.name, lockIntent.component?.className)
        assertEquals(PasscodeActivity.TYPE_NEED_UNLOCK, lockIntent.getIntExtra(PasscodeActivity.ARG_OPEN_TYPE, -1))

        val lock = Robolectric.buildActivity(PasscodeActivity::class.java, lockIntent).setup().get()
        type(lock, "2468")
        // A wrong passcode shows the error and one attempt fewer than the maximum. For example, if
        // MAX_ATTEMPTS were 5 the text would show 4.
        assertEquals(lock.getString(R.string.passcode_error), lock.findViewById<TextView>(R.id.tv_description).text.toString())
        assertEquals(lock.getString(R.string.attempts_left, PasscodeActivity.MAX_ATTEMPTS - 1),
            lock.findViewById<TextView>(R.id.tv_attempts_left).text.toString())
        assertFalse(lock.isFinishing)
        type(lock, "1357")
        assertTrue(lock.isFinishing)
        // The right passcode finishes the lock screen and clears the app's locked flag.
        assertFalse(ApplicationSettings.GetAppLocked())
    }

    @Test
    fun fifthWrongPasscodeSignsOut() {
        val main = TestServer.signIn("alice", "alice123")
        ApplicationSettings.SetPasscode("1357")
        // The passcode is saved before the lock screen is built, so it is in place when that
        // screen checks the typed entries.
        ApplicationSettings.PasscodeSettingsSave()
        PasscodeActivity.startActivity(main, PasscodeActivity.TYPE_NEED_UNLOCK)
        val lock = Robolectric.buildActivity(PasscodeActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

        // All attempts but one are spent on a wrong passcode; the screen stays open and shows
        // exactly one attempt left.
        repeat(PasscodeActivity.MAX_ATTEMPTS - 1) { type(lock, "0000") }
        assertEquals(lock.getString(R.string.attempts_left, 1), lock.findViewById<TextView>(R.id.tv_attempts_left).text.toString())
        assertFalse(lock.isFinishing)
        type(lock, "0000")
        assertTrue(lock.isFinishing)
        // The sign-in screen's start is looked for only after the saved user settings have turned
        // invalid.
        TestServer.waitUntil { !LoginSettings.UserSettingsIsValid() }   // the sign-out ends off the main thread
        SettingsPage.launchedIntent(LoginActivity::class.java)
    }
}
