/*
 * Holds one nullable id, nested as the data of JoinRoomByLinkDto.
 */
package com.r7.ucall.models.link

data class JoinRoomByLinkDataDto(
    val _id: String?
)
