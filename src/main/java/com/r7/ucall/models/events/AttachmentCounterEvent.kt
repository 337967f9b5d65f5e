/*
 * Data class pairing a string type with an Int count, compared by value.
 */
package com.r7.ucall.models.events

data class AttachmentCounterEvent(
    val type: String,
    val count: Int
)
