/*
 * Handles a failure only by printing the Throwable's stack trace.
 */
package com.r7.ucall.ui.call.call.add_call_participant

import kotlin.Unit

internal object SpeakerChangeErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) = it.printStackTrace()
}
