/*
 * Tests the server address screen, opened by clicking the server link on the sign-in screen and
 * building the activity it started. A reachable address is saved when save is pressed and passed
 * on to a new sign-in screen, which shows it. An address where no server answers shows an error in
 * the field, starts nothing and keeps the earlier saved address. The save button's enabled state
 * is checked for a bare name and for a full URL with a domain.
 */
package com.r7.ucall.login

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.login.LoginActivity
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.ui.login.settings.LoginSettingsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The server settings screen, opened from the sign-in screen's server link. */
@RunWith(AppTestRunner::class)
class ServerSettingsTest {

    @Before fun setUp() = TestServer.start()
    @After fun tearDown() = TestServer.stop()

    private fun openSettings(): LoginSettingsActivity {
        val signIn = TestServer.openSignIn()
        signIn.findViewById<View>(R.id.tv_server).performClick()
        // The link only records the started intent, so the settings screen is built from that
        // intent.
        val next = shadowOf(signIn).nextStartedActivity
        assertEquals(LoginSettingsActivity::class.java.name, next.component?.className)
        return Robolectric.buildActivity(LoginSettingsActivity::class.java, next).setup().get()
    }

    @Test
    fun testedAddressIsSavedAndTheSignInScreenShowsIt() {
        // A server saved earlier, which the user now changes to the stand-in's address.
        LoginSettings.SetServerUrl(StubServer.baseUrl() + "old/")
        // An older address is saved first so the test can see the tested one replace it.
        LoginSettings.ServerSettingsSave()
        val settings = openSettings()
        settings.findViewById<EditText>(R.id.et_address).setText(StubServer.baseUrl())
        settings.findViewById<View>(R.id.btn_save).performClick()

        // The address is checked off the main thread, so the test peeks until the next screen has
        // been started.
        TestServer.waitUntil { shadowOf(settings).peekNextStartedActivity() != null }
        val next = shadowOf(settings).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component?.className)
        // The stored server URL is now the tested base URL, not the older address saved above.
        assertEquals(StubServer.baseUrl(), LoginSettings.GetServerUrl())

        val signIn = Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
        assertEquals(StubServer.baseUrl(), signIn.findViewById<TextView>(R.id.tv_server).text.toString())
    }

    @Test
    fun addressWithoutTheServerIsRefusedAndNotSaved() {
        val settings = openSettings()
        val address = settings.findViewById<TextInputLayout>(R.id.til_address)
        settings.findViewById<EditText>(R.id.et_address).setText(StubServer.baseUrl() + "nothing/")
        settings.findViewById<View>(R.id.btn_save).performClick()

        // The refusal shows as the layout's error state, with the error text placed in its hint.
        TestServer.waitUntil { address.isErrorEnabled }
        assertEquals(settings.getString(R.string.error_server_is_not_available), address.hint.toString())
        assertNull(shadowOf(settings).nextStartedActivity)
        // No screen started and the stored URL is still the test server's base URL, so the refused
        // address was not saved.
        assertEquals(StubServer.baseUrl(), LoginSettings.GetServerUrl())
    }

    @Test
    fun saveIsEnabledOnlyForAnAddressOrDomain() {
        val settings = openSettings()
        val address = settings.findViewById<EditText>(R.id.et_address)
        val save = settings.findViewById<View>(R.id.btn_save)
        address.setText("server_without_domain")
        // A bare name without a domain keeps save disabled, while a full URL with a domain enables
        // it right after typing, before any server check.
        assertFalse(save.isEnabled)
        address.setText("https://chat.example.org")
        assertEquals(true, save.isEnabled)
    }
}
