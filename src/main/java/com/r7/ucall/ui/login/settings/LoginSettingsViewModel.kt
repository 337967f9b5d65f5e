/*
 * Checks whether a user-entered server URL answers a test API call for a given uuid, and publishes
 * the outcome as an integer result code for the UI to observe. checkData builds a one-off Retrofit
 * client for that URL and runs the call on the io scheduler. It delivers the result on the main
 * thread and raises two loading flags for the duration of the call. Server code 1 becomes 0. Any
 * other server code, or an exception while building the call, becomes 4000084. A network error
 * goes through mapCode, which picks a certificate- or SSL-specific code from the error's cause
 * chain.
 */
package com.r7.ucall.ui.login.settings

import androidx.lifecycle.MutableLiveData
import com.r7.ucall.api.interceptor.HeadersInterceptor
import com.r7.ucall.api.interceptor.LogInterceptor
import com.r7.ucall.api.retrofit.LoginRetroApiInterface
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.utils.HostNameVerification
import com.r7.ucall.utils.LogCS
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.security.cert.CertPathValidatorException
import java.security.cert.CertificateExpiredException
import java.security.cert.CertificateNotYetValidException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class LoginSettingsViewModel : BaseViewModel<LoginSettingsViewModel>() {

    /**
     * Result of the last check: 0 on success, otherwise one of the 40000xx codes set in checkData
     * or mapCode.
     */
    val mRetCode = MutableLiveData<Int>()

    /**
     * This flag and progressBarVisibility are set true on subscribe and false after termination,
     * so they always change together.
     */
    val mLoadingLiveData = MutableLiveData<Boolean>()
    val progressBarVisibility = MutableLiveData<Boolean>()

    fun checkData(szUuid: String, szServerUrl: String) {

        try{

            // A fresh client is built on every call because the base URL comes from the caller.
            // Retrofit's baseUrl throws on an unparsable URL, and that lands in the catch block
            // and yields 4000084.
            val loginApi = Retrofit.Builder()
                .baseUrl(szServerUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(OkHttpClient.Builder()
                    .addInterceptor(LogInterceptor())
                    .addInterceptor(HeadersInterceptor())
                    .hostnameVerifier(HostNameVerification())
                    .build()
                )
                .build()

                .create(LoginRetroApiInterface::class.java)

            LogCS.d(
                "LoginSettingsViewModel",
                "checkData(szUuid = $szUuid, szServerUrl = $szServerUrl)"
            )

            loginApi.testApiAsync(szUuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { mLoadingLiveData.setValue(true).also { progressBarVisibility.setValue(true) } }
                .doAfterTerminate { mLoadingLiveData.setValue(false).also {  progressBarVisibility.setValue(false)} }
                .subscribeBy(
                    onNext = { model ->
                        if (model.code == 1) {
                            // success
                            mRetCode.setValue(0)
                            LogCS.d(
                                "LoginSettingsViewModel",
                                "testApiAsync RESPONSE_CODE_SUCCESS:  $model"
                            )
                        } else {
                            // incorrect server url
                            mRetCode.setValue(4000084)
                            LogCS.d(
                                "LoginSettingsViewModel",
                                "testApiAsync RESPONSE_CODE_INCORRECT_SERVER_URL:  $model"
                            )

                        }
                    }, onError = {
                        val code = mapCode(it)
                        mRetCode.value = code
                        LogCS.d(
                            "LoginSettingsViewModel",
                            "testApiAsync RESPONSE_CODE_INCORRECT_SERVER_URL:  $it"
                        )
					}
				)

		} catch (e: Exception) {
			mRetCode.setValue(4000084)
			LogCS.d("LoginSettingsViewModel", "Exception: $e")
		}

	}

    // Maps a failure (including its cause chain) to a certificate/connection result code
    private fun mapCode(t: Throwable): Int {
        // Follows t, t.cause, t.cause.cause and so on until a null cause ends the sequence. For
        // example, an IOException wrapping an SSLHandshakeException gives a two-element list.
        val chain = generateSequence(t) { it.cause }.toList()

        // The branches are tested in order, so the more specific certificate causes win. A chain
        // holding both CertPathValidatorException and SSLHandshakeException yields 4000088, not
        // 4000087.
        return when {
            chain.has { it is CertificateExpiredException } -> 4000089
            chain.has { it is CertificateNotYetValidException } -> 4000090
            chain.has { it is SSLPeerUnverifiedException } -> 4000091
            chain.has { it is CertPathValidatorException } -> 4000088
            // SSLHandshakeException and SSLPeerUnverifiedException are both subclasses of
            // SSLException. This generic branch therefore has to stay after the peer check.
            chain.has { it is SSLHandshakeException || it is SSLException } -> 4000087
            else -> 4000084
        }
    }

    private inline fun List<Throwable>.has(predicate: (Throwable) -> Boolean): Boolean =
        any(predicate)
}
