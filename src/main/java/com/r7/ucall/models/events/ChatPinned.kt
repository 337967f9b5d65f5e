/*
 * Event payload pairing a chat id with its pin state string.
 */
package com.r7.ucall.models.events

data class ChatPinned(val chatId: String, val state: String)
