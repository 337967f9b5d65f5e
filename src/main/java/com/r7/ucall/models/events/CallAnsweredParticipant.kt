/*
 * Data class carrying three strings: confId, mindUserId and userId, compared by value.
 */
package com.r7.ucall.models.events

data class CallAnsweredParticipant(val confId: String, val mindUserId: String, val userId: String)
