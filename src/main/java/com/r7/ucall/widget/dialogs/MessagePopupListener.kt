/*
 * Receives the actions chosen in a message popup. Every method has an empty default, so an
 * implementer overrides only the actions it supports and the rest do nothing; onReactionClick also
 * passes the tapped reaction.
 */
package com.r7.ucall.widget.dialogs

import com.r7.ucall.models.reactions.ReactionDto

interface MessagePopupListener {
    fun onReply() {}
    fun onGoToMessage() {}
    fun onForward() {}
    fun onDelete() {}
    fun onCopy() {}
    fun onEdit() {}
    fun onPin() {}
    fun onSave() {}
    fun onMarkRead() {}
    fun onShare() {}
    fun onCopyLink() {}
    fun onFavorite() {}
    fun onOpenR7Document() {}
    fun onConvertToR7Document() {}
    fun onR7DocumentManagement() {}
    fun onOpenInR7Disk() {}
    fun onReactionClick(reaction: ReactionDto) {}
    fun onCancelUploading() {}
}
