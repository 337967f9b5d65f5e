/*
 * Describes a conference's active speaker; every field has a default, so it builds without
 * arguments.
 */
package com.r7.ucall.models.conference

data class ConferenceActiveSpeakerEvent(
    val confId: String = "",
    val name: String = "",
    val mindUserId: String = "",
    val isActive: Boolean = false
)
