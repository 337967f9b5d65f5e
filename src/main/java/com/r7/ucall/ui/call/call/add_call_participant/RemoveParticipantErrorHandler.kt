/*
 * Prints the stack trace of any received Throwable and does nothing else.
 */
package com.r7.ucall.ui.call.call.add_call_participant

import kotlin.Unit

internal object RemoveParticipantErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) = it.printStackTrace()
}
