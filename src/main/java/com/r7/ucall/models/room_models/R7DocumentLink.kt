package com.r7.ucall.models.room_models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One share link of an R7 document. accessType 0 is the link that opens the document for editing;
 * hasPassword is 1 when the link asks for a password.
 */
@Parcelize
data class R7DocumentLink(
    val id: String,
    val accessType: Int,
    val hasPassword: Int
) : Parcelable
