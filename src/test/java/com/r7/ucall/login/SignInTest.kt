/*
 * Tests sign-in with organization, login and password against the test server. A successful
 * sign-in saves the user and loads it into the user singleton. Each wrong field gets its own
 * refusal and nothing is saved, and the button stays disabled until every field is filled. The
 * re-login test stops the server while a re-login runs and waits for the HTTP client's calls to
 * drain. It then restarts the server on the same port and checks that the next re-login gets a new
 * token.
 */
package com.r7.ucall.login

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.api.retrofit.CustomResponse
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.login.LoginSettings
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.atomic.AtomicBoolean

/** Sign-in with organization, login and password on the sign-in screen the launcher opens. */
@RunWith(AppTestRunner::class)
class SignInTest {

    @Before fun setUp() = TestServer.start()
    @After fun tearDown() = TestServer.stop()

    @Test
    fun passwordSignInOpensTheMainScreenAndSavesTheUser() {
        val main = TestServer.signIn("alice", "alice123")

        assertFalse(main.isFinishing)
        assertTrue(LoginSettings.UserSettingsIsSaved())
        assertEquals("alice", LoginSettings.GetLogin())
        // The singleton's user id must match the server's id for that login, so the signed-in user
        // was loaded and not only its login stored.
        assertEquals(StubServer.userId("alice"), UserSingleton.getInstance().user._id)
    }

    @Test
    fun wrongOrganizationLoginOrPasswordEachShowTheirRefusal() {
        val screen = TestServer.openSignIn()
        val error = screen.findViewById<TextView>(R.id.error)
        val signIn = screen.findViewById<View>(R.id.btn_signin)
        // Each case changes one field of the right triple of organization, login and password, and
        // pairs it with the refusal text expected for that field.
        for ((typed, refusal) in listOf(listOf("other-org", "alice", "alice123") to R.string.error_wrong_organization,
                listOf("stub-org", "nobody", "alice123") to R.string.error_verify_login_entered,
                listOf("stub-org", "alice", "wrong-password") to R.string.verify_password_entered)) {
            // Fields are filled by position, so the order of these ids must match the order of
            // each typed triple.
            listOf(R.id.et_organization, R.id.et_inner_user_login, R.id.et_password)
                .forEachIndexed { i, field -> screen.findViewById<EditText>(field).setText(typed[i]) }
            // The button may be enabled only once the text changes are handled, so the test waits
            // before clicking.
            TestServer.waitUntil { signIn.isEnabled }
            signIn.performClick()
            // The text is matched as well, because the error view may still be showing the
            // previous case's refusal.
            TestServer.waitUntil { error.isShown && error.text.toString() == screen.getString(refusal) }
        }
        assertNull(shadowOf(screen).nextStartedActivity)
        assertFalse(LoginSettings.UserSettingsIsSaved())

        // Typing again clears the refusal.
        val password = screen.findViewById<EditText>(R.id.et_password)
        password.requestFocus()
        password.setText("alice123")
        // Focusing the password field and typing hides the error again without a new request.
        assertEquals(View.GONE, error.visibility)
    }

    @Test
    fun aReLoginThatCouldNotReachTheServerRunsAgainOnceItCan() {
        val screen = TestServer.openSignIn()
        TestServer.submit(screen, "alice", "alice123")
        TestServer.waitUntil { LoginSettings.UserSettingsIsSaved() }
        // The Retrofit call factory is cast to OkHttpClient to reach its dispatcher, whose
        // running-call count shows when the re-login's request has ended.
        val requests = (screen.retrofit!!.callFactory() as OkHttpClient).dispatcher
        // The port is kept so the server can come back at the same address the app is set to.
        val port = StubServer.port()
        // A refused token starts a re-login; this one's check request can't reach the server.
        StubServer.stop()
        screen.reLogin(CustomResponse<Any>(screen, false, false))
        // Waiting for zero running calls ensures the failed request has ended before the server is
        // started again.
        TestServer.waitUntil { requests.runningCallsCount() == 0 }
        StubServer.start(port)
        val renewed = AtomicBoolean()
        // onNewToken is overridden to flag that this second re-login received a token.
        screen.reLogin(object : CustomResponse<Any>(screen, false, false) { override fun onNewToken() = renewed.set(true) })
        TestServer.waitUntil { renewed.get() }
    }

    @Test
    fun signInStaysDisabledUntilTheFormIsComplete() {
        val screen = TestServer.openSignIn()
        val button = screen.findViewById<View>(R.id.btn_signin)
        screen.findViewById<EditText>(R.id.et_organization).setText("stub-org")
        screen.findViewById<EditText>(R.id.et_inner_user_login).setText("alice")
        assertFalse(button.isEnabled)
        screen.findViewById<EditText>(R.id.et_password).setText("alice123")
        assertTrue(button.isEnabled)
    }
}
