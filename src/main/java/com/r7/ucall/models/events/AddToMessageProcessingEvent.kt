/*
 * Plain class carrying a Message, defaulting to Send processing without forwarding; instances
 * compare by reference.
 */
package com.r7.ucall.models.events

import com.r7.ucall.models.MessageProcessingType
import com.r7.ucall.models.room_models.Message

class AddToMessageProcessingEvent(
    val message: Message,
    val processingType: MessageProcessingType = MessageProcessingType.Send,
    val forwardMessage: Boolean = false
)
