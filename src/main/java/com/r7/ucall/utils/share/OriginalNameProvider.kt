/*
 * Serves files registered in ShareStore through content URIs, so receivers see each file's
 * original display name and MIME type. Every operation first takes the token from the URI and
 * looks it up in ShareStore. An unknown token gives an empty cursor, a null type or
 * FileNotFoundException. Access is read-only, and insert, update and delete do nothing.
 */
package com.r7.ucall.utils.share

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import kotlin.collections.getOrNull
import kotlin.collections.lastOrNull
import java.io.FileNotFoundException

class OriginalNameProvider : ContentProvider() {
    override fun onCreate() = true

    // Token is the second path segment (share/<token>/<name>), falling back to the last one
    private fun token(uri: Uri): String? {
        val seg1 = uri.pathSegments.getOrNull(1)
        return seg1 ?: uri.pathSegments.lastOrNull()
    }


    private fun entry(uri: Uri): ShareStore.Entry? {
        val t = token(uri) ?: return null
        return ShareStore.get(t)
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): MatrixCursor {
        // An unknown token returns zero rows but keeps the requested column names.
        val e = entry(uri) ?: return MatrixCursor(projection ?: arrayOf())
        val cols = projection ?: arrayOf(
            OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE
        )
        val mc = MatrixCursor(cols, 1)
        // Requested columns other than display name and size are filled with null; size is read
        // from the file at query time.
        mc.addRow(cols.map {
            when (it) {
                OpenableColumns.DISPLAY_NAME -> e.displayName
                OpenableColumns.SIZE -> e.file.length()
                else -> null
            }
        }.toTypedArray())

        return mc
    }

    override fun getType(uri: Uri): String? = entry(uri)?.mime

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val e = entry(uri) ?: throw FileNotFoundException(uri.toString())
        val pfd = e.file
        // The file opens read-only whatever mode is requested. The close callback runs on the main
        // looper and sets the file's modification time to the moment of closing.
        return ParcelFileDescriptor.open(
            e.file,
            ParcelFileDescriptor.MODE_READ_ONLY,
            Handler(Looper.getMainLooper())
        ) {
            pfd.setLastModified(System.currentTimeMillis())
        }
    }

    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
}
