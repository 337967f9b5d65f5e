package com.r7.ucall.ui.home.calls

import android.text.Editable
import android.view.View
import androidx.lifecycle.ViewModelProvider
import java.util.TimerTask

/**
 * Runs a calls search for the typed text once typing has paused. The timer runs it off the main
 * thread, so the work is posted to the UI thread. The text is kept as the request text, so results
 * for an older query can be told apart.
 */
internal class SearchTimerTask(
    private val fragment: CallsFragment,
    private val editable: Editable?
) : TimerTask() {
    override fun run() {
        fragment.activity?.runOnUiThread {
            if (!fragment.isAdded) return@runOnUiThread
            val query = editable.toString()
            fragment.mSearchRequestText = query
            fragment.mBinding?.apply {
                // Search results replace the call log while a query is typed.
                rvCallLogs.visibility = View.GONE
                noCallsLabel.visibility = View.GONE
                nsvContent.visibility = View.VISIBLE
                ibClear.visibility = View.VISIBLE
            }
            // The same instance the fragment gets from its viewModels() delegate.
            ViewModelProvider(fragment)[CallsViewModel::class.java].searchAllCalls(query)
        }
    }
}
