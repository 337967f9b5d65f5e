/*
 * Asks the platform's media readers, MediaExtractor and MediaMetadataRetriever, one question about
 * a file each. Every function opens its reader, reads, and releases it in finally. A read that
 * throws is logged and becomes false or 0 instead of reaching the caller.
 */
package com.r7.ucall.utils

import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import java.io.File

/**
 * Reads facts about audio and video files.
 */
object MediaUtils {

    private const val TAG = "[MediaUtils]"

    /** Whether the file holds at least one audio track. */
    @JvmStatic
    fun hasAudioTrack(file: File): Boolean {
        if (!file.exists()) return false
        val extractor = MediaExtractor()
        return try {
            extractor.setDataSource(file.absolutePath)
            (0 until extractor.trackCount).any { index ->
                extractor.getTrackFormat(index).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
            }
        } catch (e: Exception) {
            LogCS.e(TAG, "hasAudioTrack(${file.name}): ${e.message}")
            false
        } finally {
            extractor.release()
        }
    }

    /** The file's length in whole seconds; 0 when it can't be read. */
    @JvmStatic
    fun getDurationInSeconds(path: String): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            // The duration is in milliseconds and is cut to whole seconds, so "2999" gives 2; a
            // missing or non-numeric value gives 0.
            val millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
            millis / 1000
        } catch (e: Exception) {
            LogCS.e(TAG, "getDurationInSeconds($path): ${e.message}")
            0L
        } finally {
            // runCatching keeps an error from release from replacing the result already computed.
            runCatching { retriever.release() }
        }
    }
}
