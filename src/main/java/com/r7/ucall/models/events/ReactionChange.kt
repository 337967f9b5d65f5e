/*
 * Immutable value holder for one reaction change; lists, emoji and path may be null.
 */
package com.r7.ucall.models.events

data class ReactionChange(
    val add: List<String>?,
    val del: List<String>?,
    val id: String,
    val type: String,
    val emoji: String?,
    val path: String?,
    val count: Int
)
