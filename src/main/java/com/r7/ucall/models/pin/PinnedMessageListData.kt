package com.r7.ucall.models.pin

import com.r7.ucall.models.room_models.Message

/**
 * One page of the pinned messages of a chat: the page number, its size, the total number of
 * pinned messages and the messages of the page.
 */
class PinnedMessageListData {
    var page: Int = 0
    var size: Int = 0
    var totalCount: Int = 0
    var list: List<Message>? = null

    override fun toString(): String {
        return "PinnedMessageListData{page=$page, size=$size, totalCount=$totalCount, list=${list?.size}}"
    }
}
