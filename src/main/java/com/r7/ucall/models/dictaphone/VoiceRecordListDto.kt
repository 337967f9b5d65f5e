/*
 * Wraps a list of VoiceRecordDto under the content field.
 */
package com.r7.ucall.models.dictaphone

data class VoiceRecordListDto(
    val content : List<VoiceRecordDto>
)
