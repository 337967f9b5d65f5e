/*
 * Immutable record of a streaming entry's ID, name, url and key and its room ID, with no field
 * nullable.
 */
package com.r7.ucall.models.events

data class StreamingCreatedEvent(
    val streamingId: String,
    val name: String,
    val url: String,
    val key: String,
    val roomID: String
)
