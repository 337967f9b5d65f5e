package com.r7.ucall.utils

import com.r7.ucall.models.BaseErrorResponseDto

/**
 * The outcome of a server request (see utils/mappers/NetworkResponseMapper.kt): the body of a
 * successful answer, the server's error answer, or a failure to get an answer at all. The set is
 * not sealed: a `when` over it may leave cases out.
 */
abstract class NetworkResponse<T> {

    /** What went wrong, for Error; null for the other outcomes. */
    open val error: Throwable?
        get() = null

    /** A successful answer; data is null for requests whose body is not read. */
    data class Success<T>(val data: T?, val code: Int? = null) : NetworkResponse<T>()

    /** The server answered with an error body. */
    data class ErrorResponse<T>(val errorResponse: BaseErrorResponseDto?) : NetworkResponse<T>()

    /** No usable answer: connection failure, or an error answer without a readable body. */
    data class Error<T>(override val error: Throwable?) : NetworkResponse<T>()
}
