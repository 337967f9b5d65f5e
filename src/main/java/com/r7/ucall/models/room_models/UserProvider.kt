package com.r7.ucall.models.room_models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Where the user's account comes from, e.g. "R7_DISK" for users signed in through R7 Disk.
 */
@Parcelize
data class UserProvider(
    @SerializedName("providerType")
    val providerType: String? = null
) : Parcelable
