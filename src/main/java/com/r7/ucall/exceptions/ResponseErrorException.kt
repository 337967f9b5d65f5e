/*
 * Exception whose message reports the numeric response code; no cause is attached.
 */
package com.r7.ucall.exceptions

class ResponseErrorException(code: Int) : Exception(
        "Response return an error with code $code"
)
