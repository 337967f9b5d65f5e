/*
 * Signs in from a room's invite link. roomLink has alice create a room with a link straight over
 * HTTP. openLink routes the link through the package manager to LinkLoginActivity, and each test
 * then drives that screen. On the external path, name and login are filled in and the run must end
 * with MainActivity started and the guest in the room. On the inner-user path, three wrong entries
 * are tried in turn, and each must put its own error on its own field. An unknown link must show
 * the conference error instead of the form.
 */
package com.r7.ucall.login

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.r7.ucall.AppTestRunner
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.ui.login.LinkLoginActivity
import com.r7.ucall.ui.login.LoginSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** Sign-in by a room's link (r7team://link?url=<server>/#join/<link>) as an external user. */
@RunWith(AppTestRunner::class)
class LinkSignInTest {

    @Before fun setUp() = TestServer.start()
    @After fun tearDown() = TestServer.stop()

    /**
     * Posts JSON to the stub over HttpURLConnection, adding the token as an access-token header
     * when one is given, and parses the reply as a JSON object. Reading inputStream throws on an
     * error status, so a refused request fails the test.
     */
    private fun post(path: String, body: JsonObject, token: String? = null): JsonObject {
        val c = URL(StubServer.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        token?.let { c.setRequestProperty("access-token", it) }
        c.outputStream.use { it.write(body.toString().toByteArray()) }
        return c.inputStream.use { JsonParser.parseString(it.reader().readText()).asJsonObject }
    }

    /** Alice, on another device, creates a room with a link; returns the link's url. */
    private fun roomLink(): String {
        // Alice signs in directly, and the newToken under data authorises the room request below.
        val token = post("api/v2/user/signin", JsonObject().apply {
            addProperty("userid", "alice"); addProperty("password", "alice123"); addProperty("organizationid", "stub-org")
        }).getAsJsonObject("data").get("newToken").asString
        // The room is created with an extLnk object, and the link's url is read from
        // data.room.link.url in the reply.
        val room = post("api/v2/room", JsonObject().apply {
            addProperty("name", "Guests welcome")
            add("extLnk", JsonObject().apply { addProperty("duration", -1) })
        }, token)
        return room.getAsJsonObject("data").getAsJsonObject("room").getAsJsonObject("link").get("url").asString
    }

    /** The link as the browser hands it to the app, resolved through the manifest. */
    private fun openLink(link: String): LinkLoginActivity {
        // Builds the link as the browser would hand it: the server's base url, then #join/ and the
        // link.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("r7team://link?url=${StubServer.baseUrl()}#join/$link"))
        val resolved = MainApp.appContext.packageManager.resolveActivity(intent, 0)
        // Resolving through the package manager checks that the manifest sends this url to
        // LinkLoginActivity before the activity is built.
        assertEquals(LinkLoginActivity::class.java.name, resolved?.activityInfo?.name)
        // The resolved component makes the intent explicit, so buildActivity receives the same
        // intent the system would deliver.
        intent.setClassName(resolved!!.activityInfo.packageName, resolved.activityInfo.name)
        return Robolectric.buildActivity(LinkLoginActivity::class.java, intent).setup().get()
    }

    @Test
    fun externalUserSignsInByLinkAndJoinsTheRoom() {
        val screen = openLink(roomLink())
        val signIn = screen.findViewById<View>(R.id.btn_signin)
        // The loading overlay fades once the link is checked and the form is shown.
        TestServer.waitUntil { screen.findViewById<View>(R.id.cl_loading).alpha == 0f }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.main_content).visibility)

        screen.findViewById<EditText>(R.id.et_name).setText("Guest Gary")
        screen.findViewById<EditText>(R.id.et_login).setText("gary@guest.example")
        // With a name and a login typed, the sign-in button must be enabled.
        assertTrue(signIn.isEnabled)
        signIn.performClick()

        // peekNextStartedActivity leaves the intent in the queue, so nextStartedActivity can take
        // it on the next line.
        TestServer.waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        // MainActivity must receive the link's data under EXTRA_ADD_TO_GROUP_BY_LINK.
        assertNotNull(next.getParcelableExtra(MainActivity.EXTRA_ADD_TO_GROUP_BY_LINK))
        assertTrue(LoginSettings.UserSettingsIsSaved())
        // The stub must now know the guest by the login typed, and the room's JSON must contain
        // the guest's id.
        val guestId = StubServer.userId("gary@guest.example")
        assertNotNull(guestId)
        val room = StubServer.rooms().first { it.get("name").asString == "Guests welcome" }
        assertTrue(room.toString().contains(guestId!!))
    }

    @Test
    fun innerUsersWrongOrganizationLoginOrPasswordShowOnTheirField() {
        val screen = openLink(roomLink())
        TestServer.waitUntil { screen.findViewById<View>(R.id.cl_loading).alpha == 0f }
        screen.findViewById<View>(R.id.text_sign_in_as_the_other_user).performClick()   // as an inner user
        val signIn = screen.findViewById<View>(R.id.btn_signin)
        // Each triple holds the organization, login and password to type, the field that must show
        // the error, and the error text. Only one of the three values is wrong in each.
        for ((typed, field, refusal) in listOf(Triple(listOf("other-org", "alice", "alice123"), R.id.til_organization, R.string.error_verify_organization_entered),
                Triple(listOf("stub-org", "nobody", "alice123"), R.id.til_inner_user_login, R.string.error_verify_login_entered),
                Triple(listOf("stub-org", "alice", "wrong-password"), R.id.til_password, R.string.verify_password_entered))) {
            // The three typed values go into the three fields by position.
            listOf(R.id.et_organization, R.id.et_inner_user_login, R.id.et_password)
                .forEachIndexed { i, id -> screen.findViewById<EditText>(id).setText(typed[i]) }
            // Before each click, the test waits for the button to be enabled.
            TestServer.waitUntil { signIn.isEnabled }
            signIn.performClick()
            val til = screen.findViewById<TextInputLayout>(field)
            // The refusal shows as the field's hint text, with error enabled on that
            // TextInputLayout.
            TestServer.waitUntil { til.isErrorEnabled && til.hint.toString() == screen.getString(refusal) }
        }
    }

    @Test
    fun unknownLinkShowsThatTheConferenceDoesNotExist() {
        // A link that the stub does not know.
        val screen = openLink("no-such-link")
        val error = screen.findViewById<TextView>(R.id.error_string)
        TestServer.waitUntil { screen.findViewById<View>(R.id.cl_loading).alpha == 0f }
        // Once loading ends, the error panel is shown in place of the form, with the conference
        // error text.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.error_content).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.main_content).visibility)
        assertEquals(screen.getString(R.string.conference_error), error.text.toString())
    }
}
