/*
 * Groups a conference call's name, user count, avatar and initiator. @Parcelize generates the
 * Parcelable code, so every property type must be parcelable too.
 */
package com.r7.ucall.models.conference

import android.os.Parcelable

import com.r7.ucall.models.AvatarModel

import kotlinx.parcelize.Parcelize

@Parcelize
data class ConferenceCallData(
    var name: String,
    var usersCount: Int,
    var avatar: AvatarModel,
    var initiator: ConferenceCallInitiator
) : Parcelable
