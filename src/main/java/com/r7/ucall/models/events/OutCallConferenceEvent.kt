/*
 * Event holding a name and avatar string for an outgoing conference call.
 */
package com.r7.ucall.models.events

data class OutCallConferenceEvent(val name: String, val avatar: String)
