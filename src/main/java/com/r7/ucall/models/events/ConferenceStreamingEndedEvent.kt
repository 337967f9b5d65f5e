/*
 * Carries streaming, conference and room ids, each nullable independently of the others.
 */
package com.r7.ucall.models.events

data class ConferenceStreamingEndedEvent(
    val streamingId: String?,
    val conferenceId: String?,
    val roomID: String?
)
