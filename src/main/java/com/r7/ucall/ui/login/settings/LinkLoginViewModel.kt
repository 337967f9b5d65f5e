/*
 * Drives a login screen reached through a conference link. It tests the link on a given server,
 * then signs in either as a guest with a name and e-mail or as an internal user with login and
 * password, and publishes the results through LiveData and single-shot events. checkLink stores
 * the returned link data in mLinkData, and checkUser later compares that data with the signed-in
 * user's organization, so the link must be checked before getUserDetails for an internal user to
 * be sent straight to the link. Network work runs on RxJava io schedulers or IO coroutines. The
 * inner-user flag survives process recreation through SavedStateHandle.
 */
package com.r7.ucall.ui.login.settings

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.r7.ucall.MainApp
import com.r7.ucall.api.retrofit.LoginRetroApiInterface
import com.r7.ucall.models.LinkTestModel
import com.r7.ucall.models.PostLinkSignInModel
import com.r7.ucall.models.TestApiModel
import com.r7.ucall.models.UserDetailsDto
import com.r7.ucall.models.login.SignInDataModel
import com.r7.ucall.models.post_models.PostSignInModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.NetworkResponse
import com.r7.ucall.utils.SecretGeneratorUtils
import com.r7.ucall.utils.SingleLiveEvent
import com.r7.ucall.utils.mappers.toNetworkResponse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.io.UnsupportedEncodingException
import java.security.NoSuchAlgorithmException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import retrofit2.HttpException

/**
 * Inner-user sign-in reports only through the shared loadingLiveData, successLiveData and
 * errorCodeLiveData fields, while link checks and guest sign-in return a fresh LiveData for each
 * call.
 */
class LinkLoginViewModel(private val savedState: SavedStateHandle) : BaseViewModel<LinkLoginViewModel>() {
    /**
     * Last link-test reply. It is written on the main thread in checkLink and read in checkUser,
     * where a null value makes the organization match fail.
     */
    private val mLinkData = MutableLiveData<LinkTestModel>()

    /**
     * Fires with the stored link data when the signed-in user is an internal member of the link's
     * organization.
     */
    val followTheLinkEvent = SingleLiveEvent<LinkTestModel>()
    /**
     * Carries VISIBLE_MAIN_CONTENT whenever the user is not sent straight to the link.
     */
    val event = SingleLiveEvent<Int>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val successLiveData = MutableLiveData<Boolean>()
    val errorCodeLiveData = MutableLiveData<Int>()

    /**
     * Backed by SavedStateHandle, so it starts false and keeps its value when the process is
     * recreated.
     */
    private val mIsInnerUser = savedState.getLiveData(KEY_IS_INNER_USER, false)

    val linkData: LiveData<LinkTestModel> get() = mLinkData
    fun isInnerUser(): LiveData<Boolean> = mIsInnerUser

    /**
     * Loads the current user's details on an IO coroutine. A successful reply goes to checkUser,
     * and any other result shows the main content. A missing token is sent as an empty string.
     */
    fun getUserDetails() {
        LogCS.d(TAG, "getUserDetails() called")
        viewModelScope.launch(Dispatchers.IO) {
            val userId: String = UserSingleton.getInstance().user._id
            val token: String? = LoginSettings.GetUserToken()
            val details = UserSingleton.GetUsersRetroApiInterface()
                .getUserDetail(userId, token ?: "", UserSingleton.getUUID())
                .toNetworkResponse()

            when (details) {
                is NetworkResponse.Success -> {
                    // checkUser runs on this IO coroutine, which is why it and the branches here
                    // use postValue rather than setting values directly.
                    checkUser(UserDetailsDto(details.data!!.data.user))
                }
                is NetworkResponse.Error -> {
                    LogCS.d(TAG, "getUserDetails error ${details.error?.message}")
                    event.postValue(VISIBLE_MAIN_CONTENT)
                }
                else -> {
                    LogCS.d(TAG, "getUserDetails error ${details.error?.message}")
                    event.postValue(VISIBLE_MAIN_CONTENT)
                }
            }
        }
    }

    private fun checkUser(userDetailsDto: UserDetailsDto) {
        // Saved user settings are required, and the server settings are saved as well if they are
        // not saved yet.
        if (LoginSettings.UserSettingsIsSaved()) {
            if (!LoginSettings.ServerSettingsIsSaved()) {
                LoginSettings.ServerSettingsSave()
            }

            // Follows the link only when the user's organization id equals the link's
            // organizationId and the user type is 1. For example, equal ids with type 2 show the
            // main content.
            if (
                userDetailsDto.data.organization._id == mLinkData.value?.data?.link?.organizationId &&
                userDetailsDto.data.type == 1
            ) {
                LogCS.d(TAG, "checkUser(), internal user")
                followTheLinkEvent.postValue(mLinkData.value)
            } else {
                event.postValue(VISIBLE_MAIN_CONTENT)
            }
        } else {
            event.postValue(VISIBLE_MAIN_CONTENT)
        }
    }

    /**
     * Tests a link on the given server and returns a new LiveData that receives CONFERENCE_ACTIVE,
     * CONFERENCE_ENDED or CONFERENCE_NOT_EXIST. The new server URL is set before the request is
     * made.
     */
    fun checkLink(szServerUrl: String, szLink: String): MutableLiveData<Int> {
        LogCS.d(TAG, "checkLink($szServerUrl, $szLink)")

        val linkTestConfirmationResponse = MutableLiveData<Int>()

        try {
            LoginSettings.SetServerNewUrl(szServerUrl)

            val retrofit = UserSingleton.CreateRetrofit(szServerUrl).create(LoginRetroApiInterface::class.java)
            val observable: Observable<LinkTestModel> =
                retrofit.linkTest(szLink, UserSingleton.getUUID())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

            // Results are observed on the main thread, so values are set directly. Any error
            // counts as CONFERENCE_NOT_EXIST. A reply with code 1 is active unless hasExpired is
            // true, and any other code is CONFERENCE_NOT_EXIST. The reply is stored in mLinkData
            // whatever its code.
            observable.subscribeBy(
                onError = { linkTestConfirmationResponse.value = CONFERENCE_NOT_EXIST },
                onNext = {
                    mLinkData.value = it

                    if (it.code == 1) {
                        if (it.data?.hasExpired == true)
                            linkTestConfirmationResponse.value = CONFERENCE_ENDED
                        else
                            linkTestConfirmationResponse.value = CONFERENCE_ACTIVE
                    } else {
                        linkTestConfirmationResponse.value = CONFERENCE_NOT_EXIST
                    }
                }
            )

        } catch (ex: Exception) {
            ex.printStackTrace()
            // Only an IllegalArgumentException during setup is mapped to CONFERENCE_NOT_EXIST.
            // Other exceptions leave the returned LiveData without a value.
            if (ex is IllegalArgumentException) {
                linkTestConfirmationResponse.value = CONFERENCE_NOT_EXIST
            }
        }
        return linkTestConfirmationResponse
    }

    /**
     * Guest sign-in through the link with a name and e-mail. The returned LiveData gets 0 on
     * success, the server's code when it is not 1, the errCode of an error body, or a number
     * picked from the HTTP error message.
     */
    fun login(name: String, email: String, szServerUrl: String, szLink: String): MutableLiveData<Int> {
        LogCS.d(TAG, "login($name, $email, $szServerUrl, $szLink)")
        val signInResponse = MutableLiveData<Int>()

        val model = PostLinkSignInModel(name, email)
        try {
            LoginSettings.SetServerNewUrl(szServerUrl)
            val retroApi =
                UserSingleton.CreateRetrofit(szServerUrl).create(LoginRetroApiInterface::class.java)

            viewModelScope.launch(Dispatchers.IO) {
                val response = retroApi.linkLoginV2(szLink, model, UserSingleton.getUUID())
                    .toNetworkResponse()

                when (response) {
                    is NetworkResponse.Success -> {
                        val data = response.data!!
                        // On code 1 the tokens, server URL, login and the deep-link name and
                        // e-mail are persisted. The password is stored empty because this sign-in
                        // has none.
                        if (data.code == 1) {
                            // The organization name is copied onto the user and into settings only
                            // when both the organization and its name are present.
                            if (data.data.organization != null && data.data.organization.name != null) {
                                data.data.user.organizationName = data.data.organization.name
                                LoginSettings.SetOrganization(data.data.organization.name)
                            }

                            LoginSettings.SetServerUrl(szServerUrl)
                            LoginSettings.SetLogin(email)
                            LoginSettings.SetPassword("")

                            LoginSettings.SetUserToken(data.data.newToken)
                            LoginSettings.SetUserRefreshToken(data.data.refreshToken)
                            LoginSettings.SetUserLastLoginTime(false)
                            LoginSettings.UserSettingsSave()

                            LoginSettings.SetDeepLinkEmail(email)
                            LoginSettings.SetDeepLinkDisplayName(name)
                            LoginSettings.DeepLinkSettingsSave()

                            // The Retrofit instance is cleared after the new token is saved, and
                            // the user is updated in the singleton before 0 is posted.
                            UserSingleton.ClearRetrofit()
                            UserSingleton.getInstance().updateUser(data.data.user)

                            signInResponse.postValue(0)
                        } else {
                            signInResponse.postValue(data.code)
                        }
                    }
                    is NetworkResponse.ErrorResponse -> {
                        signInResponse.postValue(response.errorResponse!!.errCode)
                    }
                    is NetworkResponse.Error -> {
                        val errorMessage = response.error!!.message

                        // Only the exact messages for HTTP 500 and HTTP 400 map to those codes,
                        // and any other message gives 4000096.
                        return@launch when (errorMessage) {
                            "HTTP 500 Internal Server Error" -> signInResponse.postValue(500)
                            "HTTP 400 Bad Request" -> signInResponse.postValue(400)
                            else -> signInResponse.postValue(4000096)
                        }
                    }
                }
            }

        } catch (ex: Exception) {
            // Failures while setting up the client, before the coroutine starts, are reported as
            // 500 with a direct set on the calling thread.
            signInResponse.value = 500
        }
        return signInResponse
    }

    /**
     * Internal-user sign-in in two steps: a test call fetches the server time, and a hash built
     * from it is handed to loginToServer. Loading is shown from subscription until the test call
     * ends, and errors go to errorCodeLiveData.
     */
    fun loginAsInnerUser(
        szLogin: String, szPassword: String, szServerUrl: String, szOrganization: String
    ) {
        LogCS.d(TAG, "loginAsInnerUser($szLogin, $szServerUrl, $szOrganization)")
        try {
            // Server URL and organization are saved before any request, so they stay set even if
            // sign-in fails.
            LoginSettings.SetServerUrl(szServerUrl)
            LoginSettings.SetOrganization(szOrganization)

            val observable: Observable<TestApiModel> =
                UserSingleton.CreateRetrofit(szServerUrl).create(
                    LoginRetroApiInterface::class.java
                )
                    .testApiAsync(UserSingleton.getUUID())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { loadingLiveData.value = true }
                    .doAfterTerminate { loadingLiveData.value = false }

            observable.subscribeBy(
                onError = {
                    if (it is HttpException) {
                        // An HTTP error's status code is posted to the main looper, so the update
                        // runs in a later turn of the main thread. Other errors report 4000096 at
                        // once.
                        val handler = Handler(Looper.getMainLooper())
                        handler.post {
                            errorCodeLiveData.value = it.code()
                            loadingLiveData.value = false
                        }
                    } else {
                        errorCodeLiveData.value = 4000096
                        loadingLiveData.value = false
                    }
                },
                onNext = { testApi ->
                    // sign-in secret is derived from the key and the server time
                    val strRandom: String =
                        StringBuilder().append(SHAKE_KEY).append(testApi.time / 10000).toString()

                    var sha1Secret: String
                    try {
                        // The hashed input is SHAKE_KEY followed by the server time divided by
                        // 10000. For an integer time of 1234567 the suffix is 123, so every time
                        // from 1230000 to 1239999 gives the same string. If hashing throws, the
                        // failure is only printed and no sign-in request starts.
                        sha1Secret = SecretGeneratorUtils.SHA1(strRandom)
                        loginToServer(
                            szLogin, szPassword, sha1Secret, szServerUrl, szOrganization,
                            UserSingleton.getUUID()
                        )

                    } catch (ex: NoSuchAlgorithmException) {
                        ex.printStackTrace()
                    } catch (ex: UnsupportedEncodingException) {
                        ex.printStackTrace()
                    }
                }
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
            if (ex is IllegalArgumentException) {
                errorCodeLiveData.value = 404
                loadingLiveData.value = false
            }
        }
    }

    /**
     * Posts the login, password and organization. On code 1 it first checks the reply time against
     * the device clock: a detected difference signs out and reports 4000101. Otherwise the
     * credentials and tokens are saved, the Retrofit instance is cleared, the user is updated and
     * successLiveData becomes true. Other codes go to errorCodeLiveData.
     */
    private fun loginToServer(szLogin: String, szPassword: String, sha1Secret: String, szServerUrl: String, szOrganization: String, uuid: String) {
        LogCS.d(TAG, "loginToServer($szLogin, $szServerUrl, $szOrganization)")
        val postSignInModel =
            PostSignInModel(szLogin, szPassword, szOrganization)

        val observable: Observable<SignInDataModel> =
            UserSingleton.CreateRetrofit(szServerUrl).create(
                LoginRetroApiInterface::class.java
            ).signInAsync(postSignInModel, uuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        observable.subscribeBy(
            onError = {
                it.printStackTrace()
                if (it is HttpException) {
                    val handler = Handler(Looper.getMainLooper())
                    handler.post {
                        errorCodeLiveData.value = it.code()
                        loadingLiveData.value = false
                    }
                } else {
                    errorCodeLiveData.value = 4000096
                    loadingLiveData.value = false
                }
            },
            onNext = {
                if (it.code == 1) {
                    if (LoginSettings.DetectTimeDifferenceWithServer(it.time!!)) {
                        // The reply's code is overwritten so that the reported error is 4000101
                        // rather than 1.
                        it.code = 4000101
                        LoginSettings.ProcessSignout()
                        errorCodeLiveData.value = it.code
                    } else {
                        if (it.data.organization != null && it.data.organization.name != null) {
                            it.data.user.organizationName = it.data.organization.name
                        }
                        LoginSettings.SetLogin(szLogin)
                        // Unlike the guest path, the real password is stored here.
                        LoginSettings.SetPassword(szPassword)
                        LoginSettings.SetUserToken(it.data.newToken)
                        LoginSettings.SetUserRefreshToken(it.data.refreshToken)
                        LoginSettings.SetUserLastLoginTime(false)
                        LoginSettings.UserSettingsSave()
                        UserSingleton.ClearRetrofit()
                        UserSingleton.getInstance().updateUser(it.data.user)

                        //there will be callback about successful login
                        successLiveData.value = true
                    }
                } else {
                    errorCodeLiveData.value = it.code
                    loadingLiveData.value = false
                }
            })
    }

    /**
     * Toggles the flag. This relies on a value being present, which the false default from
     * getLiveData provides.
     */
    fun switchUserType() {
        mIsInnerUser.value = !mIsInnerUser.value!!
    }

    /**
     * Stores the current flag under the same key that backs mIsInnerUser.
     */
    fun saveState() {
        savedState.set(KEY_IS_INNER_USER, mIsInnerUser.value)
    }

    /**
     * Replaces whatever value was restored from SavedStateHandle.
     */
    fun initIsInnerUser(isInnerUser: Boolean) {
        mIsInnerUser.value = isInnerUser
    }

    companion object {
        const val TAG = "[LinkLoginViewModel]"

        private const val KEY_IS_INNER_USER = "KEY_IS_INNER_USER"

        /**
         * Prefix of the string hashed in loginAsInnerUser.
         */
        private const val SHAKE_KEY = "YOUR_SIGN_IN_SECRET_KEY"

        /**
         * Result codes posted by checkLink.
         */
        const val CONFERENCE_ACTIVE = 1
        const val CONFERENCE_NOT_EXIST = 2
        const val CONFERENCE_ENDED = 3
        /**
         * Value of event that tells the UI to show its main content.
         */
        const val VISIBLE_MAIN_CONTENT = 10
    }
}
