/*
 * Gson maps the JSON keys _id and roomID to id and roomId; the other fields keep their own names.
 */
package com.r7.ucall.models.link

import com.google.gson.annotations.SerializedName

data class LinkJoinRequest(
    @SerializedName("_id")
    val id: String,
    val userId: String,
    @SerializedName("roomID")
    val roomId: String,
    val status: String,
    val rejectedBy: String,
    val rejectedAt: Long,
    val createdAt: Long
)
