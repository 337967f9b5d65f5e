/*
 * Pairs a join request with a mutable flag, so selection can change without copying.
 */
package com.r7.ucall.models.request_to_join_room

data class SelectableRequestToJoinRoom(
    val request: RequestToJoinRoom,
    var isSelected: Boolean
)
