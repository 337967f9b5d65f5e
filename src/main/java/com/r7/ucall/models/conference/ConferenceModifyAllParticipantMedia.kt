/*
 * Groups a conference id with primary and secondary media targets, neither of which may be null.
 */
package com.r7.ucall.models.conference

data class ConferenceModifyAllParticipantMedia(
    val conferenceId: String,
    val media: ConferenceMediaTarget,
    val secondaryMedia: ConferenceMediaTarget
)
