package com.r7.ucall.utils

import android.content.Context
import android.text.TextUtils
import com.nostra13.universalimageloader.core.download.BaseImageDownloader
import com.r7.ucall.api.interceptor.HeadersInterceptor
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.login.LoginSettings
import java.net.HttpURLConnection

/**
 * The Universal Image Loader's downloader for server pictures: each request carries the headers
 * given as the display options' extra (a Map of name to value, e.g. "Referer"), and the session's
 * headers (user agent, access token, device UUID).
 */
class CustomImageDownloader(context: Context) : BaseImageDownloader(context) {

    override fun createConnection(url: String?, extra: Any?): HttpURLConnection {
        val connection = super.createConnection(url, extra)
        (extra as? Map<*, *>)?.forEach { (name, value) ->
            if (name != null && value != null) {
                connection.setRequestProperty(name.toString(), value.toString())
            }
        }
        connection.setRequestProperty("user-agent", HeadersInterceptor.getUserAgent())
        val token = LoginSettings.GetUserToken()
        if (!TextUtils.isEmpty(token)) {
            connection.setRequestProperty("access-token", token)
        }
        val uuid = UserSingleton.getUUID(context)
        if (!TextUtils.isEmpty(uuid)) {
            connection.setRequestProperty("UUID", uuid)
        }
        return connection
    }
}
