/*
 * Asks the server to join the room behind an invite link. On success it hands off to
 * checkUserInGroup, which decides what happens next. A server error response posts its errCode to
 * errorEvent. A failed request posts the fixed connection error code.
 */
package com.r7.ucall.ui.home.recent

import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.NetworkResponse
import com.r7.ucall.utils.mappers.toNetworkResponse

internal fun RecentViewModel.joinRoomByLinkResult(link: String, byApproveAccess: Boolean) {
    val networkResponse =
        UserSingleton.GetRoomRetroApiInterface().joinRoomByLink(link, LoginSettings.GetUserToken())
            .toNetworkResponse()
    when(networkResponse) {
        is NetworkResponse.Success -> {
            LogCS.d(TAG, "joinRoomByLink success! start checking user status in group")
            // byApproveAccess is only passed through here.
            checkUserInGroup(link, byApproveAccess)
        }
        is NetworkResponse.ErrorResponse -> {
            LogCS.d(TAG, "joinRoomByLink errorResponse with code ${networkResponse.errorResponse!!.errCode}")
            errorEvent.postValue(networkResponse.errorResponse.errCode)
        }
        is NetworkResponse.Error -> {
            LogCS.d(TAG, "joinRoomByLink error ${networkResponse.error}")
            // connection error code
            errorEvent.postValue(4000000)
        }
    }
}
