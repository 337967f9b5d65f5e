/*
 * Wraps MessageProcessor.messagePrepare as a function from action to action, so it can be passed
 * as a pipeline step.
 */
package com.r7.ucall.ui.chat

internal class MessagePrepareFunction(
    private val receiver: MessageProcessor
) : Function1<MessageProcessor.MessageAction, MessageProcessor.MessageAction> {

    override fun invoke(action: MessageProcessor.MessageAction): MessageProcessor.MessageAction {
        return receiver.messagePrepare(action)
    }
}
