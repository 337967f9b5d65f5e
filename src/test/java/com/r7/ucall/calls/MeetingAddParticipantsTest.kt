/*
 * Bob's call is answered, and then the meeting menu's add-participant button opens the add screen.
 * There the test finds Carol's visible name, climbs from it to her clickable contact row, selects
 * her, and waits for the next button to be enabled before pressing it. It then polls the server's
 * rooms until one holds exactly alice, bob and carol.
 */
package com.r7.ucall.calls

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.detail.room.add_participant.AddParticipantsActivity
import org.junit.Test
import org.junit.runner.RunWith

/** Adding someone to a call between two: the call moves into a new room with all three. */
@RunWith(AppTestRunner::class)
class MeetingAddParticipantsTest : CallTest() {

    @Test
    fun addingCarolMovesTheCallIntoARoomOfThree() {
        val meeting = answeredMeeting()
        val button = openMenu(meeting).findViewById<View>(R.id.addParticipantButton)
        TestServer.waitUntil { button.isShown }
        button.performClick()

        val add = open(AddParticipantsActivity::class.java, started(AddParticipantsActivity::class.java))
        var row: View? = null
        TestServer.waitUntil { row = find(layOut(add), "Carol Clark"); row != null }
        // The match is the name's TextView, but the click is taken by the contact row, so this
        // walks up parents to the view with that id.
        while (row!!.id != R.id.cl_contact) row = row!!.parent as View
        row!!.performClick()
        val next = add.findViewById<View>(R.id.btn_next)
        TestServer.waitUntil { next.isEnabled }
        next.performClick()

        val all = listOf("alice", "bob", "carol").map(StubServer::userId).toSet()
        TestServer.waitUntil {
            // The comparison is on sets, so member order doesn't matter, while a room with any
            // extra or missing member doesn't count.
            StubServer.rooms().any { r -> r.getAsJsonArray("users").map { it.asJsonObject.get("id").asString }.toSet() == all }
        }
    }

    /**
     * This searches depth-first and returns the first shown TextView whose text equals text
     * exactly, or null if there is none.
     */
    private fun find(v: View, text: String): View? = when {
        v is TextView && v.isShown && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }
}
