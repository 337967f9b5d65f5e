/*
 * Opens the connection-quality statistics screen from the meeting's menu and checks its title and
 * the first section of its list. A second check asserts that the menu's items are drawn with a
 * fully transparent background tint.
 */
package com.r7.ucall.calls

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.ui.call.call.meeting_quality_statistics.MeetingQualityStatisticsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The meeting's menu and the connection's quality statistics it opens. */
@RunWith(AppTestRunner::class)
class MeetingStatisticsTest : CallTest() {

    @Test
    fun theMeetingMenuOpensTheConnectionsQualityStatistics() {
        val meeting = answeredMeeting(roomWithBob())
        openMenu(meeting).findViewById<View>(R.id.connectionQuality).performClick()

        val stats = open(MeetingQualityStatisticsActivity::class.java, started(MeetingQualityStatisticsActivity::class.java))
        assertEquals("Standup", stats.findViewById<TextView>(R.id.user_name).text.toString())
        // The RecyclerView creates its rows only when it is laid out, so the screen is measured
        // first or getChildAt(0) would be null.
        val list = layOut(stats).findViewById<RecyclerView>(R.id.rv_quality_statistics)
        assertEquals(stats.getString(R.string.statistics_connection_quality_title),
            list.getChildAt(0).findViewById<TextView>(R.id.tv_statistics_title).text.toString())
    }

    @Test
    fun theMeetingMenusItemsAreTextButtonsWithNoFill() {
        val item = openMenu(answeredMeeting(roomWithBob())).findViewById<MaterialButton>(R.id.connectionQuality)
        // The tint is resolved for the button's current state, and an alpha of 0 means no fill. A
        // state that matches nothing falls back to opaque black, whose alpha of 255 fails the
        // test.
        assertEquals(0, Color.alpha(item.backgroundTintList!!.getColorForState(item.drawableState, Color.BLACK)))
    }
}
