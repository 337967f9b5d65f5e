/*
 * Wraps a list of Message entries in a single immutable holder.
 */
package com.r7.ucall.models.response_models

import com.r7.ucall.models.room_models.Message

data class SearchMessagesList(
    val list: List<Message>
)
