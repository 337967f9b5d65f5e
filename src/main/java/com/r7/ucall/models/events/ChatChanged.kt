package com.r7.ucall.models.events

/**
 * Wraps one chat id; as a data class, two instances with equal ids compare equal.
 */
data class ChatChanged(val chatId: String)
