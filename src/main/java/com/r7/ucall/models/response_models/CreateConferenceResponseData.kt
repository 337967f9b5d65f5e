/*
 * Describes a created conference: its id, participant credentials, info and optional target user.
 */
package com.r7.ucall.models.response_models

import com.r7.ucall.models.UserModel

data class CreateConferenceResponseData(
    val confId: String,
    var availableConfExist: Int?,
    val participantToken: String,
    val participantId: String,
    val confInfo: CreateConferenceResponseInfo,
    val targetUser: UserModel?,
    val isStreamingActive: Boolean
)
