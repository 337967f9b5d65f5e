/*
 * Every field is nullable, so callers must handle any absent value.
 */
package com.r7.ucall.models.link

data class GenerateDto(
    val status: Int?,
    val message: String?,
    val errCode: Int?,
    val time: Long?
)
