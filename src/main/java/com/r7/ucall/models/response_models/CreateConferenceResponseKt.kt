/*
 * Turns a conference creation result into a ConferenceCallReceived, mixing fields from the
 * response with values the caller supplies.
 */
package com.r7.ucall.models.response_models

import com.r7.ucall.models.AvatarModel
import com.r7.ucall.models.conference.ConferenceCallData
import com.r7.ucall.models.conference.ConferenceCallInfo
import com.r7.ucall.models.conference.ConferenceCallInitiator
import com.r7.ucall.models.conference.ConferenceCallReceived

/**
 * Only confId and confInfo.mindConfId come from the receiver, and every other call field is passed
 * in. The data block and its initiator both get the given name, a fixed 1 and a default
 * AvatarModel. The last argument is always false. The isStreamingActive parameter shadows the
 * receiver's own property, so the caller's value is the one used.
 */
fun CreateConferenceResponseData.toReceiveCall(
    name: String,
    typeMedia: Int,
    typeUnion: Int,
    userID: String?,
    roomID: String?,
    groupID: String?,
    chatID: String?,
    created: Long,
    recording: Int,
    userInitiate: String,
    callType: String?,
    isStreamingActive: Boolean
) = ConferenceCallReceived(
    confId,
    ConferenceCallInfo(
        confInfo.mindConfId,
        ConferenceCallData(
            name,
            1,
            AvatarModel(),
            ConferenceCallInitiator(name, 1, AvatarModel())
        ),
        typeMedia,
        typeUnion,
        userID,
        roomID,
        groupID,
        chatID,
        created,
        recording,
        userInitiate,
        callType,
        isStreamingActive
    ),
    false
)
