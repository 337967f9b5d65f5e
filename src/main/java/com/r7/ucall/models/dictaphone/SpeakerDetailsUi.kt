/*
 * Builds display rows for speaker segments by matching each segment's speakerId against a speaker
 * list to get its name and color. updateSpeaker can later refresh those two fields without
 * changing timing or content.
 */
package com.r7.ucall.models.dictaphone

data class SpeakerDetailsUi(
    val id: Long,
    val speakerId: Long,
    val name: String,
    val color: String,
    val content: String?,
    val start: Double,
    val stop: Double,
    val isCurrent: Boolean,
)

fun SpeakerDetailsDto.toUi(speakers: List<SpeakerDto>): SpeakerDetailsUi {

    /**
     * Linear search where the first matching id wins; with no match, name and color become empty
     * strings.
     */
    val speaker = speakers.firstOrNull { it.id == speakerId }

    return SpeakerDetailsUi(
        id = id,
        speakerId = speakerId,
        name = speaker?.name.orEmpty(),
        color = speaker?.color.orEmpty(),
        content = content,
        start = start,
        stop = stop,
        isCurrent = false
    )
}

fun SpeakerDetailsUi.updateSpeaker(speakers: List<SpeakerDto>): SpeakerDetailsUi {

    val speaker = speakers.firstOrNull { it.id == speakerId }

    // copy keeps id, content, start, stop and isCurrent, and replaces only name and color.
    return copy(
        name = speaker?.name.orEmpty(),
        color = speaker?.color.orEmpty()
    )
}
