package com.r7.ucall.models.events

import com.r7.ucall.models.room_models.Message

/**
 * Asks the message processing service to stop uploading the file of this message.
 */
class UploadCancelEvent(val message: Message) {
    override fun toString(): String = "UploadCancelEvent(localId=${message.localID})"
}
