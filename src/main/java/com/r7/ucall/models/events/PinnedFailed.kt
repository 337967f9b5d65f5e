/*
 * Event carrying a chat id together with a failure code string.
 */
package com.r7.ucall.models.events

data class PinnedFailed(val chatId: String, val code: String)
