/*
 * Converts recordings to AAC with the Media3 Transformer and reads media duration. convertToM4a
 * builds, starts, polls and cancels one Transformer, all inside a main-dispatcher context. A
 * polling loop shares an error reference with the Transformer listener, checks a caller predicate
 * for cancel requests and reports progress changes through a callback every 250 ms. getDuration is
 * independent and reads the duration from file metadata.
 */
package com.r7.ucall.ui.mini_apps.dictaphone.utils

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.transformer.Composition
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.ProgressHolder
import androidx.media3.transformer.Transformer
import com.r7.ucall.utils.LogCS
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

object AudioExtractor {
    private const val TAG = "AudioExtractor"

    private const val DEFAULT_BUFFER_SIZE = 1024 * 1024

    /**
     * Re-encodes the input's audio to AAC at outputPath and drops any video. Returns true only if
     * the export finishes with no error and no cancel request. A missing input, an export error, a
     * cancel or any exception returns false; a cancelled coroutine stops the export and rethrows.
     */
    @OptIn(UnstableApi::class)
    suspend fun convertToM4a(
        context: Context,
        inputPath: String,
        outputPath: String,
        onProgressChanged: (Int) -> Unit = {},
        isShouldCancel: () -> Boolean,
        onCancel: () -> Unit
    ): Boolean {
        val inputFile = File(inputPath)
        if (!inputFile.exists()) {
            return false
        }

        // The Transformer is used only inside this main-thread context, since Media3 expects a
        // Transformer to be accessed from the one looper thread that built it.
        return withContext(Dispatchers.Main) {
            try {
                // The listener writes here and the polling loop reads it on each pass, so an
                // export error ends the loop with false.
                val errorRef = AtomicReference<ExportException?>(null)

                val inputUri = Uri.fromFile(inputFile)

                val mediaItem = MediaItem.fromUri(inputUri)

                val transformer = Transformer.Builder(context)
                    .setAudioMimeType("audio/mp4a-latm")
                    .addListener(object : Transformer.Listener {
                        // Only logs; completion is detected by the loop from the progress state
                        // and the output file.
                        override fun onCompleted(composition: Composition, exportResult: ExportResult) {
                            LogCS.d(TAG, "converting onCompleted")
                        }

                        override fun onError(
                            composition: Composition,
                            exportResult: ExportResult,
                            exportException: ExportException
                        ) {
                            LogCS.d(TAG, exportException.message.toString())
                            errorRef.set(exportException)
                        }
                    })
                    .build()

                val editedMediaItem = EditedMediaItem.Builder(mediaItem)
                    .setRemoveVideo(true)
                    .build()

                // Starts at -1 so the first computed value, even 0, is always reported.
                var lastProgress = -1
                val progressHolder = ProgressHolder()
                var isFinished = false

                transformer.start(editedMediaItem, outputPath)

                while (!isFinished) {
                    errorRef.get()?.let {
                        LogCS.e(TAG, "Converter error $it")
                        return@withContext false
                    }

                    val progress = transformer.getProgress(progressHolder)

                    val currentProgress = when (progress) {
                        // NOT_STARTED is returned both before the export begins and after it ends.
                        // A non-empty output file marks the finished case, which reports 100 and
                        // stops polling; otherwise the loop reports 0 and keeps waiting.
                        Transformer.PROGRESS_STATE_NOT_STARTED -> {
                            if (
                                File(outputPath).exists() &&
                                File(outputPath).length() > 0
                            ) {
                                isFinished = true
                                100
                            } else 0
                        }

                        // getProgress fills progressHolder with a percentage from 0 to 100.
                        Transformer.PROGRESS_STATE_AVAILABLE -> progressHolder.progress
                        Transformer.PROGRESS_STATE_WAITING_FOR_AVAILABILITY -> 0
                        else -> 0
                    }

                    // Only changes are sent. For example, polled values 0, 0, 12, 12 and 100 give
                    // callbacks 0, 12 and 100.
                    if (currentProgress != lastProgress) {
                        onProgressChanged(currentProgress)
                        lastProgress = currentProgress
                    }

                    // The loop stops on finish or on a cancel request. delay is the suspension
                    // point where coroutine cancellation arrives, so the export is cancelled there
                    // before the exception is rethrown.
                    if (!isFinished && !isShouldCancel()) {
                        try {
                            delay(250)
                        } catch (e: CancellationException) {
                            transformer.cancel()
                            throw e
                        }
                    } else {
                        break
                    }
                }

                // The predicate is checked again after the loop. A cancel request seen even after
                // the output was written still cancels, calls onCancel and returns false.
                if (isShouldCancel()) {
                    transformer.cancel()
                    onCancel()
                    return@withContext false
                }

                true
            } catch (e: Exception) {
                // Rethrown so coroutine cancellation is not turned into a plain false by the
                // generic catch.
                if (e is CancellationException) throw e
                LogCS.e(TAG, "Converter exception $e")
                false
            }
        }
    }

    /**
     * Returns METADATA_KEY_DURATION in milliseconds. It gives 0 when the key is missing or not
     * numeric, or when opening the source throws.
     */
    fun getDuration(filePath: String): Long {
        return try {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(filePath)
                val duration = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    ?.toLongOrNull() ?: 0L
                duration
            } finally {
                retriever.release()
            }
        } catch (e: Exception) {
            0L
        }
    }
}
