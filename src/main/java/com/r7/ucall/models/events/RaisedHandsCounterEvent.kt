/*
 * Event with a conference id and a raised-hands count, both nullable.
 */
package com.r7.ucall.models.events

data class RaisedHandsCounterEvent(val conferenceId: String?, val raisedHands: Int?)
