/*
 * Singleton error handler, usable as a Kotlin function, that prints a throwable's stack trace.
 */
package com.r7.ucall.ui.detail.room

internal object PrintStackTraceFunction : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
