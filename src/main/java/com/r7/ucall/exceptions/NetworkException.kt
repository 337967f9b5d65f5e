/*
 * Open exception that wraps an underlying throwable as its cause.
 */
package com.r7.ucall.exceptions

open class NetworkException(t: Throwable) : Exception(t)
