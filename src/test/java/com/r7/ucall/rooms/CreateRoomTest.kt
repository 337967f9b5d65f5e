/*
 * Tests room creation from the main screen's new-chat choice, through the participant list and the
 * room form, to the rooms the test server stores. One test picks a participant, names the room and
 * sets conference calls. The other creates with no participant chosen, confirms the
 * sole-participant warning, and checks that a name was generated.
 */
package com.r7.ucall.rooms

import android.view.View
import android.widget.EditText
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.create.room.CreateRoomActivity
import com.r7.ucall.ui.create.room.participants.RoomCallOptionsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog

/** Room creation: from the main screen's "new chat" choice through the participants to the created room. */
@RunWith(AppTestRunner::class)
class CreateRoomTest {

    @Before fun setUp() = TestServer.start()
    @After fun tearDown() = TestServer.stop()

    private fun openCreateRoom(): CreateRoomActivity {
        val main = signIn("alice", "alice123")
        // The main screen's add-chat handler is called directly; the create-room screen must be
        // the next one started.
        main.onDialogAddChatClick(null)
        return next(main, CreateRoomActivity::class.java)
    }

    @Test
    fun createsConferenceRoomWithChosenParticipant() {
        val screen = openCreateRoom()
        clickRow(screen, "Bob Brown", R.id.cl_contact)
        screen.findViewById<View>(R.id.btn_next).performClick()

        // The create button belongs to the form that follows next, so its presence shows that the
        // form is open.
        waitFor { screen.findViewById<View>(R.id.btn_create) != null }
        screen.findViewById<EditText>(R.id.et_name).setText("Design")
        screen.findViewById<View>(R.id.rl_callOptions).performClick()
        // Call options open in their own screen; the block picks the conference type and saves,
        // and that screen's result returns to the room form.
        resultFrom(screen, RoomCallOptionsActivity::class.java) { options ->
            options.findViewById<View>(R.id.rb_callType_conference).performClick()
            options.findViewById<View>(R.id.btn_save).performClick()
        }
        screen.findViewById<View>(R.id.btn_create).performClick()

        next(screen, ChatActivity::class.java)
        // single() fails if creation stored no room or more than one.
        val room = StubServer.rooms().single()
        assertEquals("Design", room.get("name").asString)
        // The members include the creator as well as the chosen participant.
        assertEquals(setOf("alice", "bob"), members(room))
        assertEquals("conference", room.getAsJsonArray("supportedCallTypes").single().asString)
    }

    @Test
    fun soleParticipantConfirmsAndUnnamedRoomGetsGeneratedName() {
        val screen = openCreateRoom()
        screen.findViewById<View>(R.id.btn_next).performClick()
        waitFor { screen.findViewById<View>(R.id.btn_create) != null }
        screen.findViewById<View>(R.id.btn_create).performClick()

        // With no participant chosen, creating first asks for confirmation, and no room is stored
        // before it is given.
        assertNotNull(findText(ShadowDialog.getLatestDialog().window!!.decorView, screen.getString(R.string.you_are_only_participant)))
        assertTrue(StubServer.rooms().isEmpty())
        confirmLatestAlert()

        waitFor { StubServer.rooms().isNotEmpty() }
        val room = StubServer.rooms().single()
        // The room was left unnamed, so a non-blank stored name shows that one was generated.
        assertTrue(room.get("name").asString.isNotBlank())
        assertEquals(setOf("alice"), members(room))
    }
}
