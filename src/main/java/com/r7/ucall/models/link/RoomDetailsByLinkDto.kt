/*
 * Wraps the possibly null room details fetched by invitation link.
 */
package com.r7.ucall.models.link

data class RoomDetailsByLinkDto (
    val data: RoomDetailsByLinkDataDto?
)
