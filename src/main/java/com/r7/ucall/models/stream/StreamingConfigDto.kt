/*
 * Parcelable streaming target with an id and a liveness flag that defaults to false.
 */
package com.r7.ucall.models.stream

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class StreamingConfigDto(
    val streamingId: String,
    val name: String,
    val url: String,
    val key: String,
    val isAlive: Boolean = false
) : Parcelable
