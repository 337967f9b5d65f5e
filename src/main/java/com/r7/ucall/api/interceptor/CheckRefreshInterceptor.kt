/*
 * Prepares every outgoing request in two steps. Unless a sign-out is under way, it first lets
 * TokenTimeoutHandler refresh an expired token. It then stamps the request with the current tokens
 * from LoginSettings.
 */
package com.r7.ucall.api.interceptor

import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.extensions.paging.headerNotEmpty
import com.r7.ucall.utils.sign_out.SignOutState
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class CheckRefreshInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original: Request = chain.request()

        if (!SignOutState.isSigningOut()) {
            TokenTimeoutHandler.checkTimeout()
        }

        // The headers are read only after checkTimeout, so a token that checkTimeout has just
        // refreshed is already in this request.
        val requestBuilder: Request.Builder = original.newBuilder()
            .headerNotEmpty("access-token", LoginSettings.GetUserToken())
            .headerNotEmpty("Authorization", LoginSettings.getBearerToken())
            .headerNotEmpty("X-Team-Session", LoginSettings.GetTeamSession())
        val request = requestBuilder.build()

        return chain.proceed(request)
    }

    companion object {
		const val TAG = "[CheckRefreshInteceptor]"
	}
}
