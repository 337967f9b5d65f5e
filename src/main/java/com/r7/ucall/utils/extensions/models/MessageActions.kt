/*
 * Decides which actions a single message or a selection of messages allows. Most single-message
 * checks start from canApplyAction, meaning the message was sent and has a default type, then rule
 * out certain type codes. List versions either demand exactly one message or demand that each
 * message passes, and in the second case an empty list passes. Editing and reading-details checks
 * also compare the author with the current user from UserSingleton.
 */
package com.r7.ucall.utils.extensions.models

import com.r7.ucall.models.room_models.Message
import com.r7.ucall.models.room_models.ui.isDefaultMessageType
import com.r7.ucall.singletons.UserSingleton

fun Message.canReply(): Boolean = notSent != 1 && isDefaultMessageType()

/**
 * Empty selections and selections of several messages can't be replied to.
 */
fun List<Message>.canReply(): Boolean = this.size == 1 && this.first().canReply()

fun Message.canForward(): Boolean = notSent != 1 && isDefaultMessageType() && type != 7

fun List<Message>.canForward(): Boolean {
    // An empty selection counts as forwardable, while one type 7 message anywhere in the list
    // makes the whole result false.
    if (this.isEmpty()) return true

    this.forEach {
        if (!it.canForward()) {
            return false
        }
    }

    return true
}

fun Message.canApplyAction(): Boolean = notSent != 1 && isDefaultMessageType()

fun Message.canPin(): Boolean = canApplyAction() && type != 5

fun List<Message>.canPin(): Boolean = this.size == 1 && this.first().canPin()

fun Message.canAddToFavorites(): Boolean = canApplyAction() && type != 7

fun List<Message>.canAddToFavorites(): Boolean {
    if (this.isEmpty()) return true

    this.forEach {
        if (!it.canAddToFavorites()) {
            return false
        }
    }

    return true
}

fun Message.canCopy(): Boolean = canApplyAction() && contactModel == null && type != 5

fun List<Message>.canCopy(): Boolean {
    if (this.isEmpty()) return true

    this.forEach {
        if (!it.canCopy()) {
            return false
        }
    }

    return true
}

fun Message.canShare(): Boolean {
    return canApplyAction() && type != 7 && type != 5 && type != 4 && type != 3 && type != 8
}

fun List<Message>.canShare(): Boolean {
    // A single type 1 message that passes canShare can be shared on its own, but two such messages
    // fail the type 2 rule below.
    return if (this.size == 1) {
        this.first().canShare()
    } else {
        if (this.isEmpty())
            return true

        // Several messages can only be shared together when all of them are of type 2
        this.forEach {
            if (!it.canShare() || it.type != 2) {
                return false
            }
        }

        true
    }
}

fun Message.canConvertToR7Document(): Boolean {
    return canApplyAction()
            && file != null
            && isFile()
            && !isImageFile()
            && !isAudioFile()
            && !isVideoFile()
}

fun List<Message>.canConvertToR7Document(): Boolean {
    // Only a selection of exactly one message can qualify, so empty and larger lists give false.
    return if (this.size == 1) {
        if (this.isEmpty())
            return true

        this.forEach {
            if (!it.canConvertToR7Document()) {
                return false
            }
        }

        true
    } else {
        false
    }
}

fun Message.canEdit(): Boolean {
    return canApplyAction()
            && forwardFromUser == null
            && userID == UserSingleton.getInstance().user._id
            && (type == 1 || type == 2 || type == 7)
            && senderType != 2
            && senderType != 4
}

fun List<Message>.canEdit(): Boolean = this.size == 1 && this.first().canEdit()

/**
 * Unlike the other checks, this one skips canApplyAction, so a message with notSent 1 that has a
 * file may still be saved.
 */
fun Message.canSave(): Boolean = file != null && isDefaultMessageType()

fun Message.canManageR7Document(): Boolean = canApplyAction() && type == 7 && r7Document != null

fun List<Message>.canManageR7Document(): Boolean = this.size == 1 && this.first().canManageR7Document()

fun Message.canGoToDetailsOfReading(isRoom: Boolean): Boolean {
    val forCurrentUser: Boolean = userID == UserSingleton.getInstance().user._id

    // In a direct chat, only the author can open details, and only once seenByCount is above 0. In
    // a room, other users need reactions on the message, while the author needs views or
    // reactions. For example, the author's own room message with 0 views and no reactions gives
    // false.
    return if ((!isRoom && forCurrentUser && seenByCount > 0) || (isRoom && !forCurrentUser && !reactions.isNullOrEmpty())) {
        true
    } else if (isRoom && forCurrentUser) {
        seenByCount > 0 || !reactions.isNullOrEmpty()
    } else {
        false
    }
}
