/*
 * Looks up a room by invite link and picks the screen's next step from the user's status in that
 * room. As an extension on RecentViewModel, it posts exactly one of three events.
 * joinRoomByLinkEvent carries dialog data when the user has no status in the room.
 * openChatByLinkEvent carries the room id when the user has a status. errorEvent carries a code
 * when the request fails.
 */
package com.r7.ucall.ui.home.recent

import com.r7.ucall.models.link.RoomDetailsByLink
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.NetworkResponse
import com.r7.ucall.utils.mappers.toNetworkResponse

internal fun RecentViewModel.checkUserInGroupResult(link: String, byApproveAccess: Boolean) {
    val networkResponse =
        UserSingleton.GetRoomRetroApiInterface()
            .getRoomDetailsByLink(link, LoginSettings.GetUserToken())
            .toNetworkResponse()
    when(networkResponse) {
        is NetworkResponse.Success -> {
            // A null userStatusInRoom marks the user as not in the room. The dialog data is then
            // built from the same response. Every field is force-unwrapped, so the name, user
            // count, avatar, readOnly flag, user list and room id must all be present.
            if (networkResponse.data!!.data?.userStatusInRoom == null) {
                LogCS.d(TAG, "checkUserInGroup(): user not added to group, showing dialog...")
                joinRoomByLinkEvent.postValue(
                    RoomDetailsByLink(
                        link = link,
                        roomName = networkResponse.data.data?.name!!,
                        usersCount = networkResponse.data.data?.usersCount!!,
                        roomAvatar = networkResponse.data.data?.avatar!!,
                        readOnly = networkResponse.data.data?.readOnly!!,
                        users = networkResponse.data.data?.users!!,
                        byApproveAccess = byApproveAccess,
                        roomId = networkResponse.data.data?.roomID!!,
                    )
                )
            } else {
                LogCS.d(
                    TAG,
                    "checkUserInGroup(): user added to group successfully, opening chat..."
                )
                // The room id may be null here, because only its parent data is checked.
                openChatByLinkEvent.postValue(networkResponse.data.data?.roomID)
            }
        }
        is NetworkResponse.ErrorResponse -> {
            // A server error response forwards its own errCode unchanged.
            LogCS.d(TAG, "checkUserInGroup errorResponse with code ${networkResponse.errorResponse!!.errCode}")
            errorEvent.postValue(networkResponse.errorResponse.errCode)
        }
        is NetworkResponse.Error -> {
            // A request that failed without a server reply posts a fixed code, which is marked as
            // the connection error code.
            LogCS.d(TAG, "checkUserInGroup request failed ${networkResponse.error}")
            // connection error code
            errorEvent.postValue(4000000)
        }
    }
}
