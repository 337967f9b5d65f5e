package com.r7.ucall.models.user_mood_status_models

/**
 * Everything a user's status indicator is derived from: the mood itself, the online status, the
 * do-not-disturb flag, whether the in-call state may be shown and the in-call state.
 */
data class MoodState(
    var onlineStatus: Int?,
    var mood: MoodDto?,
    var doNotDisturb: Boolean?,
    var showCallStatus: Boolean,
    var inCallStatus: Int?
)
