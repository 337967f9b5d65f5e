/*
 * Holds a speaker's id, display name and color string, which the SpeakerDetailsUi mappers look up
 * by speakerId.
 */
package com.r7.ucall.models.dictaphone

data class SpeakerDto(
    val id: Long,
    val name: String,
    val color: String,
)
