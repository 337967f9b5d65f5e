/*
 * Carries the conference id for an active-speaker request.
 */
package com.r7.ucall.models.conference

data class ConferenceActiveSpeakerRequest(
    val confId: String
)
