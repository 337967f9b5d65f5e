package com.r7.ucall.models.room_models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * An R7 document attached to a message: its document id, its share links, its mime type and its
 * file name.
 */
@Parcelize
data class R7Document(
    val id: Int,
    val links: List<R7DocumentLink>,
    val mimeType: String,
    val name: String
) : Parcelable
