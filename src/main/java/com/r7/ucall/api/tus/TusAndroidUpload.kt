package com.r7.ucall.api.tus

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import io.tus.java.client.TusUpload

/**
 * A tus upload of the file or content behind [uri]: its size and name come from the content
 * resolver (or the file itself), its bytes from the resolver's stream. The fingerprint is the URI
 * with the size, so an interrupted upload of the same file can be resumed.
 */
class TusAndroidUpload(uri: Uri, context: Context) : TusUpload() {

    init {
        var name: String? = null
        var length = -1L
        context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                if (nameIndex >= 0) name = cursor.getString(nameIndex)
                if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) length = cursor.getLong(sizeIndex)
            }
        }
        if (uri.scheme == null || uri.scheme == "file") {
            val file = java.io.File(uri.path ?: "")
            if (name == null) name = file.name
            if (length < 0) length = file.length()
        }
        size = length
        inputStream = context.contentResolver.openInputStream(uri)
        fingerprint = "$uri-$length"
        metadata = mapOf("filename" to (name ?: uri.lastPathSegment ?: "file"))
    }
}
