package com.r7.ucall.login

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.ui.login.LoginActivity
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.ui.login.r7disk.R7AuthActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Sign-in through the R7 disk: its web sign-in page in R7AuthActivity, back to the sign-in screen. */
@RunWith(AppTestRunner::class)
class R7DiskSignInTest {

    @Before fun setUp() = TestServer.start()
    @After fun tearDown() = TestServer.stop()

    /** The web view follows a link to [url]; true when the app takes it over. */
    private fun follow(web: WebView, url: String): Boolean {
        val request = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders(): Map<String, String> = emptyMap()
        }
        return shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, request)
    }

    /** The user types login and password into the page's form; returns where the page redirects. */
    private fun submitPage(page: String, login: String, password: String): String {
        val form = URL(page).openConnection() as HttpURLConnection
        assertTrue(form.inputStream.use { it.reader().readText() }.contains("<form"))
        val post = URL(page).openConnection() as HttpURLConnection
        post.instanceFollowRedirects = false
        post.requestMethod = "POST"
        post.doOutput = true
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        val redirect = Uri.parse(page).getQueryParameter("redirect_uri")!!
        val body = "login=$login&password=$password&redirect_uri=" + URLEncoder.encode(redirect, "UTF-8")
        post.outputStream.use { it.write(body.toByteArray()) }
        assertEquals(302, post.responseCode)
        return post.getHeaderField("Location")
    }

    private fun openDiskSignIn(): Triple<LoginActivity, R7AuthActivity, Intent> {
        val screen = TestServer.openSignIn()
        screen.findViewById<View>(R.id.btn_signin_r7_enabled).performClick()
        val request = shadowOf(screen).nextStartedActivityForResult
        assertEquals(R7AuthActivity::class.java.name, request.intent.component?.className)
        shadowOf(screen).nextStartedActivity
        return Triple(screen, Robolectric.buildActivity(R7AuthActivity::class.java, request.intent).setup().get(), request.intent)
    }

    @Test
    fun diskSignInOpensTheMainScreen() {
        val (screen, auth, intent) = openDiskSignIn()
        val web = auth.findViewById<WebView>(R.id.web_view)
        val page = shadowOf(web).lastLoadedUrl
        assertTrue(page.startsWith(StubServer.baseUrl() + "uaa/oauth2/authorization/r7disk"))

        assertTrue(follow(web, submitPage(page, "bob", "bob12345")))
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
        val (_, auth, _) = openDiskSignIn()
        val web = auth.findViewById<WebView>(R.id.web_view)
        assertTrue(follow(web, "r7team://redirect?error=access_denied"))
        assertEquals(View.VISIBLE, auth.findViewById<View>(R.id.cv_error_page).visibility)
        assertEquals(View.GONE, web.visibility)
        assertTrue(!auth.isFinishing)
    }
}
