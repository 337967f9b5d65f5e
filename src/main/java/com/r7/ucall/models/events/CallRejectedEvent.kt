/*
 * Records conference and user ids plus an integer failedType; all three take part in equality.
 */
package com.r7.ucall.models.events

data class CallRejectedEvent(
    val confId: String,
    val userId: String,
    val failedType: Int
)
