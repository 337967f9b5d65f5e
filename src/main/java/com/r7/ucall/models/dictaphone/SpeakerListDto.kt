/*
 * Holds a list of SpeakerDto entries in a single content field.
 */
package com.r7.ucall.models.dictaphone

data class SpeakerListDto(
    val content: List<SpeakerDto>,
)
