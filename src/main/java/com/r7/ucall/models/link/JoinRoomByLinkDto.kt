/*
 * Nullable code and time plus an optional nested JoinRoomByLinkDataDto payload.
 */
package com.r7.ucall.models.link

data class JoinRoomByLinkDto(
    val code: Int?,
    val time: Long?,
    val data: JoinRoomByLinkDataDto?
)
