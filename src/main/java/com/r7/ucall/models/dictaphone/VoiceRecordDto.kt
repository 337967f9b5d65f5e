/*
 * Carries one voice record's fields; diarization and duration may be null, and currentPosition
 * defaults to zero.
 */
package com.r7.ucall.models.dictaphone

data class VoiceRecordDto(
    val localId : String,
    val id: Long,
    val name: String,
    val uri: String,
    val createdAt: String,
    val diarization: DiarizationDto?,
    val duration: Long?,
    val currentPosition: Long = 0L,
)
