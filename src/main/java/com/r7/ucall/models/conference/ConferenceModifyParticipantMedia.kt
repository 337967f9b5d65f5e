/*
 * Holds a per-user media change with an operation id; the user id may be null, but neither target
 * may be.
 */
package com.r7.ucall.models.conference

data class ConferenceModifyParticipantMedia(
    val operationId: Int,
    val conferenceId: String,
    val userId: String?,
    val media: ConferenceMediaTarget,
    val secondaryMedia: ConferenceMediaTarget
)
