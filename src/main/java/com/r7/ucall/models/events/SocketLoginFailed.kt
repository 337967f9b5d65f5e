/*
 * Holds a single integer code in an immutable data class that is compared by value.
 */
package com.r7.ucall.models.events

data class SocketLoginFailed(
    val code: Int
)
