/*
 * Lists the screen states the join-requests host can switch between.
 */
package com.r7.ucall.request_to_join_room

enum class RequestsHostState {
    DEFAULT,
    EMPTY_REQUESTS,
    SELECTION_MODE,
    SEARCH,
    SEARCH_MEMBERS,
    DEFAULT_MEMBERS,
    EMPTY_HANDS,
}
