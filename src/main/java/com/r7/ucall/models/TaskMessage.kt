/*
 * Holds one message attached to a task, with a sender id and a numeric sender type.
 */
package com.r7.ucall.models

data class TaskMessage(
    val messageId: String,
    val userId: String,
    val senderType: Int,
    val message: String
)
