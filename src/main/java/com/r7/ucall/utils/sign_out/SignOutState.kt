/*
 * Process-wide atomic flag: tryBegin claims it only when unset, so one sign-out runs until finish
 * clears it.
 */
package com.r7.ucall.utils.sign_out

import java.util.concurrent.atomic.AtomicBoolean

object SignOutState {
    private val signingOut = AtomicBoolean(false)

    fun isSigningOut(): Boolean = signingOut.get()

    fun tryBegin(): Boolean = signingOut.compareAndSet(false, true)

    fun finish() {
        signingOut.set(false)
    }
}
