package com.r7.ucall.models.dictaphone

/**
 * Renames a speaker of a diarized record.
 */
data class UpdateSpeakerRequestBody(
    val name: String,
)
