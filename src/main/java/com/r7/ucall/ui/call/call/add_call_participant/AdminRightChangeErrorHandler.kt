/*
 * Prints the stack trace of the given Throwable and returns Unit.
 */
package com.r7.ucall.ui.call.call.add_call_participant

import kotlin.Unit

internal object AdminRightChangeErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) = it.printStackTrace()
}
