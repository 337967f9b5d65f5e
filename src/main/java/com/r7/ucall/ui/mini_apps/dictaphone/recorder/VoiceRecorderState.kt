/*
 * Sealed hierarchy of singleton recorder states, so a when over it needs no else.
 */
package com.r7.ucall.ui.mini_apps.dictaphone.recorder

sealed class VoiceRecorderState {

    object None : VoiceRecorderState()

    object Recording : VoiceRecorderState()

    object Paused : VoiceRecorderState()

    object Resumed : VoiceRecorderState()

}
