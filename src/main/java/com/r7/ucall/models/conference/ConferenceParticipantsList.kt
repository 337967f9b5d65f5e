/*
 * Immutable pair of two integer user counts, compared field by field; neither is nullable.
 */
package com.r7.ucall.models.conference

data class ConferenceParticipantsList(
    val nUsersCount: Int,
    val nUsersJoined: Int,
)
