/*
 * Data class whose three nullable ids implement the TempSpeakerEvent properties.
 */
package com.r7.ucall.models.events

data class UnsetTempSpeakerEvent(
    override val conferenceId: String?,
    override val userId: String?,
    override val mindUserId: String?
): TempSpeakerEvent
