/*
 * Carries a conference id and a room id, both nullable, and no streaming id.
 */
package com.r7.ucall.models.events

data class ConferenceStreamingEndedAllEvent(
    val conferenceId: String?,
    val roomID: String?
)
