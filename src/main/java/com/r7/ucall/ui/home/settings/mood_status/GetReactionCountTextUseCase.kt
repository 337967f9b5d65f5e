/*
 * Shortens reaction counts: 0–999 stay exact, 1000–9999 get one decimal and K, 10000–19999 whole
 * thousands, anything else 20K.
 */
package com.r7.ucall.ui.home.settings.mood_status

import java.util.Locale

object GetReactionCountTextUseCase {
    operator fun invoke(count: Int): String {
        return when (count) {
            in 0..999 -> count.toString()
            in 1000..9999 -> {
                return String.format(Locale.getDefault(), "%.1fK", count / 1000.0)
            }
            in 10000..19999 -> "${count / 1000}K"
            else -> "20K"
        }
    }
}
