/*
 * Pairs a conference id with a user id; equality compares both strings.
 */
package com.r7.ucall.models.events

data class CallCanceledEvent(
    val confId: String,
    val userId: String
)
