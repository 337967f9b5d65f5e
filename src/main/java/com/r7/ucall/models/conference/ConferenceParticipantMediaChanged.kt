/*
 * Immutable holder pairing a string identifier with two non-null ConferenceMediaTarget values.
 */
package com.r7.ucall.models.conference

data class ConferenceParticipantMediaChanged(
    val szMindUserId: String,
    val media: ConferenceMediaTarget,
    val secondaryMedia: ConferenceMediaTarget
)
