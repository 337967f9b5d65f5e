/*
 * Immutable holder carrying one string identifier; data-class equality compares only that value.
 */
package com.r7.ucall.models.conference

data class ConferenceParticipantJoined(val szMindUserId: String)
