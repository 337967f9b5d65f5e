/*
 * Holds the state of one active call as a mutable data model that Android can pass through a
 * Parcel. Every primary-constructor field has a default, and @JvmOverloads adds Java overloads,
 * including a no-argument one. A secondary constructor accepts a nullable end time and streaming
 * flag, maps null to 0L and false, and leaves groupID, chatID and userID empty.
 */
package com.r7.ucall.models.call_models

import android.os.Parcelable
import com.r7.ucall.models.BaseModel
import com.r7.ucall.models.ConfUserInfo
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes only the primary-constructor properties to the parcel, so fields declared in
 * the class body or held by BaseModel are not carried across.
 */
@Parcelize
data class CallActiveModel @JvmOverloads constructor(
    var _id: String = "",
    var typeMedia: Int = 0,
    var typeUnion: Int = 0,
    var userInitiate: String = "",
    var roomID: String = "",
    var targetId: String = "",
    var created: Long = 0L,
    var ended: Long = 0L,
    var recording: Int = 0,
    var mindConfId: String = "",
    var callType: String = "", //audio,video,screen
    var silentNotification: Int = 0, //1-yes (silent notification), 0-nothing
    var groupID: String = "",
    var chatID: String = "",
    var userID: String = "",
    var users: List<ConfUserInfo> = emptyList(),
    var isStreamingActive: Boolean = false,
) : BaseModel(), Parcelable {
    // Nullable ended / streaming flag fall back to 0 / false
    constructor(
        _id: String,
        typeMedia: Int,
        typeUnion: Int,
        userInitiate: String,
        roomID: String,
        targetId: String,
        created: Long,
        ended: Long?,
        recording: Int,
        mindConfId: String,
        callType: String,
        silentNotification: Int,
        users: List<ConfUserInfo>,
        isStreamingActive: Boolean?
    ) : this(
        _id = _id,
        typeMedia = typeMedia,
        typeUnion = typeUnion,
        userInitiate = userInitiate,
        roomID = roomID,
        targetId = targetId,
        created = created,
        ended = ended ?: 0L,
        recording = recording,
        mindConfId = mindConfId,
        callType = callType,
        silentNotification = silentNotification,
        users = users,
        isStreamingActive = isStreamingActive ?: false
    )
}
