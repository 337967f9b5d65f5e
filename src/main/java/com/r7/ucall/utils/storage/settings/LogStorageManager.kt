/*
 * Guards one lazily created LogFilesModel and the current log entry behind a single lock. The
 * session and crash lists are both filtered from the model's snapshot by the "_crash.txt" suffix.
 * Each read prunes its list with its own limits, so fetching a list can delete files. Writers
 * report appended bytes here, keeping cached sizes, which drive the size limit, in step without
 * re-reading file lengths.
 */
package com.r7.ucall.utils.storage.settings

import android.content.Context

import java.io.File
import java.io.IOException

class LogStorageManager {

    companion object {
        private const val TAG = "[LogStorageManager]"
    }

    private val _modelLock = Any()
    private var _logFilesModel: LogFilesModel? = null

    private var _currentLogFile: LogFilesModel.LogFileModel? = null
    var currentLogFile: LogFilesModel.LogFileModel?
        get() = synchronized(_modelLock) { _currentLogFile }
        set(value) = synchronized(_modelLock) { _currentLogFile = value }
    /**
     * Does nothing when no current file has been set.
     */
    fun addBytesToCurrentLogFile(deltaBytes: Long) = synchronized(_modelLock) {
        _currentLogFile?.run {
            sizeBytes += deltaBytes
            lastModified = System.currentTimeMillis()
        }
    }
    /**
     * Mutates the shared entry under the same lock that pruning runs under.
     */
    fun addBytesToFile(file: LogFilesModel.LogFileModel, deltaBytes: Long) = synchronized(_modelLock) {
        file.run {
            sizeBytes += deltaBytes
            lastModified = System.currentTimeMillis()
        }
    }

    /**
     * Must be called while holding _modelLock. The context is used only to build the model on the
     * first call.
     */
    private fun getLogFilesModelLocked(context: Context): LogFilesModel {
        if (_logFilesModel == null)
            _logFilesModel = LogFilesModel(context)

        return _logFilesModel!!
    }

    /**
     * With forceSetCurrent the new file also becomes the current log file, and its folder is
     * created, since the current file is written at once.
     */
    @Throws(IOException::class)
    fun getNewSessionLog(context: Context, createFolder: Boolean = false, forceSetCurrent: Boolean = false): LogFilesModel.LogFileModel =
        synchronized(_modelLock) {
            getLogFilesModelLocked(context).buildLogFile(context, createFolder || forceSetCurrent).also {
                if (forceSetCurrent) _currentLogFile = it
            }
        }

    fun getSessionLogs(context: Context): List<LogFilesModel.LogFileModel> = synchronized(_modelLock) {
        getLogFilesModelLocked(context).run {
            val logsOnly = snapshot().filter {
                !isCrashLog(it)
            }

            // 10485760 is 10 × 1024 × 1024 bytes.
            enforceLimits(
                logsNewestToOldest = logsOnly,
                maxTotalBytes = 10485760L, // 10 MB
                maxFilesCount = 15
            )
        }
    }

    fun afterClearMemoryCache(context: Context): Boolean =
        synchronized(_modelLock) {
            getLogFilesModelLocked(context).afterClearMemoryCache()
        }

    fun getCrashLogs(context: Context): List<LogFilesModel.LogFileModel> = synchronized(_modelLock) {
        getLogFilesModelLocked(context).run {
            val crashOnly = snapshot().filter {
                isCrashLog(it)
            }

            // 4194304 is 4 × 1024 × 1024 bytes.
            enforceLimits(
                logsNewestToOldest = crashOnly,
                maxTotalBytes = 4194304L, // 4 MB
                maxFilesCount = 10
            )
        }
    }

    private fun isCrashLog(file: LogFilesModel.LogFileModel): Boolean {
        return file.name.endsWith("_crash.txt")
    }

    fun markSessionLogAsCrash(file: LogFilesModel.LogFileModel): LogFilesModel.LogFileModel? =
        synchronized(_modelLock) {
            // Returns null when the file is missing or the rename fails. A name that already ends
            // in "_crash.txt" is returned unchanged.
            if (!file.file.exists()) return null
            if (file.name.endsWith("_crash.txt")) return file

            // For example, "log_a.txt" becomes "log_a_crash.txt" in the same folder.
            val crashName = "${file.name.removeSuffix(".txt")}_crash.txt"
            val base = file.file
            val target = File(
                base.parentFile,
                crashName
            )

            if (base.renameTo(target)) {
                // The entry is changed in place, so the same object in the model's list, and in
                // currentLogFile if it is set, now points to the renamed file and shows up in
                // getCrashLogs.
                return file.apply {
                    this.file = target
                    refresh()
                }
            }

            return null
        }
}
