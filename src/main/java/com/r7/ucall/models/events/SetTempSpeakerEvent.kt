/*
 * Value-based implementation of TempSpeakerEvent, so all three IDs it overrides stay nullable.
 */
package com.r7.ucall.models.events

data class SetTempSpeakerEvent(
    override val conferenceId: String?,
    override val userId: String?,
    override val mindUserId: String?
): TempSpeakerEvent
