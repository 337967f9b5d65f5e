/*
 * Immutable holder pairing an integer action with two non-null user identifier strings.
 */
package com.r7.ucall.models.conference

data class ConferenceParticipantControlRequest(val nAction: Int, val szUserId: String, val szMindUserId: String)
