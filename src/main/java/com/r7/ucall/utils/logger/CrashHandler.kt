/*
 * Acts as an uncaught exception handler: it logs the thread name, platform info and stack trace
 * through LogCS, then passes the crash on to the handler that was the default before it.
 */
package com.r7.ucall.utils.logger

import android.content.Context
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.platform.PlatformChecker

class CrashHandler(
    private val context: Context
) : Thread.UncaughtExceptionHandler {

    /**
     * Captured once, when this object is built; it is null when no default handler was set.
     */
    private val defaultHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            val stackTrace = throwable.stackTraceToString()

            val info = buildString {
                appendLine("THREAD: ${thread.name}")
                appendLine()
                append("INFO:")
                appendLine(getPlatformInfo())
                appendLine()
                appendLine("STACK TRACE:")
                appendLine(stackTrace)
                appendLine()
            }

            LogCS.logCrash(info)
        } catch (_: Throwable) {
            /* ignored */
        } finally {
            // Runs in finally so the earlier handler still gets the crash when building or logging
            // the report fails.
            defaultHandler?.uncaughtException(thread, throwable)
        }
    }

    /**
     * Turns any failure into text so the rest of the report is still written.
     */
    private fun getPlatformInfo(): String = try {
        PlatformChecker.getPlatformInfo(context)
    } catch (t: Throwable) {
        "Platform info unavailable: $t"
    }
}
