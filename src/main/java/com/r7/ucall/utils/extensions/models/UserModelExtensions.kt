/*
 * Converts a UserModel into a ParticipantModel and copies its profile and presence fields across.
 */
package com.r7.ucall.utils.extensions.models

import com.r7.ucall.models.ParticipantModel
import com.r7.ucall.models.UserModel

/**
 * Call-specific fields such as hand raise, temporary speaker and media start at fixed defaults,
 * and the user's status becomes userStatus.
 */
fun UserModel.toParticipantModel(): ParticipantModel {
    return ParticipantModel(
        _id = _id,
        userid = userid,
        name = name,
        type = type,
        created = created,
        organizationId = organizationId,
        companyName = companyName,
        color = color,
        avatar = avatar,
        lastSeen = lastSeen,
        mood = mood,
        doNotDisturb = doNotDisturb,
        handRaisedAt = null,
        isTempSpeaker = 0,
        onlineStatus = onlineStatus,
        userStatus = status,
        media = null,
        secondaryMedia = null,
        mindUserId = "",
        showCallStatus = showCallStatus,
        inCall = inCall
    )
}
