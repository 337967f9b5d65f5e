/*
 * Switches the play/pause icon to match each playing-state value the service emits.
 */
package com.r7.ucall.ui.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class TrackPlayingObserver(private val activity: ChatActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // collectLatest suspends here for as long as the flow stays active.
        activity.musicService?.isTrackPlaying?.collectLatest {
            activity.binding.viewCurrentAudio.setPlayPauseIcon(it)
        }
    }
}
