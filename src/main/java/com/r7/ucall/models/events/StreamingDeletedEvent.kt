/*
 * Names a streaming entry and its room by ID, and both fields are nullable, so readers must handle
 * null.
 */
package com.r7.ucall.models.events

data class StreamingDeletedEvent(
    val streamingId: String?,
    val roomID: String?
)
