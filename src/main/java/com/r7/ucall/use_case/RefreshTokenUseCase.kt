/*
 * Renews the stored access token through the refresh endpoint, making up to three attempts one
 * second apart. It does nothing when a sign-out is in progress or the stored session is not valid.
 * Each attempt blocks the calling thread on a synchronous Retrofit call. On success the new tokens
 * are stored and saved, the socket is re-logged in, and true is returned. A 4xx response signs the
 * user out at once. Network errors and other statuses are retried, and false is returned once the
 * attempts run out.
 */
package com.r7.ucall.use_case

import com.r7.ucall.api.interceptor.HeadersInterceptor
import com.r7.ucall.api.interceptor.LogInterceptor
import com.r7.ucall.api.retrofit.LoginRetroApiInterface
import com.r7.ucall.models.post_models.PostSignInRefreshModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.socket.SocketManager
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.HostNameVerification
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.sign_out.SignOutState

import java.io.IOException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object RefreshTokenUseCase {

    private const val TAG = "[RefreshTokenUseCase]"
    private const val REFRESH_ATTEMPTS = 3
    private const val DELAY = 1000L

    /**
     * Locking on the object makes concurrent callers wait. Each caller then runs its own full
     * refresh using whatever tokens are stored by that time.
     */
    @Synchronized
    fun execute(): Boolean {
        if (SignOutState.isSigningOut() || LoginSettings.UserSettingsIsValid().not()) {
            LogCS.d(TAG, "Skip refresh: signing out / session is not valid")
            return false
        }

        // A new client is built on each call, so it uses the server URL stored at that moment.
        val loginApi: LoginRetroApiInterface =
            provideBaseRetrofit().create(LoginRetroApiInterface::class.java)

        // Counts attempts 1, 2 and 3, and these numbers appear in the logs.
        for (i in 1 until REFRESH_ATTEMPTS + 1) {
            LogCS.d(TAG, "Refresh: attempt $i")

            // runBlocking plus execute() holds the calling thread until a response arrives or one
            // of the 30-second timeouts ends the call.
            val response = try {
                runBlocking {
                loginApi.refresh(
                    PostSignInRefreshModel(
                        LoginSettings.GetOrganization(),
                        LoginSettings.GetUserRefreshToken()
                    ),
                    UserSingleton.getUUID()
                )
                    .execute()
                }
            } catch (e: IOException) {
                // IOExceptions such as timeouts or a lost connection leave the session untouched;
                // the loop waits DELAY and tries again.
                LogCS.d(TAG, "Refresh failed! Attempt: $i! $e")
                runBlocking {
                    delay(DELAY)
                }
                continue
            }

            // A 2xx response with no body data falls through to the failure path. Because its code
            // is not in 400..499, it waits and retries.
            if (response.isSuccessful && response.body()?.data != null) {
                LogCS.d(TAG, "Successful refresh! Attempt: $i!")

                val data = response.body()!!.data

                // All four values are set before UserSettingsSave, so they are saved together.
                LoginSettings.SetUserToken(data.accessToken)
                LoginSettings.SetTeamSession(data.teamSession)
                LoginSettings.SetUserRefreshToken(data.refreshToken)
                LoginSettings.SetUserNextRefreshToken(data.tokenExpiresIn)
                LoginSettings.UserSettingsSave()

                // Runs only after the new tokens are saved.
                SocketManager.getInstance().reloginEnterpriseSocketIfNeeded()

                return true
            }

            LogCS.d(TAG, "Refresh failed! Attempt: $i! $response")

            // Any 4xx, for example 401, ends the session with no further attempts. A 5xx reply
            // waits DELAY and retries.
            if (response.code() in 400..499) {
                LogCS.d(TAG, "Refresh rejected by server ($response) -> signout")
                LoginSettings.ProcessSignout()
                return false
            }

            runBlocking {
                delay(DELAY)
            }
        }

        // Reached after three failures with no 4xx; the stored session is kept.
        return false
    }

    /**
     * All three timeouts are 30 seconds, so one attempt can block for a long time before it fails.
     */
    private fun provideBaseRetrofit(): Retrofit {

        val client: OkHttpClient = OkHttpClient.Builder()
            .hostnameVerifier(HostNameVerification())
            .addInterceptor(LogInterceptor())
            .addInterceptor(HeadersInterceptor())
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()

        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(LoginSettings.GetServerUrl())
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()


        return retrofit
    }
}
