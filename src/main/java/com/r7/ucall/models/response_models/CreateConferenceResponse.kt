/*
 * Top-level conference creation reply: a numeric code, a time value and the payload.
 */
package com.r7.ucall.models.response_models

data class CreateConferenceResponse(
    val code: Int,
    val time: Long,
    val data: CreateConferenceResponseData
)
