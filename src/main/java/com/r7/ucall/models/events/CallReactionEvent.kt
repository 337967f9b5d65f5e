/*
 * Every field, including the nested reaction and the timestamp kept as a string, is nullable, so
 * readers must null-check each.
 */
package com.r7.ucall.models.events

data class CallReactionEvent(
    val callId: String?,
    val userId: String?,
    val color: String?,
    val userName: String?,
    val reaction: CallReaction?,
    val timestamp: String?
) {
    data class CallReaction(
        val id: String?,
        val type: String?,
        val emoji: String?,
        val path: String?
    )
}
