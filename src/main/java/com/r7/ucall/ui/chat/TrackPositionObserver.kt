/*
 * Drives the current-audio widget's progress from the service's track position flow.
 */
package com.r7.ucall.ui.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class TrackPositionObserver(private val activity: ChatActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // When musicService is null, nothing is collected and invoke returns immediately.
        activity.musicService?.trackPosition?.collectLatest {
            activity.binding.viewCurrentAudio.setProgress(it)
        }
    }
}
