package com.r7.ucall.models.events

/**
 * An analytics event to log: its id and its name.
 */
data class FirebaseLogEvent(val id: String, val name: String)
