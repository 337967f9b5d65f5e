/*
 * Applies the editable's text, read when the task runs, as the activity's query.
 */
package com.r7.ucall.ui.call.call.participants_management

import android.text.Editable
import java.util.TimerTask

private class SearchQueryTimerTask(
    private val activity: ParticipantManagementActivity,
    private val editable: Editable
) : TimerTask() {
    override fun run() {
        // TimerTask runs on the timer's background thread, so the update is posted to the UI
        // thread.
        activity.runOnUiThread {
            activity.viewModel.setQuery(editable.toString())
        }
    }
}
