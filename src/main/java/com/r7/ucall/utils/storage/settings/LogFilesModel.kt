/*
 * Keeps an in-memory, newest-first list of the log files in the app's crash-log folder and prunes
 * it against disk. The list is loaded once at construction. buildLogFile creates a dated file,
 * puts it at the front and marks it current. enforceLimits deletes empty, surplus and oversized
 * files from both disk and the list, and returns the survivors. snapshot hands out a copy, so
 * callers can filter it and pass the part back to enforceLimits.
 */
package com.r7.ucall.utils.storage.settings

import android.content.Context

import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.storage.StorageManager

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LogFilesModel(context: Context) {
    companion object {
        private const val TAG = "[LogFilesModel]"
    }

    /**
     * The fields are mutable so a holder can update size and time in place without re-reading the
     * disk. isCrash comes only from the "_crash.txt" suffix.
     */
    data class LogFileModel(
        var file: File,
        var name: String,
        var sizeBytes: Long,
        var isCrash: Boolean,
        var lastModified: Long,
    ) {
        constructor(file: File) : this(
            file = file,
            name = file.name,
            sizeBytes = file.length(),
            isCrash = file.name.endsWith("_crash.txt"),
            lastModified = file.lastModified()
        )

        /**
         * Re-reads every field from file, so it is needed after file is pointed at a renamed path.
         */
        fun refresh() {
            name = file.name
            sizeBytes = file.length()
            isCrash = file.name.endsWith("_crash.txt")
            lastModified = file.lastModified()
        }
    }

    // Изначально загружаем список текущих логов
    private var _logFiles: MutableList<LogFileModel> =
        listAllLogs(context).toMutableList()

    /**
     * Newly built files start at 0 bytes, so enforceLimits compares against this path to keep the
     * current file from being deleted as empty.
     */
    private var currentLogFile: File? = null

    fun snapshot(): List<LogFileModel> = _logFiles.toList()

    /**
     * Returns true if any entry was dropped because its file no longer exists on disk.
     */
    fun afterClearMemoryCache(): Boolean {
        return _logFiles.removeAll { !it.file.exists() } // remove all when ucall have logs then clean his files from disk
    }

    private fun listAllLogs(context: Context): List<LogFileModel> {
        val dir = getLogsDir(context)
        if (!dir.exists() || !dir.isDirectory) return emptyList()
        // listFiles returns null on an I/O error, which yields an empty list. Only "log_*.txt"
        // files are kept, sorted newest first by lastModified.
        return dir.listFiles { f ->
            f.isFile && f.name.startsWith("log_") && f.name.endsWith(".txt")
        }?.map { LogFileModel(it) }?.sortedByDescending { it.lastModified } ?: emptyList()
    }

    private fun getLogsDir(context: Context): File {
        val root = StorageManager.getAppStorageRoot(context)
        // Session logs and crash logs share this one folder and are told apart only by file name.
        return File(root, "${StorageManager.FileCategory.CRASH_LOGS.folderName}/")
    }

    @Throws(IOException::class)
    fun buildLogFile(
        context: Context,
        createFolder: Boolean,
    ): LogFileModel {
        // Если папки нет - создаём с выставлением свойств
        val dir = getLogsDir(context)
        // If createFolder is false and the folder is missing, createNewFile below throws
        // IOException. The .nomedia marker keeps media scanners out of the folder.
        if (createFolder && !dir.exists()) {
            dir.mkdirs()
            val nomedia = File(dir, ".nomedia")
            if (!nomedia.exists()) {
                nomedia.createNewFile()
            }
        }

        // Добавляем новый лог файл под именем по дате
        val dateStr = SimpleDateFormat(
            "dd MM yyyy HH_mm_ss_SSS",
            Locale.getDefault()
        ).format(Date())
        // The name carries the time down to milliseconds and contains spaces.
        val file = File(dir,"log_$dateStr.txt")
        if (!file.exists()) {
            file.createNewFile()
        }

        val logFile = LogFileModel(file)
        currentLogFile = file
        // Inserting at index 0 keeps the list newest-first without re-sorting.
        _logFiles.add(0, logFile)

        return logFile
    }

    private fun deleteFile(file: LogFileModel) {
        val realFile = file.file
        if (realFile.exists()) {
            LogCS.d(TAG, "delete file = ${file.name}")
            realFile.delete()
        }
        // Removal matches by absolute path and runs even when the file was already gone.
        _logFiles.removeAll { it.file.absolutePath == realFile.absolutePath } // remove files in any case
    }

    /**
     * Both limit checks are skipped when their limit is zero or below. The input must be newest
     * first, because deletion works from the end of the list.
     */
    fun enforceLimits(
        logsNewestToOldest: List<LogFileModel>,
        maxTotalBytes: Long,
        maxFilesCount: Int,
    ): List<LogFileModel> {
            LogCS.d(
                TAG,
                "enforceLimits() logsNewestToOldest (${logsNewestToOldest.size}):\n" +
                    logsNewestToOldest.joinToString("\n") {
                        "  name=${it.name}, size=${it.sizeBytes}b, isCrash=${it.isCrash}, lastModified=${it.lastModified}"
                    })

            if (logsNewestToOldest.isEmpty()) return emptyList()

            // Drops entries whose files vanished, so the deletes below work on current state.
            _logFiles.removeAll { !it.file.exists() } // remove any files that removed on Model level
            val list = logsNewestToOldest.toMutableList()

            // Удаляем пустые файлы
            list.removeAll { log ->
                if (log.sizeBytes == 0L && log.file.absolutePath != currentLogFile?.absolutePath) {
                    // deleteFile changes _logFiles, not the local list, so this predicate can
                    // safely delete as it goes.
                    deleteFile(log)
                    true
                } else false
            }

            // Удаляем старые логи первыми, чтобы сократить их число
            if (maxFilesCount > 0 && list.size > maxFilesCount) {
                LogCS.d(TAG, "Count files limit exceeded")
                // With 18 files and a limit of 15, indices 17, 16 and 15 are deleted, then the
                // tail is cleared.
                for (i in list.lastIndex downTo maxFilesCount) {
                    deleteFile(list[i])
                }
                list.subList(maxFilesCount, list.size).clear()
            }

            // Удаление последних старых файлов, чтоб сократить общий размер файлов
            if (maxTotalBytes > 0) {
                // These are cached sizes, not fresh file lengths. Example: sizes 6, 3 and 4 MB
                // with a 10 MB limit total 13, so the 4 MB oldest is removed and the loop stops at
                // 9.
                var totalSize = list.sumOf { it.sizeBytes }
                for (i in list.lastIndex downTo 0) {
                    if (totalSize <= maxTotalBytes) break

                    val file = list[i]

                    totalSize -= file.sizeBytes
                    LogCS.d(TAG, "Size files limit exceeded: totalSize = $totalSize, maxTotalBytes = $maxTotalBytes")
                    deleteFile(file)
                    list.removeAt(i)
                }
            }

            return list
        }
}
