package com.r7.ucall.utils.extensions.models

import com.r7.ucall.models.ParticipantModel
import com.r7.ucall.models.UserModel

/**
 * The unnamed arguments must stay in their declared positions; reordering ParticipantModel's
 * parameters would silently shift these values.
 */
fun UserModel.toParticipantModel(): ParticipantModel {
    return ParticipantModel(
        _id = _id,
        userid = userid,
        name = name,
        type = type,
        created = created,
        organizationName = organizationName,
        companyName = companyName,
        color = color,
        avatar = avatar,
        lastSeen = lastSeen,
        mood = mood,
        doNotDisturb = doNotDisturb,
        null,
        0,
        onlineStatus = onlineStatus,
        status = status,
        null,
        null,
        "",
        showCallStatus = showCallStatus,
        inCall = inCall
    )
}
