/*
 * Wraps an HttpLoggingInterceptor, whose level defaults to NONE, and watches its responses for
 * token failures. Any response outside api/system/info whose JSON body has code 4000007, or whose
 * HTTP status is 401, posts ErrorResponseCode(4000007) on RxBus. When the chain throws, it posts
 * ErrorResponseCode(4000100) and returns a locally built empty JSON response instead of
 * rethrowing.
 */
package com.r7.ucall.api.interceptor

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.r7.ucall.models.BaseModel
import com.r7.ucall.models.events.ErrorResponseCode
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.RxBus
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.internal.http.StatusLine
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Runs the request through [HttpLoggingInterceptor], reports token errors via [RxBus]
 * and returns a placeholder response when the chain fails.
 *
 * More info see in https://square.github.io/okhttp/interceptors/.
 */
class LoggingInterceptor(private val loggingInterceptor: HttpLoggingInterceptor = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE }) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val anyRequest: Request = Request.Builder()
            .url(LoginSettings.GetServerUrl())
            .header(
                "User-Agent", "A Baeldung Reader"
            )
            .build()
        // Built on every call, before the request runs, so the catch branch can return it; its
        // request points at the saved server URL, not at the request that failed.
        val dummyResponse = Response.Builder()
            .request(
                anyRequest
            )
            .protocol(Protocol.HTTP_1_0)
            .addHeader("content-type", "application/json")
            .body(
                "".toResponseBody("application/json".toMediaTypeOrNull())
            )
            .code(4000100)
            .message("LoggingInterceptor.EmptyChain")
            .build()
        var received: Response? = null
        return try {
            val req: Response = loggingInterceptor.intercept(chain).also { received = it }
            if (!chain.request().toString().contains("api/system/info")) {
                // peekBody copies the body without consuming it, so the caller can still read the
                // returned response.
                val string = req.peekBody(Long.MAX_VALUE).string()
                val baseModel = try {
                    Gson().fromJson(string, BaseModel::class.java)
                } catch (parseException: JsonParseException) {
                    null
                }
                // && binds tighter than ||, so a 401 status alone is enough, even when the body
                // did not parse.
                if (baseModel != null && baseModel.code == 4000007 || StatusLine.get(req).code == 401) {
                    RxBus.getInstance().send(ErrorResponseCode(4000007))
                }
            }
            req
        } catch (invokeInterceptorException: Exception) {
            // received is set only once the wrapped interceptor has returned, so a failure during
            // body inspection closes that response before it is discarded.
            received?.close()
            RxBus.getInstance().send(ErrorResponseCode(4000100))
            dummyResponse
        }
    }


}
