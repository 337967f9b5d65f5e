/*
 * Holds an error's id, name and integer code as immutable, non-null values.
 */
package com.r7.ucall.models.events

data class SocketErrorEvent(
    val id: String,
    val name: String,
    val code: Int
)
