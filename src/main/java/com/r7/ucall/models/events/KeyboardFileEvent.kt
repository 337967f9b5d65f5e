/*
 * Pairs a file path string with an integer type code.
 */
package com.r7.ucall.models.events

data class KeyboardFileEvent(
    val path: String,
    val type: Int
)
