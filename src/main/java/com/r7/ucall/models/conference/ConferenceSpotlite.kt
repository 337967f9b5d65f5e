/*
 * Same shape as ConferenceRepeatCall, except that the user id may be null.
 */
package com.r7.ucall.models.conference

data class ConferenceSpotlite(
    val operationId: Int,
    val conferenceId: String,
    val userId: String?
)
