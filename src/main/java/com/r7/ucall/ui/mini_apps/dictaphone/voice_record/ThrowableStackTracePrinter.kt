/*
 * Function object that prints each given Throwable's stack trace.
 */
package com.r7.ucall.ui.mini_apps.dictaphone.voice_record

internal object ThrowableStackTracePrinter : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        p1.printStackTrace()
    }
}
