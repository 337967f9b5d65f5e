/*
 * Holds optional update, create and delete parts, which all default to null.
 */
package com.r7.ucall.models.socket_models

data class LinkModelDto(
    val update: LinkUpdateDto? = null,
    var create: LinkCreateDto? = null,
    var delete: String? = null
)
