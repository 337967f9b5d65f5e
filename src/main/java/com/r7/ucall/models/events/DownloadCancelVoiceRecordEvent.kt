/*
 * Wraps a single VoiceRecordUi item in a plain class with no further state.
 */
package com.r7.ucall.models.events

import com.r7.ucall.models.dictaphone.VoiceRecordUi

class DownloadCancelVoiceRecordEvent(val item: VoiceRecordUi) {


}
