/*
 * Carries a chat's pin state from a socket event; pinned may be null.
 */
package com.r7.ucall.models.socket_models

data class PinnedMessage(
    val chatId: String,
    val state: String,
    val pinned: Long?
)
