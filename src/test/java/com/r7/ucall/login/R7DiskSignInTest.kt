package com.r7.ucall.login

import android.view.View
import android.webkit.WebView
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.ui.login.LoginSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Sign-in through the R7 disk: its web sign-in page in R7AuthActivity, back to the sign-in screen. */
@RunWith(AppTestRunner::class)
class R7DiskSignInTest {

    @Before fun setUp() = TestServer.start()
    @After fun tearDown() = TestServer.stop()

    @Test
    fun diskSignInOpensTheMainScreen() {
        val (screen, auth, intent) = R7Disk.open()
        val web = auth.findViewById<WebView>(R.id.web_view)
        val page = shadowOf(web).lastLoadedUrl
        assertTrue(page.startsWith(StubServer.baseUrl() + "uaa/oauth2/authorization/r7disk"))

        assertTrue(R7Disk.follow(web, R7Disk.submitPage(page, "bob", "bob12345")))
        TestServer.waitUntil { auth.isFinishing }
        shadowOf(screen).receiveResult(intent, shadowOf(auth).resultCode, shadowOf(auth).resultIntent)

        TestServer.waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
        assertTrue(LoginSettings.UserSettingsIsSaved())
        assertTrue(LoginSettings.IsUserAuthorizedViaR7Disk())
        assertEquals(StubServer.userId("bob"), UserSingleton.getInstance().user._id)
    }

    @Test
    fun redirectWithoutTokensShowsTheErrorPage() {
        val (_, auth, _) = R7Disk.open()
        val web = auth.findViewById<WebView>(R.id.web_view)
        assertTrue(R7Disk.follow(web, "r7team://redirect?error=access_denied"))
        assertEquals(View.VISIBLE, auth.findViewById<View>(R.id.cv_error_page).visibility)
        assertEquals(View.GONE, web.visibility)
        assertTrue(!auth.isFinishing)
    }
}
