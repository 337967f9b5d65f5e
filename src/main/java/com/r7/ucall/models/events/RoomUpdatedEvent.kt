/*
 * Holds the fields of a room update event in one immutable data class, with equality and copy
 * generated by Kotlin.
 */
package com.r7.ucall.models.events

import com.r7.ucall.models.AvatarModel
import com.r7.ucall.models.LinkModel

/**
 * Most fields are nullable, but users and supportedCallTypes are non-null lists, and only
 * shouldDeleteLink has a default (false), so callers may omit it.
 */
data class RoomUpdatedEvent(
    val _id: String,
    val roomID: String,
    val name: String?,
    val description: String?,
    val avatar: AvatarModel?,
    val users: List<RoomUpdatedUserInfo>,
    val usersCount: Int?,
    val isReadOnly: Int?,
    val color: String?,
    val link: LinkModel?,
    val extensionNumber: String?,
    val linkId: String?,
    val supportedCallTypes: List<String>,
    val showHandRaisedUsersToAll: Int?,
    val shouldDeleteLink: Boolean = false,
    val safeChat: Int?,
    val mobileOnlyMessageAccess: Int?,
    val guestMessageAccessForbidden: Int?,
    val allowReactions: Int?,
    val showCallStatisticsAdminsOnly: Int?,
    val enableThreads: Int?,
    val enableCallReactions: Int?
)
