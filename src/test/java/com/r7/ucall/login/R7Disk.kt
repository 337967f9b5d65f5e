package com.r7.ucall.login

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.ui.login.LoginActivity
import com.r7.ucall.ui.login.r7disk.R7AuthActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Steps of the sign-in through the R7 disk's web page, in R7AuthActivity. */
object R7Disk {

    /** The web view follows a link to [url]; true when the app takes it over. */
    fun follow(web: WebView, url: String): Boolean {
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
    fun submitPage(page: String, login: String, password: String): String {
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

    /** The sign-in screen's disk button: the screen, the disk's page it starts for a result, and that request. */
    fun open(): Triple<LoginActivity, R7AuthActivity, Intent> {
        val screen = TestServer.openSignIn()
        screen.findViewById<View>(R.id.btn_signin_r7_enabled).performClick()
        val request = shadowOf(screen).nextStartedActivityForResult
        assertEquals(R7AuthActivity::class.java.name, request.intent.component?.className)
        shadowOf(screen).nextStartedActivity
        return Triple(screen, Robolectric.buildActivity(R7AuthActivity::class.java, request.intent).setup().get(), request.intent)
    }
}
