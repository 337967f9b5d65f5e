/*
 * Lists the three modes the voice records screen's top bar can be in.
 */
package com.r7.ucall.ui.mini_apps.dictaphone.record_list

sealed interface VoiceRecordsTopBarState {
    object Default : VoiceRecordsTopBarState
    object SelectableMode : VoiceRecordsTopBarState
    object Search : VoiceRecordsTopBarState
}
