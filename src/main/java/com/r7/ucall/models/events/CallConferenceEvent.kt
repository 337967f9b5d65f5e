/*
 * Bundles a received conference object with an integer user count, neither nullable.
 */
package com.r7.ucall.models.events

import com.r7.ucall.models.conference.ConferenceCallReceived

data class CallConferenceEvent(
    val conference: ConferenceCallReceived,
    val usersCount: Int
)
