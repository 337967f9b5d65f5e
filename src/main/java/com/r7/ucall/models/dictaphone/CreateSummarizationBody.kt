/*
 * Request body pairing a diarization id with a summarization type id.
 */
package com.r7.ucall.models.dictaphone

data class CreateSummarizationBody(
    val diarizationId: Long,
    val typeId: Long
)
