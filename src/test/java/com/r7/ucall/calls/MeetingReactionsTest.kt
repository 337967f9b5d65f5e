package com.r7.ucall.calls

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import org.junit.Test
import org.junit.runner.RunWith

/** Reactions in a meeting: the panel shows each, and one picked comes back from the server as one's own. */
@RunWith(AppTestRunner::class)
class MeetingReactionsTest : CallTest() {

    @Test
    fun aReactionPickedFromThePanelShowsAsOnesOwn() {
        val meeting = answeredMeeting(roomWithBob("enableCallReactions" to "1"))
        // the call's reactions the server offers have come
        val panel = meeting.findViewById<RecyclerView>(R.id.rvCallReactions)
        TestServer.waitUntil { panel.adapter?.itemCount == 2 }
        val reactions = openMenu(meeting).findViewById<View>(R.id.reactionsButton)
        TestServer.waitUntil { reactions.isShown }
        reactions.performClick()
        TestServer.waitUntil { layOut(meeting); panel.isShown && panel.childCount == 2 }
        panel.getChildAt(0).performClick()

        val mine = meeting.findViewById<View>(R.id.reactionView).findViewById<TextView>(R.id.reactionText)
        TestServer.waitUntil { mine.text.toString() == "\ud83d\udc4d" }
    }
}
