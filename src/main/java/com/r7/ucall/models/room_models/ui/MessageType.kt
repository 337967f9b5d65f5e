/*
 * Closed set of outcomes the message classifier returns: default, broken, broken service,
 * unsupported service or unsupported message.
 */
package com.r7.ucall.models.room_models.ui

sealed class MessageType {
    data object DefaultMessage : MessageType()
    data object BrokenMessage : MessageType()
    data object BrokenServiceMessage : MessageType()
    data object NonSupportedServiceMessage : MessageType()
    data object NonSupportedMessage : MessageType()
}
