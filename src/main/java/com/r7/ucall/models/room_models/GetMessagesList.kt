/*
 * One page of messages with its page number, size and total count.
 */
package com.r7.ucall.models.room_models

data class GetMessagesList(
    var page: Int = 0,
    var size: Int = 0,
    var totalCount: Int = 0,
    var list: List<Message>? = null
)
