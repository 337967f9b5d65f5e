/*
 * Passes the music service's playback-speed values to the activity's collector, and does nothing
 * when there is no service.
 */
package com.r7.ucall.ui.detail.attachments

import kotlinx.coroutines.flow.collectLatest

suspend fun AttachmentsActivity.observeTrackPlaybackSpeed() {
    musicService?.trackPlaybackSpeed?.collectLatest(
        trackSpeedCollector(this)
    )
}
