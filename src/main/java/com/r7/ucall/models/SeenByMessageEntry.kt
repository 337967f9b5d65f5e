/*
 * One seen-by entry; only _id is required, the others default to null or zero.
 */
package com.r7.ucall.models

data class SeenByMessageEntry(
    val _id: String,
    val name: String? = null,
    val created: Long = 0,
    val avatar: AvatarModel? = null,
    val messageReadAt: Long = 0
)
