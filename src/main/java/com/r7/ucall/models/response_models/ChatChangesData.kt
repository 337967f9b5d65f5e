/*
 * Groups chat-list changes into new and edited entries, deleted strings, and a total count.
 */
package com.r7.ucall.models.response_models

class ChatChangesData (
    val new: List<ChatChanges>?,
    val edited: List<ChatChanges>?,
    val deleted: List<String>?,
    val totalCount: Long
)
