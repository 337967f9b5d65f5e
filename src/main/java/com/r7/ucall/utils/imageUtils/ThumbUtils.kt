/*
 * Writes JPEG thumbnails next to source photos and videos. Photo thumbs go through BitmapUtils'
 * file decode, with a default limit of 512. Video thumbs take a frame from MediaMetadataRetriever
 * and fit it into 512x512. Both are passed to saveThumb, which compresses at JPEG quality 30 to a
 * path built by buildThumbPath.
 */
package com.r7.ucall.utils.imageUtils

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.extensions.takeUtf8Bytes
import com.r7.ucall.utils.storage.StorageManager
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ThumbUtils {
    private const val TAG = "[ThumbUtils]"

    fun createThumbFromPhoto(context: Context, photoPath: String) {
        createThumbFromPhoto(context, photoPath, 512)
    }

    fun createThumbFromPhoto(context: Context, photoPath: String, req: Int) {
        LogCS.d(TAG, "createThumbFromPhoto(). $photoPath")
        val scaledBitmap = BitmapUtils.getScaledBitmap(context, photoPath, req)
        val thumbPath = getThumbPathFromOriginal(photoPath)
        saveThumb(thumbPath, scaledBitmap)
    }

    @Throws(IOException::class)
    fun createVideoThumb(videoPath: String) {
        // The retriever is released in finally, whether the frame grab succeeds or throws.
        var retriever: MediaMetadataRetriever? = null
        try {
            retriever = MediaMetadataRetriever().apply {
                setDataSource(videoPath)
            }
            val bitmap: Bitmap = retriever.frameAtTime!!
            val scaledBitmap = BitmapUtils.getScaledBitmap(bitmap, videoPath, 512, 512)
            saveThumb(getVideoThumbPathFromOriginal(videoPath), scaledBitmap)

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            retriever?.release()
        }
    }

    fun saveThumb(thumbPath: String?, thumbBitmap: Bitmap?) {
        // A null or empty path, or a null bitmap, makes this a no-op.
        if (thumbPath.isNullOrEmpty() || thumbBitmap == null) return
        val file = File(thumbPath)
        try {
            if (!file.exists()) file.createNewFile()
            // FileOutputStream truncates an existing file, so an earlier thumb is overwritten.
            FileOutputStream(file).use { out ->
                thumbBitmap.compress(Bitmap.CompressFormat.JPEG, 30, out)
                out.flush()
            }
            LogCS.d(TAG, "saveThumb(). $thumbPath Size: ${file.length() / 1024} KB")
        } catch (e: Exception) {
            // Failure to write the thumbnail is ignored
        }
    }

    fun getThumbPathFromOriginal(originalPhotoPath: String): String {
        val ext = StorageManager.getFileExtension(originalPhotoPath)
        return buildThumbPath(originalPhotoPath, ext)
    }

    fun getVideoThumbPathFromOriginal(videoPath: String): String {
        return buildThumbPath(videoPath, "jpg")
    }

    /**
     * Appends "thumb" plus the extension to the base name with no separator, so /v/clip.mp4
     * becomes /v/clipthumb.jpg. The base name is cut by takeUtf8Bytes so that name and suffix fit
     * in 255 UTF-8 bytes.
     */
    private fun buildThumbPath(originalPath: String, ext: String?): String {
        val file = File(originalPath)
        val parent = file.parent.orEmpty()
        val suffix = if (ext.isNullOrBlank()) "thumb" else "thumb.$ext"
        val maxNameBytes = 255 - suffix.toByteArray(Charsets.UTF_8).size
        val safeName = file.nameWithoutExtension.takeUtf8Bytes(maxNameBytes)
        val thumbName = "$safeName$suffix"
        // A bare file name with no parent yields just the thumb name.
        return if (parent.isEmpty()) thumbName else File(parent, thumbName).path
    }
}
