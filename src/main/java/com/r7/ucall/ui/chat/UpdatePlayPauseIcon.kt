/*
 * Passes the playing state to the audio bar's play/pause icon.
 */
package com.r7.ucall.ui.chat

fun ChatPinnedActivity.updatePlayPauseIcon(isPlaying: Boolean) {
    binding.viewCurrentAudio.setPlayPauseIcon(isPlaying)
}
