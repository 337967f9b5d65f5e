package com.r7.ucall.ui.detail.attachments

/**
 * The action observeTrackPlaybackSpeed runs for each playback speed of the current track: the
 * current audio widget shows it.
 */
internal fun trackSpeedCollector(activity: AttachmentsActivity): suspend (Float) -> Unit = { speed ->
    activity.applyPlaybackSpeed(speed)
}
