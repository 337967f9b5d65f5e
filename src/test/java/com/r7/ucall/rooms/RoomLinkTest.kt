/*
 * Runs a room's link flows end to end against the stub server. Each test seeds a room through
 * StubServer and signs in through the shared screen helpers. It then clicks through real
 * activities under Robolectric and polls the server's stored room JSON with waitFor until the
 * expected change lands. TestServer starts before and stops after every test. The join test enters
 * through a custom-scheme link that the package manager resolves, as a browser would hand it over,
 * and then follows the screens the app starts from it.
 */
package com.r7.ucall.rooms

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.r7.ucall.AppTestRunner
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.detail.room.LinkCreateActivity
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.ui.login.LinkLoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** A room's link: made on the room's edit screen, copied and deleted in its details, joined by another user. */
@RunWith(AppTestRunner::class)
class RoomLinkTest {

    @Before fun setUp() = TestServer.start()
    @After fun tearDown() = TestServer.stop()

    @Test
    fun createsLinkWhenEditingRoom() {
        StubServer.createRoomAs("alice", "Team", "bob")
        val details = openRoomDetails(signIn("alice", "alice123"), "Team")
        val update = openRoomEdit(details)

        // Opening the link settings starts LinkCreateActivity for a result. resultFrom builds that
        // screen, runs the clicks and hands its result back to the edit screen.
        update.findViewById<View>(R.id.rl_link_info).performClick()
        resultFrom(update, LinkCreateActivity::class.java) { link ->
            link.findViewById<View>(R.id.sc_link).performClick()
            // With the link switch turned on, the third duration option is picked. The assertion
            // below expects the server to store it as 10080.
            link.findViewById<View>(R.id.rb_linkDuration3).performClick()
            link.findViewById<View>(R.id.btn_next).performClick()
        }

        // The link reaches the server only with the saved room, so the wait below polls the stored
        // room until it gains a link object.
        update.findViewById<View>(R.id.btn_create).performClick()
        waitFor { storedRoom("Team")!!.has("link") }
        assertEquals(10080L, storedRoom("Team")!!.getAsJsonObject("link").get("duration").asLong)
    }

    @Test
    fun copiesAndDeletesLinkInDetails() {
        // The room starts with a link already stored. Its url field is the token the copied
        // address and the join link are built from.
        StubServer.createRoomWithLinkAs("alice", "Team", """{"duration": 0}""", "bob")
        val url = storedRoom("Team")!!.getAsJsonObject("link").get("url").asString
        val details = openRoomDetails(signIn("alice", "alice123"), "Team")
        // The link block appears only after the details have loaded the room's link, so the menu
        // must not be opened before then.
        waitFor { details.findViewById<View>(R.id.cl_link).isShown }

        details.findViewById<View>(R.id.ib_more).performClick()
        pickPopupItem(R.id.menu_copy_link)
        val clipboard = details.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Expected copy: the stub server's base URL, then #join/, then the stored token. For base
        // B and token T, the clip reads B#join/T.
        assertEquals(StubServer.baseUrl() + "#join/" + url, clipboard.primaryClip!!.getItemAt(0).text.toString())

        details.findViewById<View>(R.id.ib_more).performClick()
        pickPopupItem(R.id.menu_delete_link)
        // Deleting asks for confirmation first. The stored link goes away only after the positive
        // button, and the details then hide the link block.
        clickInLatestDialog(R.id.btnPositive)
        waitFor { !storedRoom("Team")!!.has("link") }
        waitFor { !details.findViewById<View>(R.id.cl_link).isShown }
    }

    /** The link as the browser hands it to the app: the screen the manifest routes it to. */
    private fun openLink(url: String): LinkLoginActivity {
        // The link wraps the server address and the join token in a custom-scheme view intent.
        val open = Intent(Intent.ACTION_VIEW, Uri.parse("r7team://link?url=${StubServer.baseUrl()}#join/$url"))
        // Resolving the intent checks the manifest's routing. If no activity claims the scheme,
        // resolveActivity returns null and the !! fails the test.
        val target = MainApp.appContext.packageManager.resolveActivity(open, 0)!!.activityInfo
        assertEquals(LinkLoginActivity::class.java.name, target.name)
        // The activity is built with the resolved component set explicitly, because Robolectric
        // builds the given class rather than dispatching the intent.
        return Robolectric.buildActivity(LinkLoginActivity::class.java, open.setClassName(target.packageName, target.name)).setup().get()
    }

    @Test
    fun joinsRoomByLinkAfterSignIn() {
        StubServer.createRoomWithLinkAs("alice", "Team", """{"duration": 0}""", "carol")
        val url = storedRoom("Team")!!.getAsJsonObject("link").get("url").asString
        val link = openLink(url)
        waitFor { link.findViewById<View>(R.id.cl_loading).alpha == 0f }   // the link is checked, the form shown
        link.findViewById<View>(R.id.text_sign_in_as_the_other_user).performClick()   // as a user of the organization
        // dave is not a member of the room, so signing in as him leads to the join prompt.
        TestServer.submit(link, "dave", "dave1234")
        val main = next(link, MainActivity::class.java)

        waitFor {
            // The join prompt is a dialog naming the room. The test waits until it is showing with
            // that text before confirming.
            ShadowDialog.getLatestDialog()?.let { it.isShowing && findText(it.window!!.decorView, "Team") != null } == true
        }
        confirmLatestAlert()
        // Members are read back as logins: alice created the room, carol was seeded and dave has
        // just joined.
        waitFor { members(storedRoom("Team")) == setOf("alice", "carol", "dave") }
        // the room's chat opens once joined, and again when the member opens the link later
        assertEquals("Team", next(main, ChatActivity::class.java).findViewById<TextView>(R.id.tv_title).text.toString())
        // Opening the same link again as a member leads through the main screen to the room's
        // chat.
        assertEquals("Team", next(next(openLink(url), MainActivity::class.java), ChatActivity::class.java)
            .findViewById<TextView>(R.id.tv_title).text.toString())
    }
}
