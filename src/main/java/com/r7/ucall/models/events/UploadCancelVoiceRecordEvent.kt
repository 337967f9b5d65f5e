/*
 * Plain class rather than data class, so instances compare by reference.
 */
package com.r7.ucall.models.events

import com.r7.ucall.models.dictaphone.VoiceRecordUi

class UploadCancelVoiceRecordEvent(val item: VoiceRecordUi)
