/*
 * Exercises room options chosen while creating a room and later in its details, against the stub
 * server. The creation tests start from the main screen's add-chat action, pick Bob on
 * CreateRoomActivity and move on to the naming step. Sub-screens started for a result hand their
 * choices back through resultFrom. Each test ends by polling the stored room JSON or the details
 * screen until the change shows. The addPhone helper serves both the create flow and an existing
 * room's add-participants screen.
 */
package com.r7.ucall.rooms

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.create.room.CreateRoomActivity
import com.r7.ucall.ui.create.room.participants.RoomPermissionsActivity
import com.r7.ucall.ui.create.room.participants.new1.AddPhoneNumberActivity
import com.r7.ucall.widget.AccessForMobilePermissionDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A room's permissions and phone participants set while creating it, and its participants' management in its details. */
@RunWith(AppTestRunner::class)
class RoomOptionsTest {

    @Before fun setUp() = TestServer.start()
    @After fun tearDown() = TestServer.stop()

    @Test
    fun secureChatSetWhileCreatingReachesServerAndDetails() {
        val main = signIn("alice", "alice123")
        main.onDialogAddChatClick(null)
        val screen = next(main, CreateRoomActivity::class.java)
        clickRow(screen, "Bob Brown", R.id.cl_contact)
        screen.findViewById<View>(R.id.btn_next).performClick()
        // The create button exists only on the naming step, so its presence shows that the next
        // step has loaded.
        waitFor { screen.findViewById<View>(R.id.btn_create) != null }
        screen.findViewById<EditText>(R.id.et_name).setText("Secret")

        screen.findViewById<View>(R.id.rl_permissions).performClick()
        // The permissions screen returns its choices as a result. Turning on secure chat there is
        // what the server is expected to store.
        resultFrom(screen, RoomPermissionsActivity::class.java) { permissions ->
            permissions.findViewById<View>(R.id.sc_secure_chat).performClick()
            permissions.findViewById<View>(R.id.btn_save).performClick()
        }
        screen.findViewById<View>(R.id.btn_create).performClick()

        next(screen, ChatActivity::class.java)
        val room = storedRoom("Secret")!!
        // Turning on secure chat also turns on mobile-only message access, so both flags are
        // stored as 1.
        assertEquals(1, room.get("safeChat").asInt)
        assertEquals(1, room.get("mobileOnlyMessageAccess").asInt)
        // the secure room's details keep their screen out of screenshots
        val details = openRoomDetails(main, "Secret")
        // The check is FLAG_SECURE on the details window. A masked value of zero would mean the
        // flag is not set.
        assertNotEquals(0, details.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE)
    }

    @Test
    fun turningTheDeviceWhileMobileAccessAsksToConfirmClosesTheQuestion() {
        val main = signIn("alice", "alice123")
        main.onDialogAddChatClick(null)
        val screen = next(main, CreateRoomActivity::class.java)
        clickRow(screen, "Bob Brown", R.id.cl_contact)
        screen.findViewById<View>(R.id.btn_next).performClick()
        waitFor { screen.findViewById<View>(R.id.rl_permissions) != null }
        screen.findViewById<View>(R.id.rl_permissions).performClick()
        var intent: Intent? = null
        // The permissions screen is built here by hand instead of through resultFrom, because the
        // test keeps its controller in order to recreate it.
        waitFor { intent = shadowOf(screen).nextStartedActivity; intent?.component?.className == RoomPermissionsActivity::class.java.name }
        val permissions = Robolectric.buildActivity(RoomPermissionsActivity::class.java, intent).setup()
        permissions.get().findViewById<View>(R.id.sc_secure_chat).performClick()   // brings mobile-only access with it
        permissions.get().findViewById<View>(R.id.sc_access_for_mobile).performClick()   // turning it off asks first
        // Selects only the mobile-access confirmation dialogs among the screen's fragments.
        val questions = { screen: RoomPermissionsActivity -> screen.supportFragmentManager.fragments.filterIsInstance<AccessForMobilePermissionDialog>() }
        // Waits until the question has a view, meaning it is actually shown, before the screen is
        // recreated.
        waitFor { questions(permissions.get()).any { it.view != null } }
        permissions.recreate()   // the turned screen has no answer for the question to run: it closes
        // After recreation, the new activity's fragment manager must hold no such dialog.
        waitFor { questions(permissions.get()).isEmpty() }
    }

    @Test
    fun phoneNumberAddedWhileCreatingJoinsTheRoom() {
        val main = signIn("alice", "alice123")
        main.onDialogAddChatClick(null)
        val screen = next(main, CreateRoomActivity::class.java)
        clickRow(screen, "Bob Brown", R.id.cl_contact)
        addPhone(screen)
        screen.findViewById<View>(R.id.btn_next).performClick()
        waitFor { screen.findViewById<View>(R.id.btn_create) != null }
        screen.findViewById<EditText>(R.id.et_name).setText("Hotline")
        screen.findViewById<View>(R.id.btn_create).performClick()

        next(screen, ChatActivity::class.java)
        // Three users are expected: alice, Bob and the added phone participant.
        waitFor { storedRoom("Hotline")?.getAsJsonArray("users")?.size() == 3 }
        val details = openRoomDetails(main, "Hotline")
        waitFor { findText(details.window.decorView, "Pat Phone") != null }
    }

    /** Adds Pat Phone's number on the participants' screen [screen], as its phone entry does. */
    private fun addPhone(screen: Activity) {
        waitFor { screen.findViewById<View>(R.id.rl_add_phone_contacts).isShown }
        screen.findViewById<View>(R.id.rl_add_phone_contacts).performClick()
        resultFrom(screen, AddPhoneNumberActivity::class.java) { phones ->
            findText(phones.window.decorView, "")   // lays out the entry blocks
            phones.findViewById<EditText>(R.id.et_name_in_call).setText("Pat Phone")
            phones.findViewById<EditText>(R.id.et_phone_number).setText("+1 555 0100")
            phones.findViewById<View>(R.id.btn_next).performClick()
        }
    }

    @Test
    fun phoneNumberAddedToAnExistingRoomShowsInItsDetails() {
        StubServer.createRoomAs("alice", "Team", "bob")
        val details = openRoomDetails(signIn("alice", "alice123"), "Team")
        addParticipants(details) { addPhone(it) }

        // The details show the number as digits only: '+1 555 0100' as entered appears as
        // '15550100'.
        waitFor { findText(details.window.decorView, "Pat Phone") != null && findText(details.window.decorView, "15550100") != null }
    }

    @Test
    fun adminGrantsAdminRightsToParticipant() {
        StubServer.createRoomAs("alice", "Team", "bob", "carol")
        val details = openRoomDetails(signIn("alice", "alice123"), "Team")

        participantActions(details, "Bob Brown")
        // The row's actions dialog offers admin rights. Clicking that entry updates the member on
        // the server.
        clickInLatestDialog(R.id.rl_admin_rights)

        val bob = StubServer.userId("bob")
        // Bob's entry must carry that bit in its status. Other bits may also be set, so the value
        // is masked rather than compared whole.
        waitFor {
            storedRoom("Team")!!.getAsJsonArray("users").map { it.asJsonObject }
                .any { it.get("id").asString == bob && it.get("status").asInt and 2 != 0 }   // an admin's bit
        }
    }

    @Test
    fun adminRemovesParticipant() {
        StubServer.createRoomAs("alice", "Team", "bob", "carol")
        val details = openRoomDetails(signIn("alice", "alice123"), "Team")

        participantActions(details, "Carol Clark")
        clickInLatestDialog(R.id.rl_remove_participant)
        // Removal is confirmed in a second dialog before the server drops the member.
        clickInLatestDialog(R.id.tv_confirm)

        waitFor { members(storedRoom("Team")) == setOf("alice", "bob") }
        // Carol's row must also disappear from the details once the removal is applied.
        waitFor { findText(details.window.decorView, "Carol Clark") == null }
    }
}
