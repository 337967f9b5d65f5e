/*
 * Logs the given error as a debug message with a fixed tag, then returns without rethrowing it.
 */
package com.r7.ucall.ui.call.call.add_call_participant

import com.r7.ucall.utils.LogCS
import kotlin.Unit

internal object ConferenceParticipantsErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        LogCS.d("[AddCallParticipantsActivity]", "getConferenceParticipants() --> ${e}")
    }
}
