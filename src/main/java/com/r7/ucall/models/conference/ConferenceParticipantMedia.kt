/*
 * Immutable pair of conference and user identifier strings, compared field by field.
 */
package com.r7.ucall.models.conference

data class ConferenceParticipantMedia(
    val conferenceId: String,
    val userId: String,
)
