/*
 * Names one deleted message by its room id and message id, and neither may be null.
 */
package com.r7.ucall.models.socket_models

data class MessageDeletedModel(
    val roomID: String,
    val messageID: String
)
