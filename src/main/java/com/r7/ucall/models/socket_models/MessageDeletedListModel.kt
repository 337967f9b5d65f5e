/*
 * Wraps a non-null list of deleted room and message id pairs, which may be empty.
 */
package com.r7.ucall.models.socket_models

data class MessageDeletedListModel(
    val data: List<MessageDeletedModel>
)
