/*
 * Carries an operation id together with a conference id and a user id.
 */
package com.r7.ucall.models.conference

data class ConferenceRepeatCall(
    val operationId: Int,
    val conferenceId: String,
    val userId: String
)
