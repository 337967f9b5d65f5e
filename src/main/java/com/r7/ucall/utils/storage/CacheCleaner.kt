package com.r7.ucall.utils.storage

import android.content.Context
import com.bumptech.glide.Glide
import com.nostra13.universalimageloader.core.ImageLoader
import com.r7.ucall.MainApp
import com.r7.ucall.db.AppDatabase
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.storage.settings.CacheSettings
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CacheCleaner {

    /**
     * Flag to prevent overlapping trim calls
     */
    private val trimming = AtomicBoolean(false)

    /**
     * Deletes all files and dirs by period
     */
    fun deleteAllCacheByTime(context: Context) {
        val period = CacheSettings.getDeletePeriod(context.applicationContext)

        val lastTime = CacheSettings.getLastCleaning(context.applicationContext)
        // A period with null millis never triggers cleaning.
        val isTime = period.millis?.let {
            System.currentTimeMillis() - lastTime >= it
        } ?: false

        val time = System.currentTimeMillis()

        LogCS.d(TAG, "deleteAllCacheByTime() period = $period last = $lastTime System.currentTimeMillis() = $time")

        if (isTime) {
            CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                deleteAllCacheFiles()
                // Glide requires clearDiskCache to run off the main thread, which Dispatchers.IO
                // provides here.
                Glide.get(context.applicationContext).clearDiskCache()
                // Stored only after both deletions finish, so a failed run is retried on the next
                // call.
                CacheSettings.setLastCleaningCurrentTime(context.applicationContext)
            }
        }
    }

    /**
     * Clean cache if size limit exceeded
     */
    fun cleanCacheLimit(context: Context) {
        CacheSettings.getCacheLimit(context.applicationContext).bytes?.let { limit ->
            LogCS.d(TAG, "cleanCacheLimit() limit = ${limit}")

            // Only one trim runs at a time, and the finally block clears the flag even when
            // trimming throws. A null or non-positive limit never trims.
            if (limit > 0 && trimming.compareAndSet(false, true)) {
                CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                    try {
                        trimCacheToLimit(context.applicationContext, limit)
                    } finally {
                        trimming.set(false)
                    }
                }
            }
        }
    }

    /**
     * Deletes a room folder and all its contents.
     * If there are no files left in the container, also deletes it.
     */
    private fun deleteRoomDir(dir: File) {
        val parent: File? = dir.parentFile
        dir.deleteRecursively()

        // Cleaning the container if it is empty
        val listFiles: Array<String> = parent?.list() ?: return

        parent.run { if (listFiles.isEmpty()) delete() }
    }

    /**
     * Deletes external files and caches and clears the image loader caches
     */
    suspend fun deleteAllCacheFiles() = withContext(Dispatchers.IO) {
        // External storage files
        MainApp.appContext.getExternalFilesDir(null)?.deleteRecursively()
        MainApp.appContext.externalCacheDirs?.forEach { it?.deleteRecursively() }

        // Image loader caches
        ImageLoader.getInstance().run {
            clearDiskCache()
            clearMemoryCache()
        }

        StorageManager.logStorageManager.afterClearMemoryCache(MainApp.appContext)
        LogCS.afterClearCache()
    }

    /**
     * Deletes all cache files asynchronously
     */
    fun deleteAllCacheFilesAsync() {
        CoroutineScope(Dispatchers.IO).launch { deleteAllCacheFiles() }
    }

    fun deleteTempFiles(tempPath: String): Boolean {

        // Removes the whole parent folder of tempPath, and returns false when there is no parent.
        val file: File? = File(tempPath).parentFile

        return file?.deleteRecursively() ?: false
    }

    fun deleteAllTempFiles(context: Context) {
        // 1. All IDs of source files of non-sent messages
        val keep = AppDatabase.getAppDatabase(context)?.messageDao()?.messagesForSending?.blockingGet()
            ?.flatMap { message ->
                listOf(
                    message.file?.file?.id,
                    message.file?.thumb?.id
                ).filterNotNull() }?.toSet() ?: emptySet()

        // 2. Iterate through the directory and delete everything except the “saved”
        File(StorageManager.getTempFolderPath(context)).listFiles()?.forEach { dir ->
            val isKeep = keep.any { it.startsWith(dir.absolutePath) }
            if (!isKeep) dir.deleteRecursively()
        }
    }

    /**
     * Deletes ALL cached files associated with [roomId] in every chat file
     * category folder by recursively deleting the `<folderName>/<roomId>`
     * sub-directory of each category.
     *
     * Does NOT touch any other room's data.
     */
    fun clearChatCache(context: Context, roomId: String) {
        val root = StorageManager.getAppStorageRoot(context)
        for (category in StorageManager.FileCategory.CHAT_FILE_CATEGORIES) {
            val roomDir = File(root, "${category.folderName}/$roomId")
            if (roomDir.exists()) {
                // A failure in one category is logged and the other categories are still cleared.
                runCatching { deleteRoomDir(roomDir) }.onFailure {
                    LogCS.d(TAG, "clearChatCache(roomId=$roomId) error: ${it.message}")
                }
            }
        }
        LogCS.d(TAG, "clearChatCache(roomId=$roomId)")
    }

    fun clearVoiceRecordsCache(context: Context, localId: String): Unit {
        val roomDir = StorageManager.getVoiceRecordFolder(context,localId)
        if (roomDir.exists()) {
            runCatching { deleteRoomDir(roomDir) }.onFailure {
                LogCS.d(TAG, "clearVoiceRecordsCache(localId=$localId), error: ${it.message}")
            }
        }
        LogCS.d(TAG, "clearVoiceRecordsCache(localId=$localId}")
    }

    /**
     * Removes cached files for all rooms that exist on disk but are no longer
     * present in the local recent chats.
     */
    fun clearRemovedChatsCache(context: Context) {
        LogCS.d(TAG, "clearRemovedChatsCache()")
        // Room folders from all categories are merged before comparing them with the recent chats.
        val allRecentChats = AppDatabase.getAppDatabase(context).recentDao().getAllRoomId().toSet()
        val localRoomIds = mutableSetOf<String>()
        val root = StorageManager.getAppStorageRoot(context)
        for (category in StorageManager.FileCategory.CHAT_FILE_CATEGORIES) {
            val categoryDir = File(root, category.folderName)
            categoryDir.listFiles()?.asSequence()?.filter { it.isDirectory }?.forEach { roomDir ->
                localRoomIds += roomDir.name
            }
        }
        // Rooms found on disk but missing from recent chats.
        for (deletedRoomId in localRoomIds - allRecentChats) {
            runCatching { clearChatCache(context, deletedRoomId) }.onFailure {
                LogCS.d(TAG, "clearRemovedChatsCache() error: ${it.message}")
            }
        }
    }

    /**
     * Removes the oldest category files until the total media cache size
     * falls below [limitBytes]. Gives up after several files in a row
     * could not be deleted.
     */
    suspend fun trimCacheToLimit(context: Context, limitBytes: Long) = withContext(Dispatchers.IO) {
        if(limitBytes <= 0) return@withContext
        // 1. Calculate the current size
        val totalSize = StorageManager.totalMediaCacheSize(context)
        if (totalSize <= limitBytes) return@withContext

        LogCS.d(TAG, "trimCacheToLimit() limitBytes = $limitBytes")

        var excess = totalSize - limitBytes
        // Always 5, since 5 already lies within 3..10, so trimming stops after five failed files
        // in a row.
        val batchSize = 5.coerceIn(3, 10)
        var errorCount = 0

        while (excess > 0) {
            // Null means no file is left to delete, so trimming ends even if the cache is still
            // over the limit.
            val file = StorageManager.getOldestFile(context) ?: return@withContext
            val size = runCatching { file.length() }.getOrDefault(0L)

            // A zero or unreadable size counts as a failure too, because deleting it would not
            // reduce the excess.
            if (size <= 0 || !runCatching { file.delete() }.getOrDefault(false)) {
                // Stamps the undeletable file one second in the future so it stops looking oldest
                // and the next pass can pick another file.
                file.setLastModified(System.currentTimeMillis() + 1000)
                errorCount ++
                if(errorCount < batchSize) {
                    continue
                } else {
                    return@withContext
                }
            } else {
                errorCount = 0
                // With 120 MB cached and a 100 MB limit, the excess is 20 MB, and the loop ends
                // once deleted sizes add up to at least that.
                excess -= size
            }
        }
    }

    companion object {
        private const val TAG = "[CacheCleaner]"
    }
}
