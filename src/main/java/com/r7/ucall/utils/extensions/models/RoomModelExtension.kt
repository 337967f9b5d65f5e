/*
 * Extension functions and properties on RoomModel that read its integer flags as booleans, build a
 * RoomSettings snapshot from them, and merge server events into the model in place. The flag
 * readers feed toRoomSettings. handleUpdatedEvent and applyUsersChanged change the same room's
 * fields and users list, so a settings snapshot taken before an event does not reflect it.
 */
package com.r7.ucall.utils.extensions.models

import com.r7.ucall.MainApp
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.RoomUserModel
import com.r7.ucall.models.contracts.RoomSettings
import com.r7.ucall.models.events.RoomUpdatedEvent
import com.r7.ucall.models.events.RoomUsersChangedEvent
import com.r7.ucall.singletons.UserSingleton

fun RoomModel.userStatusInRoom(): Int {
    // Falls back to 0 when the users list is null or has no entry for the signed-in user.
    var status = users?.firstOrNull { it.id == UserSingleton.getInstance().user._id }?.status ?: 0
    // A room-level userStatus other than -1 overrides whatever the member list says.
    if (userStatus != -1) {
        status = userStatus!!
    }

    return status
}

/**
 * Only the value 1 enables reactions, and a null room yields false.
 */
fun RoomModel?.isReactionsAllowed(): Boolean {
    return this?.allowReactions == 1
}

fun RoomModel?.extensionNumber(): Boolean {
    return this?.extensionNumber != null
}

val RoomModel.isThreads: Boolean
    get() = chatType == 6

fun RoomModel.toRoomSettings(): RoomSettings = RoomSettings(
    _id = _id,
    groupName = name,
    groupDescription = description ?: "",
    linkDuration = link?.duration?.toLong() ?: -1L,
    // Read-only rooms always report a regular call type
    callType = if (readOnly == 0) {
        // When both types are listed, conference wins. When neither is listed, the call type is
        // empty.
        when {
            supportedCallTypes?.contains("conference") == true -> "conference"
            supportedCallTypes?.contains("regular_call") == true -> "regular_call"
            else -> ""
        }
    } else {
        "regular_call"
    },
    isReadOnly = isChannel(),
    extensionNumber = extensionNumber(),
    allowReactions = isReactionsAllowed(),
    raiseHandEnabled = showHandRaisedUsersToAll == 1,
    joinRequestsEnabled = link?.byApproveAccess == 1,
    useOneTimePassword = link?.useOneTimePassword == 1,
    safeChat = safeChat == 1,
    mobileOnlyMessageAccess = mobileOnlyMessageAccess == 1,
    // RoomSettings keeps this one inverted (true: guests may write), as DetailRoomViewModel reads it.
    guestMessageAccessForbidden = guestMessageAccessForbidden == 0,
    showCallStatisticsAdminsOnly = showCallStatisticsAdminsOnly == 1,
    enableThreads = enableThreads == 1,
    enableCallReactions = enableCallReactions == 1,
)

/**
 * True for channels unless their chatType is 6, which isThreads treats as threads.
 */
val RoomModel.isChannelNotThread: Boolean
    get() = isChannel() && !isThreads

fun RoomModel.handleUpdatedEvent(roomUpdatedEvent: RoomUpdatedEvent) {
    // This preference gates only the usersCount and member-list updates below, and the other
    // fields are applied regardless of it.
    val shouldUpdateMembersListWithId = MainApp.enterpriseSharedPreferences.getCustomBoolean(
        "SUPPORT_NEW_ROOM_MEMBERS_PROCESSING"
    )
    // Each field is copied only when the event carries it, so values the event leaves out keep
    // their current state.
    roomUpdatedEvent.avatar?.let { avatar = it }
    roomUpdatedEvent.color?.let { color = it }
    roomUpdatedEvent.name?.let { name = it }
    roomUpdatedEvent.isReadOnly?.let { readOnly = it }
    roomUpdatedEvent.description?.let { description = it }
    // An empty list counts as absent, so this event cannot clear the call types.
    if (roomUpdatedEvent.supportedCallTypes.isNotEmpty()) {
        supportedCallTypes = roomUpdatedEvent.supportedCallTypes
    }
    if (shouldUpdateMembersListWithId) roomUpdatedEvent.usersCount?.let { usersCount = it }
    roomUpdatedEvent.extensionNumber?.let { extensionNumber = it }
    roomUpdatedEvent.link?.let { link = it }
    // A linkId in the event removes the link, and because this runs after the line above, the
    // removal wins when both are present.
    roomUpdatedEvent.linkId?.let { link = null }
    roomUpdatedEvent.safeChat?.let { safeChat = it }
    roomUpdatedEvent.mobileOnlyMessageAccess?.let { mobileOnlyMessageAccess = it }
    if (roomUpdatedEvent.guestMessageAccessForbidden != null) {
        guestMessageAccessForbidden = roomUpdatedEvent.guestMessageAccessForbidden!!
    }
    if (roomUpdatedEvent.allowReactions != null) {
        allowReactions = roomUpdatedEvent.allowReactions!!
    }
    if (roomUpdatedEvent.enableThreads != null) {
        enableThreads = roomUpdatedEvent.enableThreads!!
    }
    if (shouldUpdateMembersListWithId && roomUpdatedEvent.users.isNotEmpty()) {
        // The member list is rebuilt from the event with only id and status kept. If the room has
        // no list, nothing is added.
        users?.clear()
        roomUpdatedEvent.users.forEach { user ->
            users?.add(RoomUserModel(id = user.id, status = user.status))
        }
    }
}

fun RoomModel.applyUsersChanged(event: RoomUsersChangedEvent) {
    val users = users ?: return
    val userList = users.toMutableList() ?: return
    // Deleted, new and changed users are dropped first; new and changed ones are then re-added
    val userIdsForRemove = event.deletedUserIds.orEmpty() +
            event.newUsers.orEmpty().map { it.id } +
            event.changedUsers.orEmpty().map { it.id }
    // Example: users [A, B], deleted [A], changed [B with status 2] and new [C] leave an empty
    // list here, which the loop below turns into [B(2), C].
    userList.removeAll { it.id in userIdsForRemove }
    (event.changedUsers.orEmpty() + event.newUsers.orEmpty()).forEach {
        userList.add(RoomUserModel(id = it.id, status = it.status))
    }
    // usersCount is taken from the event as it is and is not counted from the rebuilt list.
    usersCount = event.usersCount
    // A new list object is assigned, so any holder of the old list keeps the members from before
    // the event.
    this.users = userList
}
