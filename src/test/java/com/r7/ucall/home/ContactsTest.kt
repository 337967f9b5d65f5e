/*
 * Exercises the contacts tab and the screens it leads to: a chat opened from a contact, search
 * filtering with its empty message, the user details reached from a chat header, and the details
 * of a card shared in a chat. Each test signs alice in on a stub server that is started before it
 * and stopped after it. bobsDetails chains contact row, chat, chat header and details, so the
 * muted and delete tests start from an open details screen. Changes made through OtherDevice, a
 * second session as alice, must reach that open screen with no action on it.
 */
package com.r7.ucall.home

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.settings.OtherDevice
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.detail.contact.DetailContactActivity
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.detail.user.DetailUserActivity
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.ui.home.users.UsersFragment
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The contacts page, and a user's or a shared contact's details reached from the chat a contact opens. */
@RunWith(AppTestRunner::class)
class ContactsTest {

    @Before fun setUp() = TestServer.start()
    @After fun tearDown() = TestServer.stop()

    /**
     * Switches the main screen to the contacts tab and returns its fragment's view.
     */
    private fun contactsPage(main: MainActivity): View =
        TestServer.tab(main, R.string.contacts, UsersFragment::class.java).requireView()

    private fun contacts(page: View): RecyclerView = page.findViewById(R.id.rv_contacts_list)

    @Test
    fun contactsListColleagues_andTapOpensChatWithThem() {
        val main = TestServer.signIn("alice", "alice123")
        val list = contacts(contactsPage(main))
        // Once one contact's row is laid out, the others are asserted without a further wait.
        TestServer.waitUntil { Home.row(list, R.id.tv_name, "Dave Davis") != null }
        assertNotNull(Home.row(list, R.id.tv_name, "Carol Clark"))

        Home.row(list, R.id.tv_name, "Bob Brown")!!.performClick()
        // launched returns the ChatActivity that the click started. Its title must show the
        // contact's full name.
        val chat = TestServer.launched(ChatActivity::class.java)
        assertEquals("Bob Brown", chat.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun searchNarrowsContacts_andSaysWhenNothingMatches() {
        val main = TestServer.signIn("alice", "alice123")
        val page = contactsPage(main)
        val list = contacts(page)
        TestServer.waitUntil { Home.row(list, R.id.tv_name, "Bob Brown") != null }
        // The search icon opens the search field on this page, and the field filters the same
        // RecyclerView.
        page.findViewById<View>(R.id.iv_search).performClick()
        page.findViewById<EditText>(R.id.et_search).setText("car")
        // "car" matches Carol Clark but not Bob Brown. The wait is on Bob's row going away,
        // because the filtering does not happen at once.
        TestServer.waitUntil { Home.row(list, R.id.tv_name, "Bob Brown") == null }
        assertNotNull(Home.row(list, R.id.tv_name, "Carol Clark"))

        page.findViewById<EditText>(R.id.et_search).setText("nobody here")
        // the message shows as the empty result comes; the list drops its rows once it has compared the lists on another thread
        TestServer.waitUntil {
            page.findViewById<View>(R.id.tv_empty_list).visibility == View.VISIBLE && Home.row(list, R.id.tv_name, "Carol Clark") == null
        }
    }

    @Test
    fun chatHeaderOpensTheUsersDetails() {
        val main = TestServer.signIn("alice", "alice123")
        val list = contacts(contactsPage(main))
        TestServer.waitUntil { Home.row(list, R.id.tv_name, "Bob Brown") != null }
        Home.row(list, R.id.tv_name, "Bob Brown")!!.performClick()
        val chat = TestServer.launched(ChatActivity::class.java)

        // ll_chatinfo is the chat's header, and clicking it opens the user's details.
        chat.findViewById<View>(R.id.ll_chatinfo).performClick()
        val details = TestServer.launched(DetailUserActivity::class.java)
        // The name is filled in after loading, so the test waits for it instead of asserting at
        // once.
        TestServer.waitUntil { details.findViewById<TextView>(R.id.tv_name).text.toString() == "Bob Brown" }
        // his login, department and organization
        val attributes = details.findViewById<RecyclerView>(R.id.rv_attributes)
        // Each attribute is a separate row of rv_attributes. The wait holds until every one of the
        // three is laid out.
        TestServer.waitUntil { listOf("bob", "Design", "Stub Organization").all { Home.row(attributes, R.id.attribute, it) != null } }
    }

    /** Bob's details, opened from the header of alice's chat with him, with its notifications switch shown. */
    private fun bobsDetails(): DetailUserActivity {
        // Bob sends a message first, so alice's chat with him has history before she opens it.
        StubServer.sendAs("bob", StubServer.privateChatId("alice", "bob"), "Hi")
        val list = contacts(contactsPage(TestServer.signIn("alice", "alice123")))
        TestServer.waitUntil { Home.row(list, R.id.tv_name, "Bob Brown") != null }
        Home.row(list, R.id.tv_name, "Bob Brown")!!.performClick()
        TestServer.launched(ChatActivity::class.java).findViewById<View>(R.id.ll_chatinfo).performClick()
        // also waits on the returned screen until sc_muted is visible, so callers can read the
        // switch straight away.
        return TestServer.launched(DetailUserActivity::class.java).also { details ->
            TestServer.waitUntil { details.findViewById<View>(R.id.sc_muted).visibility == View.VISIBLE }
        }
    }

    @Test
    fun usersDetailsFollowTheirChatMutedElsewhere() {
        // Checked here means the chat is not muted: after the mute from the other session, the
        // switch must turn off.
        val muted = bobsDetails().findViewById<SwitchCompat>(R.id.sc_muted)
        assertTrue(muted.isChecked)
        val chat = StubServer.privateChatId("alice", "bob")
        // A second session of alice posts the mute action to the chat's notification endpoint, so
        // the change reaches this screen only by way of the server.
        OtherDevice("alice", "alice123").call("POST", "api/v2/history/$chat/notification", JsonObject().apply { addProperty("action", "mute") })
        TestServer.waitUntil { !muted.isChecked }
    }

    @Test
    fun usersDetailsCloseWhenTheirChatIsDeletedElsewhere() {
        val details = bobsDetails()
        // Deleting the chat from the other session must finish the open details screen.
        // isFinishing becomes true once finish has been called.
        OtherDevice("alice", "alice123").call("DELETE", "api/v2/history/" + StubServer.privateChatId("alice", "bob"))
        TestServer.waitUntil { details.isFinishing }
    }

    @Test
    fun contactSharedInChatOpensItsDetails() {
        // A vCard 3.0 text with CRLF line ends, holding a full name, a phone number and an e-mail
        // address.
        val vcard = "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Erin Evans\r\nTEL:+15550100\r\nEMAIL:erin@example.com\r\nEND:VCARD\r\n"
        // The card text goes into alice's chat with bob. The chat must then show it as a contact
        // row named from its FN line.
        StubServer.sendAs("bob", StubServer.privateChatId("alice", "bob"), vcard, 4)
        val main = TestServer.signIn("alice", "alice123")
        val list = contacts(contactsPage(main))
        TestServer.waitUntil { Home.row(list, R.id.tv_name, "Bob Brown") != null }
        Home.row(list, R.id.tv_name, "Bob Brown")!!.performClick()
        val messages = TestServer.launched(ChatActivity::class.java).findViewById<RecyclerView>(R.id.rv_messages)
        TestServer.waitUntil { Home.row(messages, R.id.tv_contact_name, "Erin Evans") != null }

        // ll_contact_info inside that row opens the card's details.
        Home.row(messages, R.id.tv_contact_name, "Erin Evans")!!.findViewById<View>(R.id.ll_contact_info).performClick()
        val details = TestServer.launched(DetailContactActivity::class.java)
        // The name is read from the card without a wait, but the e-mail list fills later, so it is
        // waited for.
        assertEquals("Erin Evans", details.findViewById<TextView>(R.id.tv_name).text.toString())
        val emails = details.findViewById<RecyclerView>(R.id.rv_emails)
        TestServer.waitUntil { Home.row(emails, R.id.tv_content, "erin@example.com") != null }
    }

    @Test
    fun contactWithNoNameOpensItsDetails_andItsMailRowWritesToIt() {
        // Only the sign-in is needed here. The details screen is built straight from an intent,
        // with no chat opened.
        TestServer.signIn("alice", "alice123")
        // the details screen as a chat's contact row opens it, for a card with no name
        val vcard = "BEGIN:VCARD\r\nVERSION:3.0\r\nTEL:+15550100\r\nEMAIL:erin@example.com\r\nEND:VCARD\r\n"
        // newIntent carries the raw card text, and setup runs the activity through create, start
        // and resume.
        val details = Robolectric.buildActivity(DetailContactActivity::class.java,
            DetailContactActivity.newIntent(RuntimeEnvironment.getApplication(), vcard)).setup().get()
        // A card with no FN line must still leave the screen open rather than finishing it.
        assertFalse(details.isFinishing)
        val emails = details.findViewById<RecyclerView>(R.id.rv_emails)
        TestServer.waitUntil { Home.row(emails, R.id.tv_content, "erin@example.com") != null }
        // Clicking the mail row must start an activity whose EXTRA_EMAIL holds exactly that one
        // address. It is read from the next started activity that Robolectric recorded.
        Home.row(emails, R.id.tv_content, "erin@example.com")!!.performClick()
        assertArrayEquals(arrayOf("erin@example.com"),
            shadowOf(details).nextStartedActivity.getStringArrayExtra(Intent.EXTRA_EMAIL))
    }
}
