package com.r7.ucall.models

/**
 * The body of an error answer: the result code, the server time, the error code and its message.
 */
data class BaseErrorResponseDto(
    val code: Int? = null,
    val time: Long? = null,
    val errCode: Int? = null,
    val errMsg: String? = null
)
