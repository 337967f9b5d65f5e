package com.r7.ucall.models.user_mood_status_models

/**
 * One status the user can pick: its label, the mood type it sets and its indicator color.
 */
data class MoodStatusVariant(
    val title: String,
    val type: Int,
    val color: Int
) {
    /** Set while the variant is the one picked in the status list. */
    var selected: Boolean = false
}
