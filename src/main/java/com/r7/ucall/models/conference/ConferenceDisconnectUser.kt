/*
 * Immutable record pairing an operation id with the conference id and the user id.
 */
package com.r7.ucall.models.conference

data class ConferenceDisconnectUser(
    val operationId: Int,
    val conferenceId: String,
    val userId: String
)
