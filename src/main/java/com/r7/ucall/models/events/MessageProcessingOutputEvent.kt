package com.r7.ucall.models.events

/**
 * A text for the user from message processing, shown as a toast or a snackbar.
 */
data class MessageProcessingOutputEvent(val message: String, val type: OutputEventType)
