/*
 * Holds only the roomID string, with no other data carried alongside it.
 */
package com.r7.ucall.models.events

data class ChatLeftEvent(
    val roomID: String
)
