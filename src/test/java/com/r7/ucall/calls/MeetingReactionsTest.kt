package com.r7.ucall.calls

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.ui.call.call.MeetingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowChoreographer

/** Reactions in a meeting: the panel shows each, and one picked comes back from the server as one's own. */
@RunWith(AppTestRunner::class)
class MeetingReactionsTest : CallTest() {

    /** Bob calls alice in a room with reactions and she answers; returns the meeting and its panel of reactions, opened from the menu. */
    private fun reactionsPanel(): Pair<MeetingActivity, RecyclerView> {
        val meeting = answeredMeeting(roomWithBob("enableCallReactions" to "1"))
        // the call's reactions the server offers have come
        val panel = meeting.findViewById<RecyclerView>(R.id.rvCallReactions)
        TestServer.waitUntil { panel.adapter?.itemCount == 2 }
        val reactions = openMenu(meeting).findViewById<View>(R.id.reactionsButton)
        TestServer.waitUntil { reactions.isShown }
        reactions.performClick()
        TestServer.waitUntil { layOut(meeting); panel.isShown && panel.childCount == 2 }
        return meeting to panel
    }

    @Test
    fun aReactionPickedFromThePanelShowsAsOnesOwn() {
        val (meeting, panel) = reactionsPanel()
        panel.getChildAt(0).performClick()

        val mine = meeting.findViewById<View>(R.id.reactionView).findViewById<TextView>(R.id.reactionText)
        TestServer.waitUntil { mine.text.toString() == "\ud83d\udc4d" }
    }

    @Test
    fun aReactionFliesUpLabelledWithWhoSentIt() {
        val (meeting, panel) = reactionsPanel()
        // the host draws the flying reaction's frames as the test's clock moves
        ShadowChoreographer.setPaused(true)
        panel.getChildAt(0).performClick()

        // the server gives the reaction no colour: its label has no pill, but still the name
        val flying = meeting.findViewById<ViewGroup>(R.id.reactionsContainer)
        TestServer.waitUntil { flying.childCount == 1 }
        assertEquals(meeting.getString(R.string.you), ((flying.getChildAt(0) as ViewGroup).getChildAt(2) as TextView).text.toString())
    }
}
