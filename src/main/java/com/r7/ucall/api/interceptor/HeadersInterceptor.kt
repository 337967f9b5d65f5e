/*
 * Adds client identity headers to every request: a user agent built from Build fields, the team
 * session from LoginSettings and the device UUID from UserSingleton.
 */
package com.r7.ucall.api.interceptor

import android.os.Build
import com.r7.ucall.MainApp
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.extensions.paging.headerNotEmpty
import okhttp3.Interceptor
import okhttp3.Response

class HeadersInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequest = chain.request().newBuilder()
            .header("user-agent", getUserAgent())
            .headerNotEmpty("X-Team-Session", LoginSettings.GetTeamSession())
            .headerNotEmpty("UUID", UserSingleton.getUUID(MainApp.appContext))
            .build()

        return chain.proceed(newRequest)
    }

    companion object {

        /**
         * Get device's user agent
         *
         * @return app version, platform, device info.
         */
        fun getUserAgent(): String {
            val androidVersion = Build.VERSION.RELEASE
            val manufacture = Build.MANUFACTURER
            val model = Build.MODEL
            // A blank Build.ID is replaced by "1" so the Build/ part is never empty; for example,
            // an empty ID yields "Build/1".
            val deviceId = with(Build.ID) { if (isBlank()) "1" else this }

            return "R7Team/1.15.0-23509 (Android/$androidVersion; $manufacture $model Build/$deviceId)"
        }
    }
}
