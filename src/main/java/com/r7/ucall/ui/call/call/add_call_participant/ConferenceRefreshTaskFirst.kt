package com.r7.ucall.ui.call.call.add_call_participant

import java.util.TimerTask

/*
* Reloads the conference participants on the UI thread
* */
internal class ConferenceRefreshTaskFirst(private val activity: AddCallParticipantsActivity) :
    TimerTask() {
    override fun run() {
        // Timer threads are not the UI thread, so the reload is posted there.
        activity.runOnUiThread {
            activity.getConferenceParticipants()
        }
    }
}
