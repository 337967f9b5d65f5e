/*
 * Immutable holder for one nullable szMindUserId string, compared by value.
 */
package com.r7.ucall.models.conference

data class ConferenceParticipantClick(
    val szMindUserId: String?
)
