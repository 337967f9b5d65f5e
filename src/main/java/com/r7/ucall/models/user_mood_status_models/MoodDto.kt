package com.r7.ucall.models.user_mood_status_models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A user's mood status as the server keeps it. type: 0 - online, 1 - own text, 2 - on vacation,
 * 3 - on a business trip, 4 - on sick leave, 5 - day off, 6 - busy. text is the user's own
 * wording, if any.
 */
@Parcelize
data class MoodDto(
    @SerializedName("type")
    val type: Int = 0,
    @SerializedName("text")
    val text: String? = null
) : Parcelable
