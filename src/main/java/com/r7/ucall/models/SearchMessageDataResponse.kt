package com.r7.ucall.models

/**
 * One page of messages found by a chat search: the page number, its size, the total number of
 * matches and the found messages.
 */
class SearchMessageDataResponse {
    var page: Int = 0
    var size: Int = 0
    var totalCount: Int = 0
    var list: List<SearchMessageDataListItem>? = null

    override fun toString(): String {
        return "SearchMessageDataResponse{page=$page, size=$size, totalCount=$totalCount, list=${list?.size}}"
    }
}
