/*
 * Declares three read-only, nullable ID properties, which SetTempSpeakerEvent implements so that
 * code can accept it through this interface type.
 */
package com.r7.ucall.models.events

interface TempSpeakerEvent {
    val conferenceId: String?
    val userId: String?
    val mindUserId: String?
}
