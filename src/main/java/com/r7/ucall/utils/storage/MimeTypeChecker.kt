/*
 * Classifies MIME strings as image, video or audio by exact match against fixed lists, and derives
 * MIME types from file extensions through Android's MimeTypeMap. The name-based checks go from
 * extension to MimeTypeMap to list, so an unknown extension (null type) or a returned type that is
 * not listed yields false. Matching is case-sensitive on the MIME string, while extensions are
 * lowercased before lookup.
 */
package com.r7.ucall.utils.storage

import android.webkit.MimeTypeMap
import java.io.File
import kotlin.io.extension
import kotlin.text.substringAfterLast

object MimeTypeChecker {

    /**
     * Compares the whole string, so "image/png" matches but a value carrying parameters, such as
     * "image/png; q=1", does not. Null gives false.
     */
    fun isImage(mimeType: String?): Boolean {
        if (mimeType == null) return false
        return when (mimeType) {
            "image/jpeg",
            "image/tiff",
            "image/webp",
            "image/bmp",
            "image/gif",
            "image/ico",
            "image/jpg",
            "image/png",
            "image/svg" -> true

            else -> false
        }
    }

    fun isVideo(mimeType: String?): Boolean {
        if (mimeType == null) return false
        return when (mimeType) {
            "video/3gpp",
            "video/mpeg",
            "video/webm",
            "video/3g2",
            "video/3gp",
            "video/asf",
            "video/avi",
            "video/m4v",
            "video/mp4",
            "video/mov",
            "video/mpg",
            "video/ogv",
            "video/wmv" -> true

            else -> false
        }
    }

    fun isAudio(mimeType: String?): Boolean {
        if (mimeType == null) return false
        return when (mimeType) {
            "audio/mp3", "audio/wav", "audio/mpeg" -> true
            else -> false
        }
    }

    fun isVideoByName(fileName: String): Boolean {
        return isVideo(getMimeTypeFromFileName(fileName))
    }

    fun isAudioByName(fileName: String): Boolean {
        return isAudio(getMimeTypeFromFileName(fileName))
    }

    fun getMimeType(file: File): String? {
        // File.extension is the text after the last dot of the name, or "" when there is none.
        val extension = file.extension.lowercase()
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    }

    private fun getMimeTypeFromFileName(fileName: String): String? {
        // "Clip.MP4" gives "mp4". A name without a dot gives "", which MimeTypeMap has no entry
        // for, so the result is null.
        val extension = fileName.substringAfterLast('.', "").lowercase()
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    }
}
