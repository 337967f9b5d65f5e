/*
 * Holds one muted entry as parsed by Gson, with the JSON "_id" key mapped to id.
 */
package com.r7.ucall.models

import com.google.gson.annotations.SerializedName

data class MutedListItem (
    @SerializedName("_id")
    val id: String,
    val roomID: String,
    val name: String,
    val avatar: AvatarModel?,
    val color: String?,
    val isReadOnly: Int? = 0
)
