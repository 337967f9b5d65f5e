/*
 * Links a conference id to a user id, with no operation id.
 */
package com.r7.ucall.models.conference

data class ConferenceSpotliteParticipant(
    val conferenceId: String,
    val userId: String
)
