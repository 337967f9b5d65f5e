/*
 * Describes one speaker segment by its ids, optional text, and start and stop values.
 */
package com.r7.ucall.models.dictaphone

data class SpeakerDetailsDto(
    val id: Long,
    val speakerId: Long,
    val content: String?,
    val start: Double,
    val stop: Double
)
