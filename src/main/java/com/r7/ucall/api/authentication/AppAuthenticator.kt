/*
 * Recovers from a 401 answer on an OkHttp client in one of three ways. If the request carried a
 * different token than the one stored in LoginSettings, it resends the request with the stored
 * token. Otherwise it refreshes through RefreshTokenUseCase and resends. If neither applies, it
 * returns null to give up. Every resent request has its access-token, Authorization and
 * X-Team-Session headers rebuilt from LoginSettings.
 */
package com.r7.ucall.api.authentication

import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.use_case.RefreshTokenUseCase
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.extensions.paging.headerNotEmpty
import com.r7.ucall.utils.sign_out.SignOutState
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Authenticates the default Call to a retrieved token if possible, or returns null if the user cannot be authorized.
 */
class AppAuthenticator : Authenticator {

    companion object {
        private const val TAG = "[AppAuthenticator]"
    }

    /**
     * Synchronized so concurrent 401s run one at a time: the first one refreshes, and the rest
     * then find their request token differs from the newly saved one and resend without refreshing
     * again.
     */
    @Synchronized
    override fun authenticate(route: Route?, response: Response): Request? {
        if (SignOutState.isSigningOut()) {
            LogCS.d(TAG, "CODE" + response.code + " (" + response.request.url + ") -> sign out in progress, no refresh")
            return null
        }

        val savedToken = LoginSettings.GetUserToken()
        val requestToken = response.request.header("access-token")

        // The request was sent with a token other than the saved one, so retry it with the saved token.
        if (requestToken != savedToken) {
            return response.request.newBuilder()
                .headerNotEmpty("access-token", savedToken)
                .headerNotEmpty("Authorization", LoginSettings.getBearerToken())
                .headerNotEmpty("X-Team-Session", LoginSettings.GetTeamSession())
                .build()
        }

        // Returning null makes OkHttp hand the 401 response back to the caller unchanged.
        if (!LoginSettings.UserSettingsIsValid()) {
            return null
        }

        LogCS.d(TAG, "CODE" + response.code + " (" + response.request.url + ") -> Refresh is needed")
        return if (RefreshTokenUseCase.execute()) {
            LogCS.d(TAG, "Successful -> retry request ${response.request.url}")
            response.request.newBuilder()
                .headerNotEmpty("access-token", LoginSettings.GetUserToken())
                .headerNotEmpty("Authorization", LoginSettings.getBearerToken())
                .headerNotEmpty("X-Team-Session", LoginSettings.GetTeamSession())
                .build()
        } else null
    }
}
