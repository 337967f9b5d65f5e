/*
 * Turns a byte count into a size label, in whole megabytes below one gigabyte and whole gigabytes
 * from there up, and inserts it into the string resource the caller passes.
 */
package com.r7.ucall.ui.home.settings.memory_management

import android.content.Context
import androidx.annotation.StringRes
import com.r7.ucall.R

object GetCacheSizeTextUseCase {
    operator fun invoke(
        context: Context,
        bytes: Long,
        @StringRes strResId: Int
    ): CharSequence {
        val formatted = format(context, bytes)
        return context.getString(strResId, formatted)
    }

    private fun format(context: Context, bytes: Long): String {
        // Negative counts are clamped to zero, so they take the 0 Mb branch.
        val bytes = bytes.coerceAtLeast(0L)

        // Division truncates, so 1,610,612,736 bytes (1.5 Gb) shows as 1 Gb and 1,048,575 bytes as
        // 0 Mb.
        return when {
            // < 1 Mb, show 0 Mb
            bytes < 1024 * 1024 ->
                context.getString(R.string.cache_size_mb, 0)

            // >= 1 Mb and < 1 Gb, show Mb
            bytes < 1024 * 1024 * 1024 ->
                context.getString(R.string.cache_size_mb, (bytes / (1024 * 1024)).toInt())

            // >= 1 Gb, show Gb
            else ->
                context.getString(R.string.cache_size_gb, (bytes / (1024 * 1024 * 1024)).toInt())
        }
    }
}
