package com.r7.ucall.models.user_mood_status_models

import com.google.gson.annotations.SerializedName

/**
 * Body of the request that sets the current user's mood status.
 */
data class MoodRequest(
    @SerializedName("mood")
    val mood: MoodDto
)
