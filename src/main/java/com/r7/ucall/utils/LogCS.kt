package com.r7.ucall.utils

import android.content.Context
import android.os.Process
import android.util.Log
import com.r7.ucall.utils.logger.FileLogWriter
import com.r7.ucall.utils.platform.PlatformChecker
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Client-side logger: every line written to Logcat is also passed to
 * [com.r7.ucall.utils.logger.FileLogWriter] once it has been initialised.
 */
object LogCS {

    const val defaultTag = "R7Team"

    /**
     * Volatile so that a writer set by init on one thread is seen by loggers on any other thread.
     */
    @Volatile
    private var fileWriter: FileLogWriter? = null

    /**
     * Computed once on first use and reused for every later filtering decision.
     */
    private val isReleaseBuild: Boolean by lazy { PlatformChecker.isReleaseBuild() }

    /**
     * SimpleDateFormat is not thread-safe, so each logging thread gets its own instance.
     */
    private val timeFormat = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue(): SimpleDateFormat =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
    }

    /** Creates the file writer and starts its session via [FileLogWriter.startSession]. */
    fun init(context: Context) {
        // The writer is published only after startSession returns, so no log line reaches a writer
        // whose session has not started.
        val w = FileLogWriter(context.applicationContext)
        w.startSession()
        fileWriter = w
    }

    /** Persists the buffered lines; errors are ignored. */
    fun flush() {
        runCatching { fileWriter?.flush() }
    }

    /** Notifies the file writer that the cache has been cleared. */
    fun afterClearCache() {
        fileWriter?.afterClearCache()
    }

    /** Drains and closes the file writer after a crash, then drops it. */
    private fun flushFileLogsForCrash() {
        runCatching { fileWriter?.crashDrainAndClose() }
        // From here on, lines go to Logcat only, until init runs again.
        fileWriter = null
    }

    /** --- Debug --- */
    @JvmStatic
    fun d(tag: String, message: String?) =
        logToFileAndLogcat(LogPriority.DEBUG, tag, message, LogPriority.DEBUG.logcat, false)

    /** --- Info --- */
    @JvmStatic
    fun i(tag: String, message: String?) =
        logToFileAndLogcat(LogPriority.INFO, tag, message, LogPriority.INFO.logcat, false)

    /** --- Warn --- */
    @JvmStatic
    fun w(tag: String, message: String?) =
        logToFileAndLogcat(LogPriority.WARN, tag, message, LogPriority.WARN.logcat, false)

    /** --- Error --- */
    @JvmStatic
    fun e(tag: String, message: String?) =
        logToFileAndLogcat(LogPriority.ERROR, tag, message, LogPriority.ERROR.logcat, false)

    /** --- Verbose --- */
    @JvmStatic
    fun v(tag: String, message: String?) =
        logToFileAndLogcat(LogPriority.VERBOSE, tag, message, LogPriority.VERBOSE.logcat, false)

    /** --- What a Terrible Failure --- */
    @JvmStatic
    fun wtf(tag: String, message: String?) =
        logToFileAndLogcat(LogPriority.WTF, tag, message, LogPriority.WTF.logcat, false)

    /**
     * Build-variant-aware logging, always written regardless of priority:
     * - Release → logs [messageRelease].
     * - Debug → logs [messageDebug].
     */
    @JvmStatic
    @JvmOverloads
    fun u(
        tag: String,
        messageDebug: String,
        messageRelease: String,
        priority: LogPriority = LogPriority.INFO
    ) {
        // Both branches pass forgeLog = true, so even VERBOSE or DEBUG passes the release filter.
        if (isReleaseBuild) {
            logToFileAndLogcat(priority, tag, messageRelease, priority.logcat, true)
        } else {
            logToFileAndLogcat(priority, tag, messageDebug, priority.logcat, true)
        }
    }

    @JvmStatic
    fun d(message: String?) = d(defaultTag, message)
    @JvmStatic
    fun i(message: String?) = i(defaultTag, message)
    @JvmStatic
    fun w(message: String?) = w(defaultTag, message)
    @JvmStatic
    fun e(message: String?) = e(defaultTag, message)
    @JvmStatic
    fun v(message: String?) = v(defaultTag, message)

    /** Custom long message (split into 1000-char chunks) */
    @JvmStatic
    fun custom(tag: String, message: String) {
        val chunkSize = 1000
        // Example with 2500 chars: i runs 0..2, giving the chunks 0–1000, 1000–2000 and 2000–2500.
        // A length that is an exact multiple, or zero, also logs one final empty chunk.
        for (i in 0..message.length / chunkSize) {
            val start = i * chunkSize
            val end = minOf((i + 1) * chunkSize, message.length)
            // Each chunk goes through i at INFO, so it is kept in release builds.
            i(tag, message.substring(start, end))
        }
    }

    @JvmStatic
    fun custom(message: String) = custom(defaultTag, message)

    /** --- Crash log --- */
    fun logCrash(stacktrace: String) {
        // The stacktrace is written raw, without the timestamp prefix, before the file is marked
        // and closed, so it lands in the crash-marked file.
        fileWriter?.logLine(stacktrace)
        markCurrentLogAsCrash()
        flushFileLogsForCrash()
    }

    /** Marks the current log file with a crash indicator via FileLogWriter. */
    private fun markCurrentLogAsCrash() {
        runCatching { fileWriter?.markCurrentFileAsCrash() }
    }

    /**
     * If the per-thread formatter is missing, this placeholder is written instead of a timestamp.
     */
    private fun nowLogcatTime(): String =
        timeFormat.get()?.format(Date()) ?: "Time is NULL"

    private fun pidTid(): String =
        "${Process.myPid()}-${Process.myTid()}"

    /**
     * Release: only [LogPriority.INFO] and [LogPriority.ERROR] are logged, unless
     * [forgeLog] is `true` (as used by [u]).
     * Debug: everything.
     */
    private fun shouldLog(priority: LogPriority, forgeLog: Boolean): Boolean =
        !isReleaseBuild ||
            forgeLog ||
            priority == LogPriority.INFO ||
            priority == LogPriority.ERROR

    /**
     * The only place that both:
     * 1. Prepares the timestamped entry line "yyyy-MM-dd HH:mm:ss.SSS pid-tid |L| tag : message" and calls
     *    [FileLogWriter.logLine].
     * 2. Delegates to [logcat].
     */
    private fun logToFileAndLogcat(
        priority: LogPriority,
        tag: String,
        message: String?,
        logcat: (String, String) -> Int,
        forgeLog: Boolean
    ) {
        // Filtering happens before the line is built, so suppressed levels do no formatting work.
        if (!shouldLog(priority, forgeLog)) return
        // A null message is logged as "empty" in both the file and Logcat.
        val safe = message ?: "empty"
        val line = buildString {
            append(nowLogcatTime())
            append(' ')
            append(pidTid())
            append(" |")
            append(priority.shortName)
            append("| ")
            append(tag)
            append(" : ")
            append(safe)
        }
        // Before init or after a crash the writer is null, and only Logcat receives the line.
        fileWriter?.logLine(line)
        logcat(tag, safe)
    }

    /** Log priority levels, each mapped to a short name and an Android [Log] method. */
    enum class LogPriority {
        VERBOSE, DEBUG, INFO, WARN, ERROR, WTF;

        val shortName: String get() = when (this) {
            VERBOSE -> "V"; DEBUG -> "D"; INFO -> "I"
            WARN -> "W"; ERROR -> "E"; WTF -> "WTF"
        }

        val logcat: (String, String) -> Int get() = when (this) {
            VERBOSE -> Log::v; DEBUG -> Log::d; INFO -> Log::i
            WARN -> Log::w; ERROR -> Log::e; WTF -> Log::wtf
        }
    }
}
