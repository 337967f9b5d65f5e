/*
 * NetworkException subtype that keeps its wrapped throwable as a readable property.
 */
package com.r7.ucall.exceptions

class UnauthorizedException(val t: Throwable) : NetworkException(t)
