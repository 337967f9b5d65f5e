/*
 * Maps a VoiceRecordDto to the stored entity and to the UI model, both starting with status NONE,
 * zero progress and zero position.
 */
package com.r7.ucall.models.dictaphone

import com.r7.ucall.models.entity.VoiceRecordEntity

/**
 * localId is built from the numeric id, so 42 becomes "42"; the DTO's own localId and
 * currentPosition are not used, and a null duration stays null.
 */
fun VoiceRecordDto.toEntity() =
    VoiceRecordEntity(
        localId = id.toString(),
        id = id,
        title = name,
        uri = uri,
        createdDate = createdAt,
        currentPosition = 0L,
        diarization = diarization,
        duration = duration,
        status = VoiceRecordUi.STATUS_NONE,
        progress = 0,
    )

/**
 * Unlike toEntity, a null duration becomes 0L here, since VoiceRecordUi.duration is non-null.
 */
fun VoiceRecordDto.toUi() =
    VoiceRecordUi(
        localId = id.toString(),
        id = id,
        title = name,
        uri = uri,
        createdDate = createdAt,
        status = VoiceRecordUi.STATUS_NONE,
        progress = 0,
        diarization = diarization,
        duration = duration ?: 0L,
        currentPosition = 0L,
    )
