/*
 * Maps random UUID tokens to files with their display names and MIME types for
 * OriginalNameProvider to read. clear() drops all tokens, so URIs issued earlier stop resolving.
 */
package com.r7.ucall.utils.share

import android.content.Context
import android.net.Uri
import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object ShareStore {
    data class Entry(
        val file: File,
        val displayName: String,
        val mime: String
    )

    private val map = ConcurrentHashMap<String, Entry>()

    fun register(context: Context, file: File, displayName: String, mime: String): Uri {
        val token = UUID.randomUUID().toString()
        map[token] = Entry(file, displayName, mime)
        val authority = "${context.packageName}.originalname"
        /**
         * The path is share/<token>/<encoded name>, which matches the provider's lookup of the
         * token in the second segment.
         */
        return Uri.parse("content://$authority/share/$token/${Uri.encode(displayName)}")
    }

    fun clear() { map.clear() }
    internal fun get(token: String): Entry? = map[token]
}
