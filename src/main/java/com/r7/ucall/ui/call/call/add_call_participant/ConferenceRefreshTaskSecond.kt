package com.r7.ucall.ui.call.call.add_call_participant

import java.util.TimerTask

/*
* Reloads the conference participants on the UI thread
* */
internal class ConferenceRefreshTaskSecond(private val activity: AddCallParticipantsActivity) :
    TimerTask() {
    override fun run() {
        // As in the first task, the reload is handed to the UI thread.
        activity.runOnUiThread {
            activity.getConferenceParticipants()
        }
    }
}
