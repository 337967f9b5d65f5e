/*
 * Hands each track-playing state from the music service to the fragment's updater; no service
 * means nothing is collected.
 */
package com.r7.ucall.ui.home.recent

import kotlinx.coroutines.flow.collectLatest

internal class TrackPlayingCollector(
    private val fragment: RecentFragment
) {

    suspend fun collect() {
        fragment.musicService?.isTrackPlaying
            ?.collectLatest(trackPlayingUpdater(fragment))
    }

}
