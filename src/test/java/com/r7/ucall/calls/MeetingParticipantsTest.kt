package com.r7.ucall.calls

import android.view.View
import android.widget.TextView
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.ui.call.call.participants_management.ParticipantManagementActivity
import org.junit.Test
import org.junit.runner.RunWith

/** A room's meeting: its participants, opened for management. */
@RunWith(AppTestRunner::class)
class MeetingParticipantsTest : CallTest() {

    @Test
    fun aGroupMeetingOpensItsParticipantsForManagement() {
        val meeting = answeredMeeting(roomWithBob())

        val members = meeting.findViewById<View>(R.id.iv_members)
        TestServer.waitUntil { members.visibility == View.VISIBLE }
        members.performClick()
        val management = open(ParticipantManagementActivity::class.java, started(ParticipantManagementActivity::class.java))
        // bob, who called, moderates; alice speaks
        TestServer.waitUntil {
            layOut(management).findViewById<TextView>(R.id.tv_admins_title)?.text.toString() == management.getString(R.string.administrators_number, 1) &&
                management.findViewById<TextView>(R.id.tv_speakers_title).text.toString() == management.getString(R.string.speakers_number, 1)
        }
    }
}
