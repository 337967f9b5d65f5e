package com.r7.ucall.models.chat

import android.os.Parcelable
import com.r7.ucall.models.room_models.R7Document
import kotlinx.parcelize.Parcelize

/**
 * A file picked to be sent: its local path, the name to show and its kind (1 - image, 2 - audio,
 * 3 - video, 4 - R7 document, 5 - voice message, other - any file). An R7 document is sent by
 * reference, without a local file.
 */
@Parcelize
data class FileAttachment(
    val path: String,
    val originalName: String,
    val type: Int,
    val r7Document: R7Document? = null
) : Parcelable
