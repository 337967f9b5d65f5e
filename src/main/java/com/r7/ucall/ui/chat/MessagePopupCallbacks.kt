/*
 * Turns each action picked in a message's popup menu into a call on the owning ChatActivity or its
 * view model, always bound to the single message given at construction. Most actions delegate
 * directly. Reply, edit and forward first call saveAndClearState. Reactions toggle against the
 * user's own reaction. The R7 document actions build dialogs whose callbacks route back to the
 * activity.
 */
package com.r7.ucall.ui.chat

import com.r7.ucall.models.reactions.ReactionDto
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.ui.chat.details_of_reading.DetailsOfReadingActivity
import com.r7.ucall.ui.chat.r7_documents.R7DocumentManagementDialog
import com.r7.ucall.ui.chat.r7_documents.UploadingR7DocumentDialog
import com.r7.ucall.widget.dialogs.MessagePopupListener

class MessagePopupCallbacks(private val message: Message, private val context: ChatActivity) : MessagePopupListener {

    override fun onReactionClick(reaction: ReactionDto) {
        // Tapping the reaction the user already set removes it, and any other reaction is added.
        // With no reactions, or none marked as mine, the right side is null, so the tap adds.
        if (reaction.id == message.reactions?.firstOrNull { it.myReaction }?.id) {
            context.viewModel.deleteReaction(message, reaction)
        } else {
            context.viewModel.addReaction(message, reaction)
        }
    }

    override fun onReply() {
        context.viewModel.saveAndClearState(false)
        context.onReplyClicked(message)
        // Called last, once onReplyClicked has set the reply target.
        context.updateDraft()
    }

    override fun onCopy() {
        context.onCopyClicked(message)
    }

    override fun onEdit() {
        context.viewModel.saveAndClearState(false)
        context.onEditClicked(message = message)
    }

    override fun onForward() {
        // Unlike reply and edit, forwarding passes true to saveAndClearState.
        context.viewModel.saveAndClearState(true)
        context.onForwardClicked(message)
    }

    override fun onPin() {
        // Both pin flags and the creation time are passed, so the activity decides between pinning
        // and unpinning.
        context.onPinOrUnpinMessage(
            message._id,
            message.isPinnedForAll(),
            message.isPinnedForSelf(),
            message.created
        )
    }

    override fun onShare() {
        context.onShareClicked(message)
    }

    override fun onDelete() {
        context.onDeleteClicked(message)
    }

    override fun onFavorite() {
        context.onAddToFavoritesClicked(message)
    }

    override fun onSave() {
        context.onSaveMediaFileClicked(message)
    }

    override fun onMarkRead() {
        // roomModel, not an id, is what the reading-details intent receives here, together with
        // the seen-by count already stored on the message.
        val chatId = context.roomModel
        context.startActivity(
            DetailsOfReadingActivity.getIntent(
                context,
                chatId,
                message,
                message.seenByCount
            )
        )
    }

    override fun onGoToMessage() {
        context.goToMessageClicked(message)
    }

    override fun onCopyLink() {
        // Keeps the listener's default behaviour, with no chat-specific handling.
        super.onCopyLink()
    }

    override fun onConvertToR7Document() {
        kotlin.run {
            // A message without a file gives an empty name instead of failing.
            val fileName = message.file?.file?.originalName ?: ""
            val chatName = context.chatName
            val chatId = context.chatId
            val dialog = UploadingR7DocumentDialog("", fileName, chatName, chatId, true, message, )
            // The reply is sent only when the dialog closes with a document, and closing with null
            // does nothing.
            dialog.onCloseClick = { r7Document ->
                if (r7Document != null) {
                    context.replyR7DocumentMessage(message, r7Document)
                }
            }
            dialog.show(context.supportFragmentManager, "[UploadingR7DocumentDialog]")
        }
    }

    override fun onOpenInR7Disk() {
        super.onOpenInR7Disk()
    }

    override fun onOpenR7Document() {
        super.onOpenR7Document()
    }

    override fun onR7DocumentManagement() {
        kotlin.run {
            val dialog = R7DocumentManagementDialog()
            dialog.onOpenInR7DiskClick = {
                context.openR7DocumentInDisk(message)
            }
            dialog.onOpenDocumentClick = {
                context.showOpenR7DocumentDialog(message)
            }
            dialog.onCopyLinkClick = {
                context.copyR7DocumentLink(message)
            }
            // Only a room whose safeChat equals 1 marks the dialog safe; a null roomModel gives
            // false.
            dialog.safeChat = context.roomModel?.safeChat == 1
            dialog.show(context.supportFragmentManager, R7DocumentManagementDialog.TAG)
        }
    }

    override fun onCancelUploading() {
        context.onCancelUploading(message)
    }
}
