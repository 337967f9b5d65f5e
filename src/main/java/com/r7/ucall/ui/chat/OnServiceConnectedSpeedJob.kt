package com.r7.ucall.ui.chat

import kotlinx.coroutines.flow.collectLatest

internal class OnServiceConnectedSpeedJob(private val context: ChatActivity) {

    /**
     * Follows the playback speed of the connected music service.
     */

    suspend fun run() {
        // Returns at once when no service is bound; otherwise suspends for as long as the speed
        // flow emits.
        context.musicService ?: return
        context.musicService?.trackPlaybackSpeed?.collectLatest {
            trackSpeedChanged(context, it)
        }
    }
}
