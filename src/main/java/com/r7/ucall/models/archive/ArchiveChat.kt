package com.r7.ucall.models.archive

/**
 * An entry of the archive row of the chat list; "archive" stands for the archive itself.
 */
data class ArchiveChat(
    val chatId: String
)
