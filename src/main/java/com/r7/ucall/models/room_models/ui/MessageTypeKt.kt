/*
 * Classifies a message for display by checking that the data its numeric type needs is present
 * and, for contacts, parseable. parseMessage judges one message, toMessageType lets a non-default
 * result from the replied-to message override the message's own, and isDefaultMessageType reduces
 * that to a boolean. Messages with notSent equal to 1 always classify as default.
 */
@file:JvmName("MessageTypeKt")

package com.r7.ucall.models.room_models.ui

import com.r7.ucall.MainApp
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.utils.ServiceMessageUtils
import com.r7.ucall.utils.pick_contact.ContactUtils

fun Message.parseMessage(): MessageType {
    return if (notSent == 1) MessageType.DefaultMessage
    else when (type) {
        1 -> {
            if (message.isNullOrBlank()) MessageType.BrokenMessage
            else MessageType.DefaultMessage
        }
        6 -> {
            // A null serviceMessage makes every range check false, so it falls to
            // NonSupportedServiceMessage, as do action types 12 and 16.
            if (
                serviceMessage?.actionType in 1..11 ||
                serviceMessage?.actionType in 13..15 ||
                serviceMessage?.actionType in 17..22
            ) {
                val serviceMessageInfo = ServiceMessageUtils.getServiceMessageInfo(
                    serviceMessage,
                    MainApp.appContext.resources,
                    room?.isChannel ?: false,
                )

                // A null result means the service text could not be built, so the message counts
                // as broken rather than unsupported.
                if (serviceMessageInfo == null) {
                    MessageType.BrokenServiceMessage
                } else {
                    MessageType.DefaultMessage
                }
            } else {
                MessageType.NonSupportedServiceMessage
            }
        }
        4 -> {
            // Any exception while reading the contact yields BrokenMessage instead of propagating.
            try {
                val contactInfo = ContactUtils.getContactInfo(decryptedMessage)
                // Broken only when the name is blank and there are no numbers; a name alone or
                // numbers alone keep it default.
                if (
                    contactInfo?.name.isNullOrBlank() &&
                    (contactInfo == null || contactInfo.numbers.isNullOrEmpty())
                ) {
                    MessageType.BrokenMessage
                } else {
                    MessageType.DefaultMessage
                }
            } catch (exception: Exception) {
                MessageType.BrokenMessage
            }
        }
        2 -> {
            if (file?.file == null) MessageType.BrokenMessage
            else MessageType.DefaultMessage
        }
        7 -> {
            if (r7Document == null) MessageType.BrokenMessage
            else MessageType.DefaultMessage
        }
        8 -> {
            if (file?.file == null) MessageType.BrokenMessage
            else MessageType.DefaultMessage
        }
        5 -> {
            if (message.isBlank()) MessageType.BrokenMessage
            else MessageType.DefaultMessage
        }
        3 -> {
            if (location == null) MessageType.BrokenMessage
            else MessageType.DefaultMessage
        }
        else -> {
            MessageType.NonSupportedMessage
        }
    }
}

/**
 * Message type for UI
 *
 * Some messages require preliminary processing before being shown,
 * and this can fail, for example, on a malformed contact or
 * insufficient data for service messages. In this case a broken
 * message type is returned instead of a crash
 */
fun Message.toMessageType(): MessageType {
    // Example: a valid text message replying to a contact that fails to parse classifies as
    // BrokenMessage.
    val replyMessageType = repliedMessage?.parseMessage()

    // With notSent equal to 1 the reply is ignored and parseMessage returns DefaultMessage.
    val finalType = if (
        notSent != 1
        && replyMessageType != null
        && replyMessageType !is MessageType.DefaultMessage
    ) replyMessageType else parseMessage()

    return finalType
}

fun Message.isDefaultMessageType(): Boolean {
    return toMessageType() is MessageType.DefaultMessage
}
