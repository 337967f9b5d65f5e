/*
 * Lets request screens report counts and selection-mode changes to their hosting screen.
 */
package com.r7.ucall.request_to_join_room

interface RequestsToJoinRoomHost {

    fun setRequestsCount(
        selectedCount: Int,
        totalCount: Int,
        searchCount: Int,
    )

    fun changeSelectionMode(
        selectionMode: Boolean,
    )
}
