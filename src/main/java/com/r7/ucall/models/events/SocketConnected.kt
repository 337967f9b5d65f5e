/*
 * Wraps one Boolean connection flag in an immutable data class that is compared by value.
 */
package com.r7.ucall.models.events

data class SocketConnected(
    val connected: Boolean
)
