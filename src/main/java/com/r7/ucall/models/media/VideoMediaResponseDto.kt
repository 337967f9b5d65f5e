/*
 * Response envelope with a code, a time and an optional video payload.
 */
package com.r7.ucall.models.media

data class VideoMediaResponseDto(
    val code: Int,
    val time: Long,
    val data: VideoMediaDataDto?
)
