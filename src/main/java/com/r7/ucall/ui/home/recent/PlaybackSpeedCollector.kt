/*
 * Pushes each playback speed from the music service to the current-audio view; with no service,
 * collect returns at once.
 */
package com.r7.ucall.ui.home.recent

import kotlinx.coroutines.flow.collectLatest

internal class PlaybackSpeedCollector(
    private val fragment: RecentFragment
) {

    suspend fun collect() {
        fragment.musicService?.trackPlaybackSpeed?.collectLatest { speed ->
            fragment.mBinding?.viewCurrentAudio?.setPlaybackSpeed(speed)
        }
    }

}
