/*
 * Room user id and status; Parcelize generates the Parcelable code.
 */
package com.r7.ucall.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RoomUserModel(
    var id:String,
    var status:Int
) : Parcelable
