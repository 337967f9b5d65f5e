/*
 * Holds the same settings as LinkCreateDto, plus a required url.
 */
package com.r7.ucall.models.socket_models

data class LinkUpdateDto(
    val url: String,
    val duration: Long? = null,
    val byApproveAccess: Int?,
    val useOneTimePassword: Int?
)
