/*
 * Carries either data or a Throwable; each factory sets one and leaves the other null.
 */
package com.r7.ucall.utils

class Response<T>(
    val data: T?,
    val error: Throwable?
) {
    companion object {
        fun <T> success(data: T): Response<T> {
            return Response(data, null)
        }

        fun <T> error(error: Throwable): Response<T> {
            return Response(null, error)
        }
    }
}
