package com.r7.ucall.utils.storage

import android.content.ContentValues
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import com.r7.ucall.utils.Utils
import java.io.File
import java.util.Locale

/**
 * Copies local files into shared storage through MediaStore. Every save inserts a row and then
 * writes the bytes. Failures inside the write step return false instead of throwing.
 */
object ExternalStorage {

    /**
     * Method saves media to external storage depending on mime type.
     * @param context context must not be null.
     * @param file the file you want to save, must not be null.
     * @param displayName the name to present it to the user, must not be null.
     * @return true if the file save was successful, or false if something went wrong.
     */
    fun saveMedia(context: Context, file: File, displayName: String): Boolean {
        val mimeMap = MimeTypeMap.getSingleton()
        // The extension is lowercased with Locale.ROOT, so "PHOTO.JPG" still maps to image/jpeg on
        // any device locale. An unknown or missing extension gives a null mime and falls through
        // to saveDocument.
        val mime = mimeMap.getMimeTypeFromExtension(file.extension.lowercase(Locale.ROOT))
        return if (mime != null && Utils.isMimeTypeImage(mime)) {
            saveImage(context, file, displayName)
        } else if (mime != null && Utils.isMimeTypeAudio(mime)) {
            saveAudio(context, file, displayName)
        } else if (mime != null && Utils.isMimeTypeVideo(mime)) {
            saveVideo(context, file, displayName)
        } else {
            saveDocument(context, file, displayName)
        }
    }

    /**
     * Method saves image to MediaStore.
     * @param context context must not be null.
     * @param file the file you want to save, must not be null.
     * @param displayName the name to present it to the user, must not be null.
     * @return true if the file save was successful, or false if something went wrong.
     */
    fun saveImage(context: Context, file: File, displayName: String): Boolean {
        // The whole image is decoded only to read its width and height.
        val bitmap = BitmapFactory.decodeFile(file.absolutePath) ?: return false
        // From Android Q on, the primary external volume is named explicitly. Older releases use
        // the legacy content URI.
        val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/*")
            put(MediaStore.Images.Media.WIDTH, bitmap.width)
            put(MediaStore.Images.Media.HEIGHT, bitmap.height)
        }
        return StorageManager.insertAndWrite(context, collection, values, file, "image")
    }

    /**
     * Method saves audio to MediaStore.
     * @param context context must not be null.
     * @param file the file you want to save, must not be null.
     * @param displayName the name to present it to the user, must not be null.
     * @return true if the file save was successful, or false if something went wrong.
     */
    fun saveAudio(context: Context, file: File, displayName: String): Boolean {
        val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } else {
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        }
        val mimeMap = MimeTypeMap.getSingleton()
        val mime = mimeMap.getMimeTypeFromExtension(file.extension.lowercase(Locale.ROOT))
        val values = ContentValues().apply {
            put(MediaStore.Audio.Media.DISPLAY_NAME, displayName)
            // Unlike images and video, the real detected mime type is stored for audio.
            put(MediaStore.Audio.Media.MIME_TYPE, mime)
            // Below Q the destination must be an absolute path in DATA. Here it is
            // Downloads/displayName on external storage.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                put(
                    MediaStore.Audio.Media.DATA,
                    "${Environment.getExternalStorageDirectory().absolutePath}/${Environment.DIRECTORY_DOWNLOADS}/$displayName"
                )
            }
        }
        return StorageManager.insertAndWrite(context, collection, values, file, "audio")
    }

    /**
     * Method saves video to MediaStore.
     * @param context context must not be null.
     * @param file the file you want to save, must not be null.
     * @param displayName the name to present it to the user, must not be null.
     * @return true if the file save was successful, or false if something went wrong.
     */
    fun saveVideo(context: Context, file: File, displayName: String): Boolean {
        val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } else {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }
        val values = ContentValues().apply {
            put(MediaStore.Video.Media.DISPLAY_NAME, displayName)
            put(MediaStore.Video.Media.MIME_TYPE, "video/*")
        }
        return StorageManager.insertAndWrite(context, collection, values, file, "video")
    }

    /**
     * Method saves document to MediaStore.
     * @param context context must not be null.
     * @param file the file you want to save, must not be null.
     * @param displayName the name to present it to the user, must not be null.
     * @return true if the file save was successful, or false if something went wrong.
     */
    fun saveDocument(context: Context, file: File, displayName: String): Boolean {
        val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The Downloads collection only exists from Q on. Older releases insert into the
            // generic external files table.
            MediaStore.Downloads.EXTERNAL_CONTENT_URI
        } else {
            MediaStore.Files.getContentUri("external")
        }
        val values = ContentValues().apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Q and later, placement is given as a path relative to the volume rather than
                // an absolute DATA path.
                put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
            } else {
                put(MediaStore.Files.FileColumns.DATA, "${Environment.getExternalStorageDirectory().absolutePath}/${Environment.DIRECTORY_DOWNLOADS}/$displayName")
            }
            put(MediaStore.Files.FileColumns.DISPLAY_NAME, displayName)
        }
        return StorageManager.insertAndWrite(context, collection, values, file, "document")
    }
}
