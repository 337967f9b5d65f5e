/*
 * Holds link creation settings: an optional duration plus two Int options with no defaults.
 */
package com.r7.ucall.models.socket_models

data class LinkCreateDto(
    val duration: Long? = null,
    val byApproveAccess: Int?,
    val useOneTimePassword: Int?
)
