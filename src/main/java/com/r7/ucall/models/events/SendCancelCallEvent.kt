/*
 * Holds a conference ID and a user ID as immutable values that are compared and hashed by value.
 */
package com.r7.ucall.models.events

data class SendCancelCallEvent(
    val confId: String,
    val userId: String
)
