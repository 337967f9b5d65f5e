/*
 * Data class carrying three strings: confId, participantToken and participantId.
 */
package com.r7.ucall.models.events

data class CallAnswered(val confId: String, val participantToken: String, val participantId: String)
