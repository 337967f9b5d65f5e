/*
 * Holds integer audio and video values, and either one may be null.
 */
package com.r7.ucall.models.conference

data class ConferenceMediaTarget(
    val audio: Int?,
    val video: Int?
)
