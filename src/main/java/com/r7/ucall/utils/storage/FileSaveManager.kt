/*
 * Downloads a URL through PRDownloader into a sibling ".part" file and, once the download
 * completes, moves that file over the target with moveToStorage before reporting success to the
 * caller's listener. Cancelling deletes the partial file. moveToStorage and copyToStorage both
 * finish by asking StorageManager's cache cleaner to trim the cache against MainApp's context, so
 * each finished download, move or copy can trigger a cleanup.
 */
package com.r7.ucall.utils.storage

import android.os.Build
import com.downloader.Error
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.downloader.request.DownloadRequest
import com.r7.ucall.MainApp
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.StandardCopyOption

object FileSaveManager {
    private const val PART_SUFFIX = ".part"
    /**
     * Returns a request that is already started, so the caller can keep it to cancel it. Headers
     * are set on the builder before build(), because the built request is what gets started.
     */
    fun downloadFile(
        url: String,
        target: File,
        headers: Map<String, String> = emptyMap(),
        onProgress: ((current: Long, total: Long, percent: Int) -> Unit)? = null,
        onDownload: OnDownloadListener? = null
    ): DownloadRequest {
        val dir = target.parentFile
        // Download into a sibling ".part" file, moved over the target on completion
        val builder = PRDownloader.download(
            url,
            dir?.absolutePath,
            target.name + PART_SUFFIX
        )

        for ((key, value) in headers) {
            builder.setHeader(key, value)
        }

        val request = builder.build()

        if (onProgress != null) {
            request.setOnProgressListener { progress ->
                val total = progress.totalBytes
                // Integer percent, e.g. 512 of 2048 bytes gives 512 * 100 / 2048 = 25; a total of
                // 0 gives 0 instead of dividing by zero.
                val percent = if (total == 0L) 0 else (progress.currentBytes * 100 / total).toInt()
                onProgress(progress.currentBytes, total, percent)
            }
        }

        // Must match the name passed to PRDownloader.download above, or cancel and move would act
        // on a different file than the one being written.
        val partialFile = File(dir, "${target.name}${PART_SUFFIX}")
        request.setOnCancelListener {
            runCatching { if (partialFile.exists()) partialFile.delete() }
        }
        request.start(object : OnDownloadListener {
            override fun onDownloadComplete() {
                // A failed move reaches the caller as onError with a fresh Error rather than
                // onDownloadComplete, so success is reported only after the target is in place.
                runCatching { partialFile.moveToStorage(target) }
                    .onSuccess { onDownload?.onDownloadComplete() }
                    .onFailure {
                        onDownload?.onError(Error())
                    }
            }

            override fun onError(error: Error?) {
                // A null error is replaced, so the caller's listener gets a non-null Error here.
                onDownload?.onError(error ?: Error())
            }

        })
        return request
    }

    /** The same as source.moveToStorage(target), for callers outside this object. */
    @Throws(IOException::class)
    @JvmName("moveFileToStorage")
    fun moveToStorage(source: File, target: File) = source.moveToStorage(target)

    @Throws(IOException::class)
    fun File.moveToStorage(target: File) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Combining REPLACE_EXISTING with ATOMIC_MOVE overwrites the target in one step.
            // Files.move throws an IOException when the move cannot be done atomically, and that
            // exception reaches the caller.
            Files.move(
                this.toPath(),
                target.toPath(),
                StandardCopyOption.REPLACE_EXISTING,
                StandardCopyOption.ATOMIC_MOVE
            )
        } else {
            // Clears any existing target first so that it does not stand in the way of renameTo.
            if (target.exists()) {
                runCatching { target.delete() }
            }
            // Fall back to copying when a plain rename is not possible
            if (!this.renameTo(target)) {
                this.inputStream().use { input ->
                    target.outputStream().use { output ->
                        input.copyTo(output)
                        output.flush()
                        // Syncing the descriptor pushes the copied bytes to disk before the source
                        // is deleted below.
                        output.fd.sync()
                    }
                }
                this.delete()
                // Returns early so the cache cleanup runs once on this path instead of again at
                // the end.
                StorageManager.cacheCleaner.cleanCacheLimit(MainApp.appContext)
                return
            }
        }
        StorageManager.cacheCleaner.cleanCacheLimit(MainApp.appContext)
    }

    @Throws(IOException::class)
    fun File.copyToStorage(target: File) {
        // Writes into a "<target>.tmp" sibling first and leaves the source file in place. Any
        // leftover temp file from an earlier run is removed before writing.
        val temp = File("${target.absolutePath}.tmp")
        runCatching { if (temp.exists()) temp.delete() }
        this.inputStream().use { input ->
            temp.outputStream().use { output ->
                input.copyTo(output)
                output.flush()
                output.fd.sync()
            }
        }

        // When renaming fails, the temp content is copied into the target and the temp file is
        // then deleted.
        if (!temp.renameTo(target)) {
            temp.inputStream().use { input ->
                target.outputStream().use { output ->
                    input.copyTo(output)
                    output.flush()
                    output.fd.sync()
                }
            }
            runCatching { temp.delete() }
        }
        StorageManager.cacheCleaner.cleanCacheLimit(MainApp.appContext)
    }
}
