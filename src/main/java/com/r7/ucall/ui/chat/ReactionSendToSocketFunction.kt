/*
 * Wraps MessageProcessor.sendMessageToSocket as a function from action to action, the same call
 * the message variant makes.
 */
package com.r7.ucall.ui.chat

internal class ReactionSendToSocketFunction(
    private val receiver: MessageProcessor
) : Function1<MessageProcessor.MessageAction, MessageProcessor.MessageAction> {

    override fun invoke(action: MessageProcessor.MessageAction): MessageProcessor.MessageAction {
        return receiver.sendMessageToSocket(action)
    }
}
