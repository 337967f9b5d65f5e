package com.r7.ucall.ui.home.recent

/**
 * The action TrackPlayingCollector runs for each playing state of the current track: the mini
 * player's play/pause icon follows it. Skipped when mBinding has been cleared.
 */
internal fun trackPlayingUpdater(fragment: RecentFragment): suspend (Boolean) -> Unit = { playing ->
    fragment.mBinding?.viewCurrentAudio?.setPlayPauseIcon(playing)
}
