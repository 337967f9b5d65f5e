package com.r7.ucall.models.chat

import com.google.gson.annotations.SerializedName

/**
 * What a member is doing in a chat right now ("typing", "record_voice", "send_file",
 * "send_audio", "send_image", "send_video"), shown in place of the chat subtitle. created is the
 * time the action started, in milliseconds.
 */
data class ChatActionModel(
    @SerializedName("roomID")
    val roomId: String? = null,
    @SerializedName("userId")
    val userId: String? = null,
    @SerializedName("userName")
    val userName: String = "",
    @SerializedName("action")
    val action: String = "",
    @SerializedName("created")
    val created: Long = 0L
)
