/*
 * Turns a stored VoiceRecordEntity into a VoiceRecordUi by passing its fields in constructor
 * order.
 */
package com.r7.ucall.models.dictaphone

import com.r7.ucall.models.entity.VoiceRecordEntity

/**
 * Status, progress and position keep their stored values; a null duration becomes 0.
 */
fun VoiceRecordEntity.toUi() = VoiceRecordUi(
    this.localId,
    this.id,
    this.title,
    this.uri,
    this.createdDate,
    this.status,
    this.progress,
    this.diarization,
    this.duration ?: 0,
    this.currentPosition,
)
