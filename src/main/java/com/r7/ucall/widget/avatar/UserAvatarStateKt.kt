/*
 * Converts each model that is shown with an avatar into a UserAvatarState, through extension
 * functions on its companion. Every builder resolves the image through Utils.getAvatarUrl and
 * copies the name and colour; the builders differ only in which fields get defaults. The JvmName
 * keeps the Java class name as UserAvatarStateKt instead of the default taken from the file name.
 */
@file:JvmName("UserAvatarStateKt")

package com.r7.ucall.widget.avatar

import com.r7.ucall.models.ParticipantModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.raised_hand.HandRaisingModel
import com.r7.ucall.models.room_models.CallsHistoryUserElement
import com.r7.ucall.models.ui.MutedChatModel
import com.r7.ucall.utils.Utils

/**
 * Muted chats carry no presence data, so onlineStatus is 0, mood, doNotDisturb and inCall are
 * null, and the call status is hidden.
 */
fun UserAvatarState.Companion.fromMutedChat(chat: MutedChatModel): UserAvatarState = UserAvatarState(
    avatarUrl =  Utils.getAvatarUrl(chat.avatar),
    name =  chat.name,
    color =  chat.color,
    onlineStatus =  0,
    mood =  null,
    doNotDisturb =  null,
    showCallStatus = false,
    inCall =  null
)

/**
 * showCallStatus becomes true only when the source value is exactly 1, and any other value gives
 * false.
 */
fun UserAvatarState.Companion.fromUser(user: UserModel): UserAvatarState {
    return UserAvatarState(
        avatarUrl = Utils.getAvatarUrl(user.avatar),
        name = user.name,
        color = user.color,
        onlineStatus = user.onlineStatus,
        mood = user.mood,
        doNotDisturb = user.doNotDisturb,
        showCallStatus = user.showCallStatus == 1,
        inCall = user.inCall
    )
}

fun UserAvatarState.Companion.fromParticipantModel(participant: ParticipantModel): UserAvatarState {
    return UserAvatarState(
        avatarUrl = Utils.getAvatarUrl(participant.avatar),
        name = participant.name,
        color = participant.color,
        onlineStatus = participant.onlineStatus,
        mood = participant.mood,
        doNotDisturb = participant.doNotDisturb,
        showCallStatus = participant.showCallStatus == 1,
        inCall = participant.inCall
    )
}

/**
 * A missing name becomes an empty string and a missing OnlineStatus becomes 0, while the other
 * fields pass through unchanged.
 */
fun UserAvatarState.Companion.fromCallsHistoryUserElement(participant: CallsHistoryUserElement): UserAvatarState {
    return UserAvatarState(
        avatarUrl = Utils.getAvatarUrl(participant.avatar),
        name = participant.name ?: "",
        color = participant.color,
        onlineStatus = participant.OnlineStatus ?: 0,
        mood = participant.mood,
        doNotDisturb = participant.doNotDisturb,
        showCallStatus = participant.showCallStatus == 1,
        inCall = participant.inCall
    )
}

/**
 * Only the name gets a default here; onlineStatus and the rest are copied unchanged.
 */
fun UserAvatarState.Companion.fromHandRaising(handRaisingUser: HandRaisingModel): UserAvatarState {
    return UserAvatarState(
        avatarUrl = Utils.getAvatarUrl(handRaisingUser.avatar),
        name = handRaisingUser.name ?: "",
        color = handRaisingUser.color,
        onlineStatus = handRaisingUser.onlineStatus,
        mood = handRaisingUser.mood,
        doNotDisturb = handRaisingUser.doNotDisturb,
        showCallStatus = handRaisingUser.showCallStatus == 1,
        inCall = handRaisingUser.inCall
    )
}
