package com.r7.ucall.models.room_models

import com.r7.ucall.models.BaseModel

/**
 * The ids of the messages of a room that mention the current user and are still unread.
 */
data class UnreadMentionsResponse(
    val data: List<String>? = null
) : BaseModel()
