/*
 * Data class pairing a thread size with message and room ids.
 */
package com.r7.ucall.models.events

data class UpdateThreadSizeEvent(val threadSize: Int, val messageId: String, val roomID: String)
