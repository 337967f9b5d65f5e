package com.r7.ucall.login

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.settings.SettingsPage
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.home.MainActivity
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
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

/** Sign-out from the settings page's exit item, back to the sign-in screen, where the next start begins too. */
@RunWith(AppTestRunner::class)
class SignOutTest {

    @Before fun setUp() = TestServer.start()
    @After fun tearDown() = TestServer.stop()

    private fun status(token: String): Int {
        val c = URL(StubServer.baseUrl() + "api/v2/user/info").openConnection() as HttpURLConnection
        c.setRequestProperty("access-token", token)
        return c.responseCode.also { c.disconnect() }
    }

    @Test
    fun signOutEndsTheSessionAndOpensTheSignInScreen() {
        val page = SettingsPage.open()
        val token = LoginSettings.GetUserToken()
        assertEquals(200, status(token))

        page.view<View>(R.id.exit).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The sign-in screen opens once the server has ended the session (the main screen may
        // have opened others before, such as the system settings of the program's first start).
        val next = SettingsPage.launchedIntent(LoginActivity::class.java)
        assertTrue(page.main.isFinishing)
        assertFalse(LoginSettings.UserSettingsIsValid())
        assertEquals(401, status(token))

        val signIn = Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
        assertEquals(View.VISIBLE, signIn.findViewById<View>(R.id.btn_signin).visibility)

        // started again from the launcher, the program opens the sign-in screen
        val launcher = Robolectric.buildActivity(MainActivity::class.java).create().get()
        assertEquals(LoginActivity::class.java.name, shadowOf(launcher).nextStartedActivity?.component?.className)
        assertTrue(launcher.isFinishing)
    }
}
