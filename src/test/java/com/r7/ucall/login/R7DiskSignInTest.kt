/*
 * Tests the disk sign-in. The auth activity loads the server's authorization page in a web view;
 * the test posts the login form over HTTP and hands the returned redirect to the web view's
 * client. The auth activity then finishes with a result that is passed back to the sign-in screen.
 * One test holds every IO-scheduled task so the auth activity can be recreated while the user's
 * request waits. Another hands over a redirect that carries an error instead of tokens.
 */
package com.r7.ucall.login

import android.net.Uri
import android.view.View
import android.webkit.WebView
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.ui.login.r7disk.R7AuthActivity
import com.r7.ucall.ui.login.r7disk.R7AuthDiskContract
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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
        // The web view's first page is the disk authorization path under the test server's base
        // URL.
        assertTrue(page.startsWith(StubServer.baseUrl() + "uaa/oauth2/authorization/r7disk"))

        // submitPage posts the credentials and returns the redirect location; follow is true only
        // when the app's web view client takes that URL over instead of loading it.
        assertTrue(R7Disk.follow(web, R7Disk.submitPage(page, "bob", "bob12345")))
        TestServer.waitUntil { auth.isFinishing }
        // The auth result is handed to the sign-in screen by hand, since the two activities were
        // built separately.
        shadowOf(screen).receiveResult(intent, shadowOf(auth).resultCode, shadowOf(auth).resultIntent)

        // The main screen starts only after work off the main thread, so the test peeks until some
        // activity is queued before taking it.
        TestServer.waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
        assertTrue(LoginSettings.UserSettingsIsSaved())
        assertTrue(LoginSettings.IsUserAuthorizedViaR7Disk())
        assertEquals(StubServer.userId("bob"), UserSingleton.getInstance().user._id)
    }

    @Test
    fun diskSignInReturnsItsTokensWhenTheScreenTurnsWhileTheUserLoads() {
        val screen = TestServer.openSignIn()
        screen.findViewById<View>(R.id.btn_signin_r7_enabled).performClick()
        val auth = Robolectric.buildActivity(R7AuthActivity::class.java, shadowOf(screen).nextStartedActivityForResult.intent).setup()
        val web = auth.get().findViewById<WebView>(R.id.web_view)
        val redirect = R7Disk.submitPage(shadowOf(web).lastLoadedUrl, "bob", "bob12345")
        // the user's request goes out only once the screen has turned
        val io = TestScheduler()
        // Every IO-scheduled task is queued on the TestScheduler and runs only at triggerActions,
        // so the activity is recreated while the user's request is still waiting.
        RxJavaPlugins.setIoSchedulerHandler { io }
        try {
            assertTrue(R7Disk.follow(web, redirect))
            auth.recreate()
        } finally {
            // The handler is reset in finally so that a failure inside the block does not leave
            // the held scheduler in place.
            RxJavaPlugins.setIoSchedulerHandler(null)
        }
        io.triggerActions()
        TestServer.waitUntil { auth.get().isFinishing }
        // The result is parsed with the same contract the sign-in screen uses. The access token
        // must equal the one in the redirect, so the recreated activity still returns the tokens
        // received before it turned.
        val data = R7AuthDiskContract().parseResult(shadowOf(auth.get()).resultCode, shadowOf(auth.get()).resultIntent)!!
        assertEquals(Uri.parse(redirect).getQueryParameter("access_token"), data.accessToken)
        assertTrue(data.expiresIn > 0)
    }

    @Test
    fun redirectWithoutTokensShowsTheErrorPage() {
        val (_, auth, _) = R7Disk.open()
        val web = auth.findViewById<WebView>(R.id.web_view)
        // A redirect with an error and no tokens is still taken over by the app, but the activity
        // shows its error card, hides the web view and stays open.
        assertTrue(R7Disk.follow(web, "r7team://redirect?error=access_denied"))
        assertEquals(View.VISIBLE, auth.findViewById<View>(R.id.cv_error_page).visibility)
        assertEquals(View.GONE, web.visibility)
        assertTrue(!auth.isFinishing)
    }
}
