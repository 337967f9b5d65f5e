/*
 * A single shared error handler that prints a Throwable's stack trace.
 */
package com.r7.ucall.ui.home.recent.chat_list

internal object PrintStackTrace : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        p1.printStackTrace()
    }
}
