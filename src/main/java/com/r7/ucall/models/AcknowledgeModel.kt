package com.r7.ucall.models

import com.r7.ucall.models.room_models.Message

/**
 * The server's acknowledgement of a sent message: the id it was sent under, the macro the server
 * applied, and either the stored message or an error code with its text.
 */
data class AcknowledgeModel(
    val messageId: String? = null,
    val macro: String? = null,
    val error: Int? = null,
    val errorMessage: String? = null,
    val message: Message? = null
)
