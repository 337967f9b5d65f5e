package com.r7.ucall.models.events

import com.r7.ucall.models.room_models.Message

/**
 * Asks the message processing service to stop downloading the file of this message.
 */
class DownloadCancelEvent(val message: Message) {
    override fun toString(): String = "DownloadCancelEvent(messageId=${message._id})"
}
