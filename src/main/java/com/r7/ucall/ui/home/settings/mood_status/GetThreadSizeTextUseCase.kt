/*
 * Builds a plural-aware comment-count label, choosing the plural form from the exact count but
 * showing a shortened number.
 */
package com.r7.ucall.ui.home.settings.mood_status

import android.content.Context
import com.r7.ucall.R

object GetThreadSizeTextUseCase {
    operator fun invoke(context: Context, count: Int): String {
        return context.resources.getQuantityString(R.plurals.comments_count, count, formatCount(count))
    }

    private fun formatCount(count: Int): String {
        return when {
            count < 1000 -> count.toString()
            // Integer division truncates, so 2500 shows as 2K.
            count < 10000 -> "${count/1000}K"
            else -> "10K+"
        }
    }
}
