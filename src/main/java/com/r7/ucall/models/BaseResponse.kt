package com.r7.ucall.models

/**
 * The server's usual answer: a result code (1 - success), the server time and the payload.
 */
data class BaseResponse<T>(
    val data: T? = null
) : BaseModel()
