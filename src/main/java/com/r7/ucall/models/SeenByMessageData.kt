/*
 * Groups the seen-by entries for one message with a total count.
 */
package com.r7.ucall.models

data class SeenByMessageData(
    val messageId: String,
    val list: List<SeenByMessageEntry>,
    val totalCount: Int
)
