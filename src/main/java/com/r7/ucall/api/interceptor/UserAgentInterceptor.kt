/*
 * Sets a user-agent header on every outgoing OkHttp request and passes the rewritten request down
 * the chain. The header holds a fixed app token followed by the Android release, manufacturer and
 * model.
 */
package com.r7.ucall.api.interceptor

import android.os.Build
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class UserAgentInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val userAgent = "R7 Team/1.12.0-12587 " +
                "Android/${Build.VERSION.RELEASE} ${Build.MANUFACTURER}/${Build.MODEL.ifBlank { "0" }}"
        // header() replaces any user-agent already set rather than adding a second one; a blank
        // model is sent as 0.
        val requestWithUserAgent: Request =
            originalRequest.newBuilder().header("user-agent", userAgent).build()
        return chain.proceed(requestWithUserAgent)
    }

}
