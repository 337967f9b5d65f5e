/*
 * Keeps the current-audio widget's maximum progress in step with the service's track duration
 * flow.
 */
package com.r7.ucall.ui.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class TrackDurationObserver(private val activity: ChatActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If musicService or its flow is null, nothing is collected and invoke returns at once.
        activity.musicService?.trackDuration?.collectLatest {
            activity.binding.viewCurrentAudio.setMaxProgress(it)
        }
    }
}
