package com.r7.ucall.ui.detail.call.calls_history

import com.r7.ucall.models.call_models.ConferenceDeleteEvent

/**
 * Takes conferences deleted elsewhere out of the shown history. Runs in the activity's lifecycle
 * scope after the view model has dropped them from the selection.
 */
@Suppress("FunctionName")
internal suspend fun ConferenceDeleteHandler(
    activity: CallsHistoryDetailActivity,
    event: ConferenceDeleteEvent
) {
    activity.adapter.deleteItems(event.ids)
}
