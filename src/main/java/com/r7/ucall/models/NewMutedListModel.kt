/*
 * Wraps the list of muted entries carried in NewMutedListResponse.data.
 */
package com.r7.ucall.models

data class NewMutedListModel(
    val list: List<MutedListItem>
)
