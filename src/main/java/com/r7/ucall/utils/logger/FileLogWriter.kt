/*
 * Writes log lines to session log files through one background thread. Callers add lines with
 * logLine to a bounded queue, and the worker drains them in batches. It writes each batch under
 * lock, flushes by line count or elapsed time, and rolls to a new file before 1 MiB. startSession
 * opens the first file and starts the worker; crashDrainAndClose stops it.
 */
package com.r7.ucall.utils.logger

import android.content.Context
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.storage.StorageManager
import java.io.BufferedWriter
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

class FileLogWriter(context: Context) {

    companion object {
        private const val TAG = "[FileLogWriter]"
        private const val THREAD_NAME = "THREAD_LOG_WRITER"
    }

    private val appContext = context.applicationContext

    /**
     * Holds at most 50,000 lines; when it is full, logLine discards the oldest line to make room
     * for the newest.
     */
    private val queue = LinkedBlockingQueue<String>(50_000)
    private val running = AtomicBoolean(false)

    @Volatile
    private var worker: Thread? = null

    private val lock = Any()
    private var writer: BufferedWriter? = null
    private var currentBytes: Long = 0L

    /**
     * Counts lines discarded since the last batch; the worker reports this count as a marker line
     * and resets it to zero.
     */
    private val droppedCount = AtomicLong(0L)

    @Volatile
    private var lastFlushAtMs: Long = 0L
    /**
     * Together with lastFlushAtMs, this decides when the worker flushes: after 256 written lines
     * or after one second.
     */
    private val linesSinceFlush = AtomicLong(0L)

    /**
     * Set whenever a new file opens; the worker then calls the storage listing methods once,
     * outside the lock.
     */
    @Volatile
    private var cleanupRequested = false

    fun startSession() {
        if (!running.compareAndSet(false, true)) {
            LogCS.w(TAG, "startSession(): already running")
            return
        }

        synchronized(lock) {
            openNewFileLocked("session_start")
            lastFlushAtMs = nowMs()
            linesSinceFlush.set(0)
            cleanupRequested = true
        }

        worker = Thread(::loop, THREAD_NAME).apply { isDaemon = true }.also { it.start() }
    }

    fun afterClearCache() {
        synchronized(lock) {
            openNewFileLocked("Clear Cache")
            lastFlushAtMs = nowMs()
            linesSinceFlush.set(0)
            cleanupRequested = true
        }
    }

    /**
     * Never blocks: on a full queue the oldest line is polled away and the offer retried, and
     * under contention the retry can still fail.
     */
    fun logLine(line: String) {
        val offered = queue.offer(line)
        if (!offered) {
            droppedCount.incrementAndGet()
            queue.poll()
            queue.offer(line)
        }
    }

    fun flush() {
        synchronized(lock) {
            try {
                writer?.flush()
            } catch (_: Throwable) {
                // ignore
            }
            lastFlushAtMs = nowMs()
            linesSinceFlush.set(0)
        }
    }

    fun crashDrainAndClose() {
        // Clearing the flag makes the loop end once the queue is empty, and the interrupt cuts
        // short a pending 250 ms wait.
        running.set(false)

        worker?.interrupt()

        // A live worker still drains the queue and closes the file in its finally block, so this
        // call only flushes the buffered data.
        if (worker?.isAlive == true) {
            flush()
            return
        }

        synchronized(lock) {
            flushAndCloseLocked()
        }
        worker = null
    }

    private fun loop() {
        val buf = ArrayList<String>(512)

        try {
            while (running.get() || queue.isNotEmpty()) {
                buf.clear()
                queue.drainTo(buf, 512)

                if (buf.isEmpty()) {
                    // An empty drain waits up to 250 ms for a single line; if none comes and a
                    // second has passed since the last flush, it flushes anyway.
                    val first = try {
                        queue.poll(250, TimeUnit.MILLISECONDS)
                    } catch (_: InterruptedException) {
                        null
                    }
                    if (first != null) buf.add(first)
                    else if ((nowMs() - lastFlushAtMs) >= 1_000) flush()
                }

                if (buf.isNotEmpty()) {
                    // The overflow marker goes at the front of the batch, ahead of the lines that
                    // were kept.
                    val dropped = droppedCount.getAndSet(0)
                    if (dropped > 0) {
                        buf.add(0, "!!! log queue overflow: dropped $dropped lines !!!")
                    }

                    try {
                        // A write failure is logged and the rest of that batch is skipped, because
                        // buf is cleared on the next pass.
                        writeBatch(buf)
                    } catch (t: Throwable) {
                        LogCS.e(TAG, "FileLogWriter writeBatch failed: $t")
                    }

                    val now = nowMs()
                    val needFlush =
                        (linesSinceFlush.get() >= 256) ||
                                ((now - lastFlushAtMs) >= 1_000)

                    if (needFlush) {
                        flush()
                    }

                    if (cleanupRequested) {
                        cleanupRequested = false
                        try {
                            StorageManager.logStorageManager.getSessionLogs(appContext)
                            StorageManager.logStorageManager.getCrashLogs(appContext)
                        } catch (t: Throwable) {
                            LogCS.e(TAG, "Failed to enforce logs size limit: $t")
                        }
                    }
                }
            }
        } finally {
            synchronized(lock) {
                flushAndCloseLocked()
            }
        }
    }

    private fun writeBatch(lines: List<String>) {
        var totalBytesAdded = 0L

        synchronized(lock) {
            ensureWriterLocked()

            for (line in lines) {
                // Counts UTF-8 bytes plus one for the line break; for example, "héllo" is 6 bytes
                // and counts as 7.
                val lineBytes = (line.toByteArray(Charsets.UTF_8).size + 1).toLong()

                // Roll over to a new file once the current one would exceed 1 MiB
                if (currentBytes + lineBytes > 1_048_576L) {
                    // Bytes written so far in this batch are reported before the switch, and the
                    // count restarts for the new file.
                    if (totalBytesAdded > 0L) {
                        StorageManager.logStorageManager.addBytesToCurrentLogFile(totalBytesAdded)
                        totalBytesAdded = 0L
                    }

                    openNewFileLocked(reason = "file_size_limit")
                }

                val w = writer ?: return
                w.write(line)
                w.newLine()

                currentBytes += lineBytes
                totalBytesAdded += lineBytes
                linesSinceFlush.incrementAndGet()
            }
        }

        if (totalBytesAdded > 0L) {
            StorageManager.logStorageManager.addBytesToCurrentLogFile(totalBytesAdded)
        }
    }

    private fun ensureWriterLocked() {
        // Also reopens when the storage manager has no current file, so the writer and that record
        // stay in step.
        if (writer == null || StorageManager.logStorageManager.currentLogFile == null) {
            openNewFileLocked("ensure_writer")
        }
    }

    /**
     * Caller must hold lock. The file opens in append mode with an 8 KiB buffer; the header counts
     * toward the size limit but is not passed to addBytesToCurrentLogFile.
     */
    private fun openNewFileLocked(reason: String) {
        flushAndCloseLocked()

        val logFile = StorageManager.logStorageManager.getNewSessionLog(appContext, forceSetCurrent = true)

        val fos = FileOutputStream(logFile.file, true)
        StorageManager.logStorageManager.currentLogFile = logFile
        writer = BufferedWriter(
            OutputStreamWriter(fos, Charsets.UTF_8),
            8 * 1024
        )

        currentBytes = 0L

        val header = "--- new_log_file reason=$reason file=${logFile.name} ---"
        writer!!.write(header)
        writer!!.newLine()
        currentBytes += (header.toByteArray(Charsets.UTF_8).size + 1).toLong()

        lastFlushAtMs = nowMs()
        linesSinceFlush.set(0)
        cleanupRequested = true
    }

    /**
     * Errors on flush or close are ignored; the file's size and modification time are then read
     * back from disk.
     */
    private fun flushAndCloseLocked() {
        try {
            try {
                writer?.flush()
            } finally {
                writer?.close()
            }
        } catch (_: Throwable) {
            // ignore
        }

        val openedFile = StorageManager.logStorageManager.currentLogFile
        if (openedFile != null) {
            openedFile.sizeBytes = openedFile.file.length()
            openedFile.lastModified = openedFile.file.lastModified()
        }

        writer = null
        StorageManager.logStorageManager.currentLogFile = null
        currentBytes = 0L
    }

    /**
     * Replaces the current record with the one markSessionLogAsCrash returns; if there is no
     * current file or the result is null, nothing changes.
     */
    fun markCurrentFileAsCrash() {
        synchronized(lock) {
            val current = StorageManager.logStorageManager.currentLogFile ?: return
            val crash = StorageManager.logStorageManager.markSessionLogAsCrash(current) ?: return
            StorageManager.logStorageManager.currentLogFile = crash
        }
    }

    private fun nowMs(): Long = System.currentTimeMillis()
}
