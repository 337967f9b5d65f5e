/*
 * Status update for one user. lastSeen is nullable, and inCall defaults to null.
 */
package com.r7.ucall.models.events

data class OnlineStatusChange(
    val userId: String, val status: Int,
    val lastSeen: Long?, val inCall: Int? = null
)
