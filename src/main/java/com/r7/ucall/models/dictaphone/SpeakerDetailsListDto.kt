/*
 * Holds a list of speaker detail entries in a single content field.
 */
package com.r7.ucall.models.dictaphone

data class SpeakerDetailsListDto(
    val content: List<SpeakerDetailsDto>,
)
