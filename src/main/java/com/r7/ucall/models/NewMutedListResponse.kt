/*
 * Top-level response whose data field holds the muted list wrapper.
 */
package com.r7.ucall.models

data class NewMutedListResponse(
    val data: NewMutedListModel
)
