/*
 * Wraps a mutable list of chats so callers can edit it in place.
 */
package com.r7.ucall.models

data class ChatModelList(val list: MutableList<ChatModel>)
