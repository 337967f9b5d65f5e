/*
 * Ties a user id to a conference id with an integer status, all non-null.
 */
package com.r7.ucall.models.events

data class CallRecordParticipant(val confId: String, val userId: String, val status: Int)
