/*
 * Lists the voice-message panel's modes; VoiceMessageView.setState decides which container each
 * one shows.
 */
package com.r7.ucall.ui.chat.voice_messages

sealed class VoiceMessageState {
    data object None : VoiceMessageState()
    data object Recording : VoiceMessageState()
    data object RecordingLocked : VoiceMessageState()
    data object Paused : VoiceMessageState()
    data object Loading : VoiceMessageState()
}
