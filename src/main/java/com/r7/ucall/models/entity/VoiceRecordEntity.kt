/*
 * Room entity for the voice_records table, keyed by the string localId rather than the numeric id.
 */
package com.r7.ucall.models.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.r7.ucall.models.dictaphone.DiarizationDto

/**
 * Room can store the diarization column only through a registered type converter for
 * DiarizationDto.
 */
@Entity(tableName = "voice_records")
data class VoiceRecordEntity(
    @PrimaryKey
    val localId: String,
    val id: Long,
    val title: String,
    val duration: Long?,
    val uri: String,
    val createdDate: String,
    val currentPosition: Long,
    val diarization: DiarizationDto?,
    val status: String,
    val progress: Int
)
