/*
 * Sends a contact vCard as a reply, quoting the reply preview's subtitle.
 */
package com.r7.ucall.ui.chat

internal class ReplyContactAction(
    private val context: ChatActivity,
    private val replyId: String,
    private val vCard: String
) {

    fun run() {
        val replyText = context.binding
            .tvReplyMessageSubtitle
            .text
            .toString()
        // Text over 23 characters is cut, so 30 characters become 23 plus "...".
        val replyTextDots = if (replyText.length > 23){
            replyText.substring(0, 23) + "..."
        }else{
            replyText
        }

        context.viewModel.replyContact(replyId, vCard, replyTextDots, false)
    }
}
