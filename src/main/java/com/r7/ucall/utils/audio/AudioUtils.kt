/*
 * Concatenates several m4a audio files into one new file in the app cache using Media3
 * Transformer. The input files become a single sequence of edited items inside one composition,
 * which is exported asynchronously. The listener then hands the output file to onComplete or calls
 * onError, and the running Transformer is returned to the caller.
 */
package com.r7.ucall.utils.audio

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.transformer.Composition
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.EditedMediaItemSequence
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.TransformationRequest
import androidx.media3.transformer.Transformer
import com.google.common.collect.ImmutableList
import com.r7.ucall.utils.LogCS
import java.io.File

object AudioUtils {

    const val TAG = "[AudioUtils]"

    fun mergeM4aFiles(
        context: Context,
        inputFiles: List<File>,
        onComplete: (File) -> (Unit),
        onError: () -> (Unit)
    ): Transformer {
        // A millisecond timestamp prefix gives each call its own output name in the cache
        // directory.
        val outputFile = File(context.cacheDir, "${System.currentTimeMillis()}output.m4a")

        val mediaItems = mutableListOf<MediaItem>()
        val filesUri = inputFiles.map { Uri.fromFile(it) }
        filesUri.forEach { uri ->
            val mediaItem = MediaItem.fromUri(uri)
            mediaItems.add(mediaItem)
        }
        val editionItems = mediaItems.map { EditedMediaItem.Builder(it).build() }
        // All items go into one sequence, so they play back-to-back and the output holds the files
        // in inputFiles order.
        val mediaItemSequence = EditedMediaItemSequence.Builder(editionItems).build()
        val composition = Composition.Builder(ImmutableList.of(mediaItemSequence)).build()

        val transformer = Transformer.Builder(context).build()
        // The export runs asynchronously; this call returns at once and results arrive only
        // through the listener.
        transformer.start(composition, outputFile.absolutePath)

        transformer.addListener(object : Transformer.Listener {
            override fun onCompleted(composition: Composition, exportResult: ExportResult) {
                super.onCompleted(composition, exportResult)
                LogCS.d(TAG, "onCompleted")
                onComplete(outputFile)
            }

            override fun onError(
                composition: Composition,
                exportResult: ExportResult,
                exportException: ExportException
            ) {
                super.onError(composition, exportResult, exportException)
                LogCS.d(TAG, "onError exception=$exportException, result=$exportResult")
                // The callback gets no details; the exception and export result are only logged.
                onError()
            }

            override fun onFallbackApplied(
                composition: Composition,
                originalTransformationRequest: TransformationRequest,
                fallbackTransformationRequest: TransformationRequest
            ) {
                super.onFallbackApplied(
                    composition,
                    originalTransformationRequest,
                    fallbackTransformationRequest
                )
                // A fallback means Transformer changed the requested output settings; it is only
                // logged and the export continues.
                LogCS.d(TAG, "onFallbackApplied")
            }

        })
        return transformer
    }

}
