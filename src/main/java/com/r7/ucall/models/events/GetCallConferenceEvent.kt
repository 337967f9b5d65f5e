/*
 * Wraps a received conference call, which may be null.
 */
package com.r7.ucall.models.events

import com.r7.ucall.models.conference.ConferenceCallReceived

data class GetCallConferenceEvent(val conference: ConferenceCallReceived?)
