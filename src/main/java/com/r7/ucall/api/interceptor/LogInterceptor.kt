package com.r7.ucall.api.interceptor

import com.r7.ucall.utils.LogCS
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Writes each request and its outcome to the application's log (LogCS): method, address without
 * its query, status code and time taken. Headers and bodies, which carry tokens and passwords,
 * are not logged. The exchange itself is passed on unchanged, failures included.
 */
class LogInterceptor : Interceptor {

    companion object {
        private const val TAG = "[HTTP]"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.newBuilder().query(null).build()
        val started = System.nanoTime()
        LogCS.d(TAG, "--> ${request.method} $url")
        val response = try {
            chain.proceed(request)
        } catch (e: IOException) {
            LogCS.e(TAG, "<-- FAILED ${request.method} $url: ${e.message}")
            throw e
        }
        val tookMs = (System.nanoTime() - started) / 1_000_000
        LogCS.d(TAG, "<-- ${response.code} ${request.method} $url (${tookMs} ms)")
        return response
    }
}
