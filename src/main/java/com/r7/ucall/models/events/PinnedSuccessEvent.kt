/*
 * A plain class, not a data class, so instances compare by identity; pinned may be null.
 */
package com.r7.ucall.models.events

class PinnedSuccessEvent(val chatId: String, val state: String, val pinned: Long?)
