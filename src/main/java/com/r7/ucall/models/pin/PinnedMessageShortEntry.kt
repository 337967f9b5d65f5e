/*
 * Short form of a pinned message, mapped from JSON by Gson. Its numeric fields default to zero and
 * its content fields default to null.
 */
package com.r7.ucall.models.pin

import com.google.gson.annotations.SerializedName
import com.r7.ucall.models.EntityModel
import com.r7.ucall.models.FileModel
import com.r7.ucall.models.room_models.R7Document

data class PinnedMessageShortEntry(
    @SerializedName("_id")
    val id: String,
    val type: Int = 0,
    val message: String? = null,
    val entities: List<EntityModel>? = null,
    val serial: Int = 0,
    val created: Long = 0,
    val pinnedForAll: Int = 0,
    val pinnedForSelf: Int = 0,
    val file: FileModel? = null,
    val r7Document: R7Document? = null
)
