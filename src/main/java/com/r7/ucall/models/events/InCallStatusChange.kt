/*
 * Pairs a user id with an integer in-call status value.
 */
package com.r7.ucall.models.events

data class InCallStatusChange(val userId: String, val inCall: Int)
