/*
 * Tests a room's details screen. Each test first creates the room on the test server, owned by one
 * user with other members, then signs in and opens the details from the chat's header. It acts
 * through the screen's popup menu, dialogs or edit screens. Results are checked on the room the
 * server stores, repeating the check until it holds, because changes reach the server after the
 * clicks return.
 */
package com.r7.ucall.rooms

import android.view.View
import android.widget.EditText
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.detail.room.DetailRoomActivity
import com.r7.ucall.ui.detail.room.UpdatePhoneNumberActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog

/** A room's details (participants, add, edit a phone entry, leave, delete) and its update, opened from the chat's header. */
@RunWith(AppTestRunner::class)
class DetailRoomTest {

    @Before fun setUp() = TestServer.start()
    @After fun tearDown() = TestServer.stop()

    @Test
    fun updatesRoomNameFromDetails() {
        StubServer.createRoomAs("alice", "Team", "bob")
        val details = openRoomDetails(signIn("alice", "alice123"), "Team")

        // The edit screen saves through its create button; once it finishes, the room is found
        // under its new name.
        val update = openRoomEdit(details)
        update.findViewById<EditText>(R.id.et_name).setText("Team Two")
        update.findViewById<View>(R.id.btn_create).performClick()

        waitFor { update.isFinishing }
        assertNotNull(storedRoom("Team Two"))
    }

    @Test
    fun adminTapsLongRoomNameAndEditsItsFirstHundredLetters() {
        val name = "Team".repeat(30)   // 120 letters; the name's edit field takes 100
        StubServer.createRoomAs("alice", name, "bob")
        val details = openRoomDetails(signIn("alice", "alice123"), name)

        details.findViewById<View>(R.id.tv_name).performClick()

        // The dialog opened by tapping the name holds only the first 100 letters, so the
        // 120-letter name appears as "Team" repeated 25 times.
        val field = ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.etCurrentPassword)
        assertEquals(name.take(100), field.text.toString())
    }

    @Test
    fun memberSeesParticipantsAndLeaves() {
        StubServer.createRoomAs("alice", "Team", "bob", "carol")
        // Signed in as a member rather than the owner, so leaving goes ahead after one
        // confirmation.
        val details = openRoomDetails(signIn("bob", "bob12345"), "Team")
        // Participant rows fill in after the screen opens, so the test waits for a member's name
        // before looking at the icons.
        waitFor { findText(details.window.decorView, "Carol Clark") != null }
        // the owner wears the admin crown, a member none
        waitFor { crownOf(details, "Alice Adams").isShown }
        assertFalse(crownOf(details, "Carol Clark").isShown)

        details.findViewById<View>(R.id.ib_show_popup).performClick()
        pickPopupItem(R.id.leave)
        // Confirming removes the signed-in member, while the owner and the other member stay.
        clickInLatestDialog(R.id.btnPositive)

        waitFor { members(storedRoom("Team")) == setOf("alice", "carol") }
    }

    /** The role icon on the participant row of [name]. */
    private fun crownOf(details: DetailRoomActivity, name: String): View = onRowOf(details, name, R.id.iv_room_user_status)!!

    @Test
    fun soleAdminIsAskedToAppointAnotherBeforeLeaving() {
        // The owner is the room's only admin here, so leaving is held back.
        StubServer.createRoomAs("alice", "Team", "bob")
        val details = openRoomDetails(signIn("alice", "alice123"), "Team")

        details.findViewById<View>(R.id.ib_show_popup).performClick()
        pickPopupItem(R.id.leave)

        assertNotNull(findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView,
            details.getString(R.string.you_sole_admin_in_group)))
        // The dialog asking to appoint another admin shows, and the stored members are unchanged.
        assertEquals(setOf("alice", "bob"), members(storedRoom("Team")))
    }

    @Test
    fun adminAddsParticipant() {
        StubServer.createRoomAs("alice", "Team", "bob")
        val details = openRoomDetails(signIn("alice", "alice123"), "Team")

        // The block runs on the participant picker and chooses one more contact.
        addParticipants(details) { clickRow(it, "Dave Davis", R.id.cl_contact) }

        waitFor { members(storedRoom("Team")) == setOf("alice", "bob", "dave") }
    }

    @Test
    fun adminEditsPhoneParticipantsNumber() {
        val room = StubServer.createRoomAs("alice", "Hotline", "bob")
        // A phone entry is added beside the account members; it is the number the edit below
        // changes.
        StubServer.addPhoneMember(room, "Pat Phone", "15550100")
        val details = openRoomDetails(signIn("alice", "alice123"), "Hotline")

        participantActions(details, "Pat Phone")
        clickInLatestDialog(R.id.rl_editing_participant)
        resultFrom(details, UpdatePhoneNumberActivity::class.java) { edit ->
            edit.findViewById<EditText>(R.id.et_phone_number).setText("+1 555 0199")
            edit.findViewById<View>(R.id.ib_check_edit).performClick()
        }

        // The typed "+1 555 0199" is expected to be stored as digits only, "15550199", replacing
        // the old number.
        waitFor { StubServer.phoneNumbers(room) == listOf("15550199") }
    }

    @Test
    fun adminDeletesRoom() {
        StubServer.createRoomAs("alice", "Team", "bob")
        val details = openRoomDetails(signIn("alice", "alice123"), "Team")

        details.findViewById<View>(R.id.ib_show_popup).performClick()
        pickPopupItem(R.id.delete)
        clickInLatestDialog(R.id.btnPositive)

        // The room is gone from the lookup by name, and the server holds no rooms at all.
        waitFor { storedRoom("Team") == null }
        assertTrue(StubServer.rooms().isEmpty())
    }
}
