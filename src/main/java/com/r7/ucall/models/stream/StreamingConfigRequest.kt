/*
 * Streaming config fields to send, without the id or liveness flag.
 */
package com.r7.ucall.models.stream

data class StreamingConfigRequest(
    val name: String,
    val url: String,
    val key: String
)
