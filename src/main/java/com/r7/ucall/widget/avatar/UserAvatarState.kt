/*
 * Holds what an avatar view draws: the image URL, name, colour, presence, mood and call state.
 */
package com.r7.ucall.widget.avatar

import com.r7.ucall.models.user_mood_status_models.MoodDto

data class UserAvatarState(
    val avatarUrl: String,
    val name: String,
    val color: String?,
    val onlineStatus: Int,
    val mood: MoodDto?,
    val doNotDisturb: Boolean?,
    val showCallStatus: Boolean,
    val inCall: Int?
) {
    /**
     * It is empty and exists to be extended.
     */
    companion object {

    }
}
