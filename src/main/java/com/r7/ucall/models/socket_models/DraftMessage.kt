/*
 * Parcelable draft for a room; lastUpdate is 0 unless a value is given.
 */
package com.r7.ucall.models.socket_models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DraftMessage(
    val roomID: String?,
    val lastUpdate: Long = 0,
    val draftMessage: DraftMessageDetails?
) : Parcelable
