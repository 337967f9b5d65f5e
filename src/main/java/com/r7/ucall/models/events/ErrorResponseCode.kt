/*
 * Holds one integer error code as a plain value object.
 */
package com.r7.ucall.models.events

data class ErrorResponseCode(val errorCode: Int)
