/*
 * Reaction as parsed by Gson, with the JSON key "_id" mapped to id.
 */
package com.r7.ucall.models.reactions

import com.google.gson.annotations.SerializedName

data class ReactionDto(
    @SerializedName("_id")
    val id: String,
    val emoji: String?,
    val type: String,
    val path: String?,
    val created: Long
)
