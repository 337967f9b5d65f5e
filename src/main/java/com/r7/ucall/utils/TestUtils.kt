/*
 * Makes blocking Retrofit calls to a test server: it probes an endpoint, signs in for a token, and
 * reads the first entry of the user's recent chat history. checkLoginAndReturnToken builds a
 * LoginRetroApiInterface from testRetrofit and calls testApi. Only when that probe succeeds does
 * it hand off to loginToServer, which returns the new token. getFirstChatIdInRecentList needs a
 * caller-supplied RoomRetroApiInterface and token, such as one the login path returned. Every call
 * uses execute(), so each one blocks the calling thread until the server answers or the 120-second
 * timeouts expire.
 */
package com.r7.ucall.utils

import com.r7.ucall.api.interceptor.HeadersInterceptor
import com.r7.ucall.api.interceptor.LoggingInterceptor
import com.r7.ucall.api.retrofit.LoginRetroApiInterface
import com.r7.ucall.api.retrofit.RoomRetroApiInterface
import com.r7.ucall.models.TestApiModel
import com.r7.ucall.models.login.SignInDataModel
import com.r7.ucall.models.post_models.PostSignInModel

import java.io.IOException
import java.io.UnsupportedEncodingException
import java.security.NoSuchAlgorithmException
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class TestUtils {

    /**
     * Returns the sign-in token, or an empty string when the probe is unsuccessful, sign-in is
     * rejected, or any exception is thrown. The same testUUID goes to both the probe and the
     * sign-in request.
     */
    fun checkLoginAndReturnToken(
        login: String = "testuser",
        password: String = "PASSWORD_PLACEHOLDER",
        baseUrl: String = "https://test.example:3443",
        organizationName: String = "testorg",
        testUUID: String = "TEST_UUID_PLACEHOLDER"
    ): String {
        // This outer catch takes every exception, including IOException from execute(), so the
        // caller only ever sees a token or an empty string.
        try {
            val loginRetroApiInterface = testRetrofit(baseUrl).create(LoginRetroApiInterface::class.java)
            val testApiResponse: Response<TestApiModel> = loginRetroApiInterface.testApi(testUUID).execute()

            // Sign-in is attempted only when the probe returns a 2xx status. Otherwise control
            // falls through to the empty-string return.
            if (testApiResponse.isSuccessful) {
                // Only these two checked types are caught here. Any other exception from sign-in
                // reaches the outer catch.
                try {
                    return loginToServer(password, login, organizationName, testUUID, loginRetroApiInterface)
                } catch (e: NoSuchAlgorithmException) {
                    e.printStackTrace()
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    @Throws(IOException::class)
    private fun loginToServer(
        password: String,
        login: String,
        organizationName: String,
        uuid: String,
        loginRetroApiInterface: LoginRetroApiInterface
    ): String {
        val signInResponse: Response<SignInDataModel> =
            loginRetroApiInterface.signIn(
                PostSignInModel(login, password, organizationName), uuid
            ).execute()

        // The token is accepted only when the response is 2xx, has a body, and reports a userid
        // equal to the login that was sent. For example, login "testuser" answered with a
        // different userid yields an empty string.
        if (signInResponse.isSuccessful && signInResponse.body() != null && login == signInResponse.body()!!.data.user.userid)
            return signInResponse.body()!!.data.newToken

        return ""
    }

    // --------------- Retrofit ---------------
    private fun testOkHttpClient(): OkHttpClient {
        // Each call builds a fresh client with a custom hostname verifier, logging and header
        // interceptors, and 120-second read and write timeouts.
        return OkHttpClient.Builder()
            .hostnameVerifier(HostNameVerification())
            .addInterceptor(LoggingInterceptor())
            .addInterceptor(HeadersInterceptor())
            .writeTimeout(120, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Gson converts JSON bodies, and the RxJava2 adapter permits Rx return types on the
     * interfaces. The methods here take Call results and run them synchronously.
     */
    fun testRetrofit(baseUrl: String = "https://test.example:3443"): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(testOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    /**
     * Builds an identifier for the first entry on the requested history page. A room entry gives
     * "chatType-chatId", for example chatType 2 and chatId "abc" give "2-abc". A dialog entry
     * gives a generated room id. An unsuccessful response, a missing body, or an entry with
     * neither room nor user gives null.
     */
    @Throws(IOException::class)
    fun getFirstChatIdInRecentList(
        testId: String = "549",
        page: Int = 1,
        testUUID: String = "TEST_UUID_PLACEHOLDER",
        roomRetroApiInterface: RoomRetroApiInterface,
        testToken: String
    ): String? {
        val recentUserModelBaseServerResponse =
            roomRetroApiInterface.getUserHistory(
                page,
                testToken,
                testUUID
            ).execute()

        if (recentUserModelBaseServerResponse.isSuccessful && recentUserModelBaseServerResponse.body() != null) { // If first chat is chat
            return if (recentUserModelBaseServerResponse.body()!!.data.list[0].room != null) {
                ((recentUserModelBaseServerResponse.body()!!.data.list[0].chatType).toString()
                        + "-"
                        + recentUserModelBaseServerResponse.body()!!.data.list[0].chatId)
            } else {// If first chat is dialog
                if (recentUserModelBaseServerResponse.body()!!.data.list[0].user != null) {
                    // For a dialog, the id comes from Utils.generateRoomIdWithMe, given the other
                    // user, that user's created value, and testId.
                    Utils.generateRoomIdWithMe(
                        recentUserModelBaseServerResponse.body()!!.data.list[0].user,
                        recentUserModelBaseServerResponse.body()!!.data.list[0].user.created,
                        testId
                    )
                } else {
                    null
                }
            }
        }
        return null
    }
}
