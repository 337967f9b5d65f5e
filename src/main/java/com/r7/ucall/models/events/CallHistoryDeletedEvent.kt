/*
 * Wraps a nullable id list, so consumers must treat null separately from empty.
 */
package com.r7.ucall.models.events

data class CallHistoryDeletedEvent(
    val ids: List<String>?
)
