/*
 * Carries streaming, conference and room ids, all nullable and without any default values.
 */
package com.r7.ucall.models.events

data class ConferenceStreamingStartedEvent(
    val streamingId: String?,
    val conferenceId: String?,
    val roomID: String?
)
