package com.r7.ucall.ui.login

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.r7.ucall.MainApp
import com.r7.ucall.api.retrofit.LoginRetroApiInterface
import com.r7.ucall.models.LinkTestModel
import com.r7.ucall.models.PostLinkSignInModel
import com.r7.ucall.models.PostLinkWithPasswordSignInModel
import com.r7.ucall.models.post_models.PostGenerateModel
import com.r7.ucall.models.post_models.PostSignInModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.ui.login.r7disk.R7DiskUserData
import com.r7.ucall.ui.login.states.ExternalLoginFormState
import com.r7.ucall.ui.login.states.InnerLoginFormState
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.NetworkResponse
import com.r7.ucall.utils.SingleLiveEvent
import com.r7.ucall.utils.mappers.toNetworkResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Shared by LoginActivity and its pages (activityViewModels). Holds both forms, the link the
 * screen was opened with, and the one-time password (e-mail code) state. Every sign-in posts 0 on
 * success or the server's code to the LiveData it returns.
 */
class LoginViewModel : BaseViewModel<LoginViewModel>() {

    /**
     * Server the sign-in goes to: the saved server, or the one named in the opened link.
     */
    internal val _server = MutableLiveData<String>(LoginSettings.GetServerUrl())
    val server: LiveData<String> get() = _server

    /**
     * Id of the link the screen was opened with; empty without a link.
     */
    var link: String = ""
        private set

    private val _linkData = MutableLiveData<LinkTestModel?>()
    val linkData: LiveData<LinkTestModel?> get() = _linkData

    private val _innerFormState = MutableLiveData(
        InnerLoginFormState(
            organization = LoginSettings.GetOrganization() ?: "",
            login = LoginSettings.GetLogin() ?: ""
        )
    )
    val innerFormState: LiveData<InnerLoginFormState> get() = _innerFormState

    private val _externalFormState = MutableLiveData(ExternalLoginFormState())
    val externalFormState: LiveData<ExternalLoginFormState> get() = _externalFormState

    /**
     * Code of the last refused inner sign-in, 0 when there is none. The inner page marks its
     * fields from it.
     */
    private val _innerErrorCode = MutableLiveData(0)
    val innerErrorCode: LiveData<Int> get() = _innerErrorCode

    /**
     * Message for the external page; only the page shown in the pager displays it.
     */
    val errorMessageEvent = SingleLiveEvent<String>()

    val loadingLiveData = MutableLiveData(false)

    /**
     * True while the e-mail code block is shown instead of the sign-in form.
     */
    val emailConfirmVisible = MutableLiveData(false)

    /**
     * Seconds left of the lockout after too many wrong codes, 0 when none runs.
     */
    private val _errorTimerSeconds = MutableLiveData(0L)
    val errorTimerSeconds: LiveData<Long> get() = _errorTimerSeconds

    private var resendTimer: LoginCountDownTimer? = null
    private var errorTimer: LoginCountDownTimer? = null

    init {
        // Both countdowns are kept in LoginSettings, so they go on across openings of the screen.
        val resendSeconds = LoginSettings.GetTimeResendTimer() ?: 0L
        if (resendSeconds > 0) startResendTimer(resendSeconds)
        val errorSeconds = LoginSettings.GetTimeErrorTimer() ?: 0L
        if (errorSeconds > 0) startErrorTimer(errorSeconds)
    }

    /**
     * The link is only usable for the external page when the server knows it and it has not
     * expired.
     */
    val isLinkActive: Boolean
        get() = _linkData.value?.let { it.code == 1 && it.data?.hasExpired != true } ?: false

    val useOneTimePassword: Boolean
        get() = _linkData.value?.data?.link?.useOneTimePassword == 1

    val isSupportEmailConfirmation: Boolean
        get() = MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_EMAIL_CONFIRMATION")

    /**
     * The external user gets a code by e-mail when the link asks for it and the server supports
     * e-mail confirmation.
     */
    val isOneTimePasswordFlow: Boolean
        get() = useOneTimePassword && isSupportEmailConfirmation

    private fun createLoginApi(): LoginRetroApiInterface {
        return UserSingleton.CreateBeforeLoginRetrofit(_server.value)
            .create(LoginRetroApiInterface::class.java)
    }

    // ------------------------------------------------------------------------------ link

    fun checkLink(szServerUrl: String, szLink: String): MutableLiveData<Int> {
        LogCS.d(TAG, "checkLink($szServerUrl, $szLink)")
        val linkTestResponse = MutableLiveData<Int>()

        link = szLink
        _server.value = szServerUrl
        try {
            LoginSettings.SetServerNewUrl(szServerUrl)
            createLoginApi().linkTest(szLink, UserSingleton.getUUID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { loadingLiveData.value = true }
                .doAfterTerminate { loadingLiveData.value = false }
                .subscribeBy(
                    onError = { linkTestResponse.value = CONFERENCE_NOT_EXIST },
                    onNext = {
                        _linkData.value = it
                        if (it.code == 1) {
                            if (it.data?.hasExpired == true)
                                linkTestResponse.value = CONFERENCE_ENDED
                            else
                                linkTestResponse.value = CONFERENCE_ACTIVE
                        } else {
                            linkTestResponse.value = CONFERENCE_NOT_EXIST
                        }
                    }
                )
        } catch (ex: Exception) {
            // A malformed server address makes the Retrofit builder throw.
            ex.printStackTrace()
            linkTestResponse.value = CONFERENCE_NOT_EXIST
        }
        return linkTestResponse
    }

    // ------------------------------------------------------------------------------ inner form

    fun updateInnerOrganization(organization: String) {
        val state = _innerFormState.value ?: InnerLoginFormState()
        if (state.organization != organization) _innerFormState.value = state.copy(organization = organization)
    }

    fun updateInnerLogin(login: String) {
        val state = _innerFormState.value ?: InnerLoginFormState()
        if (state.login != login) _innerFormState.value = state.copy(login = login)
    }

    fun updateInnerPassword(password: String) {
        val state = _innerFormState.value ?: InnerLoginFormState()
        if (state.password != password) _innerFormState.value = state.copy(password = password)
    }

    fun clearInnerError() {
        if (_innerErrorCode.value != 0) _innerErrorCode.value = 0
    }

    fun isInnerFormValid(): Boolean {
        val state = _innerFormState.value ?: return false
        return state.organization.isNotEmpty()
                && state.login.length >= LoginSettings.MIN_LOGIN_LENGTH
                && state.password.length >= LoginSettings.MIN_PASSWORD_LENGTH
    }

    /**
     * Signs in an inner user with organization, login and password. On success the user, tokens
     * and server are saved, so LoginSettings.UserSettingsIsSaved() turns true.
     */
    fun signInInnerUser(): MutableLiveData<Int> {
        val state = _innerFormState.value ?: InnerLoginFormState()
        LogCS.d(TAG, "signInInnerUser(${state.login}, ${_server.value}, ${state.organization})")
        val result = MutableLiveData<Int>()
        clearInnerError()
        loadingLiveData.value = true

        try {
            val loginApi = createLoginApi()
            viewModelScope.launch(Dispatchers.IO) {
                innerSignIn(loginApi, state, result)
                loadingLiveData.postValue(false)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            loadingLiveData.value = false
            _innerErrorCode.value = 500
            result.value = 500
        }
        return result
    }

    private fun innerSignIn(
        loginApi: LoginRetroApiInterface,
        state: InnerLoginFormState,
        result: MutableLiveData<Int>
    ) {
        val postModel = PostSignInModel(state.login, state.password, state.organization)
        val code = when (val response =
            loginApi.signIn(postModel, UserSingleton.getUUID()).toNetworkResponse()) {
            is NetworkResponse.Success -> {
                val data = response.data!!
                if (data.code == 1) {
                    if (LoginSettings.DetectTimeDifferenceWithServer(data.time)) {
                        // The device clock differs from the server's by more than 15 minutes.
                        4000101
                    } else {
                        if (data.data.organization != null && data.data.organization.name != null) {
                            data.data.user.organizationName = data.data.organization.name
                        }

                        LoginSettings.SetServerUrl(_server.value)
                        LoginSettings.SetOrganization(state.organization)
                        LoginSettings.SetLogin(state.login)
                        LoginSettings.SetPassword(state.password)
                        LoginSettings.SetUserAuthorizedViaR7Disk(false)
                        LoginSettings.SetUserToken(data.data.newToken)
                        LoginSettings.SetTeamSession(data.data.teamSession)
                        LoginSettings.SetUserRefreshToken(data.data.refreshToken)
                        LoginSettings.SetUserNextRefreshToken(data.data.tokenExpiresIn)
                        LoginSettings.SetUserLastLoginTime(false)
                        LoginSettings.UserSettingsSave()
                        LoginSettings.ServerSettingsSave()

                        UserSingleton.ClearRetrofit()
                        UserSingleton.getInstance().updateUser(data.data.user)
                        0
                    }
                } else {
                    data.code
                }
            }

            is NetworkResponse.ErrorResponse -> response.errorResponse!!.errCode

            // NetworkResponse.Error (the set is not sealed, so the last branch is else).
            else -> when (response.error?.message) {
                "HTTP 500 Internal Server Error" -> 500
                "HTTP 400 Bad Request" -> 400
                else -> 4000096
            }
        }
        if (code != 0) _innerErrorCode.postValue(code)
        result.postValue(code)
    }

    // ------------------------------------------------------------------------------ external form

    fun validateEmail(email: String) {
        val state = _externalFormState.value ?: ExternalLoginFormState()
        val isInvalid = email.isNotEmpty() && !Patterns.EMAIL_ADDRESS.matcher(email).matches()
        if (state.email != email || state.isEmailInvalid != isInvalid) {
            _externalFormState.value = state.copy(email = email, isEmailInvalid = isInvalid)
        }
    }

    fun updateExternalName(name: String) {
        val state = _externalFormState.value ?: ExternalLoginFormState()
        if (state.name != name) _externalFormState.value = state.copy(name = name)
    }

    fun updateExternalReceiveEmail(receiveEmail: Boolean) {
        val state = _externalFormState.value ?: ExternalLoginFormState()
        if (state.receiveEmail != receiveEmail) _externalFormState.value = state.copy(receiveEmail = receiveEmail)
    }

    /**
     * The e-mail is asked for when the server has no e-mail confirmation, when a code is sent to
     * it, or when the user chose to receive e-mail.
     */
    fun isExternalEmailRequired(): Boolean {
        val state = _externalFormState.value ?: ExternalLoginFormState()
        return !isSupportEmailConfirmation || useOneTimePassword || state.receiveEmail
    }

    fun isExternalFormValid(): Boolean {
        val state = _externalFormState.value ?: return false
        if (state.name.length < MIN_NAME_LENGTH) return false
        if (isExternalEmailRequired()) {
            return state.email.isNotEmpty() && !state.isEmailInvalid
        }
        return true
    }

    /**
     * Signs in an external user through the link, by name and (when asked for) e-mail.
     */
    fun signInExternalUser(): MutableLiveData<Int> {
        val state = _externalFormState.value ?: ExternalLoginFormState()
        val email = if (isExternalEmailRequired()) state.email else ""
        LogCS.d(TAG, "signInExternalUser(${state.name}, $email, ${_server.value}, $link)")
        val result = MutableLiveData<Int>()
        loadingLiveData.value = true

        try {
            val loginApi = createLoginApi()
            viewModelScope.launch(Dispatchers.IO) {
                linkSignIn(loginApi, this@LoginViewModel, PostLinkSignInModel(state.name, email), email, state, result)
                loadingLiveData.postValue(false)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            loadingLiveData.value = false
            result.value = 500
        }
        return result
    }

    // ------------------------------------------------------------------------------ e-mail code

    /**
     * Asks the server to send a one-time code to the e-mail of the external form. On success the
     * code block is shown and the resend countdown starts.
     */
    fun sendCode(): MutableLiveData<Int> {
        val state = _externalFormState.value ?: ExternalLoginFormState()
        LogCS.d(TAG, "sendCode(${state.email})")
        val result = MutableLiveData<Int>()
        loadingLiveData.value = true

        try {
            val loginApi = createLoginApi()
            val linkUrl = _linkData.value?.data?.link?.url ?: link
            viewModelScope.launch(Dispatchers.IO) {
                generateCode(loginApi, PostGenerateModel(state.email, linkUrl), result)
                loadingLiveData.postValue(false)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            loadingLiveData.value = false
            result.value = 500
        }
        return result
    }

    fun onCodeSent() {
        emailConfirmVisible.value = true
        startResendTimer(RESEND_TIMEOUT_SECONDS)
    }

    fun hideEmailConfirm() {
        emailConfirmVisible.value = false
    }

    /**
     * Signs the external user in with the code received by e-mail as the password.
     */
    fun confirmCode(code: String): MutableLiveData<Int> {
        val state = _externalFormState.value ?: ExternalLoginFormState()
        LogCS.d(TAG, "confirmCode(${state.email})")
        val result = MutableLiveData<Int>()
        loadingLiveData.value = true

        try {
            val loginApi = createLoginApi()
            val postModel = PostLinkWithPasswordSignInModel(state.name, state.email, code)
            viewModelScope.launch(Dispatchers.IO) {
                linkSignInWithPassword(loginApi, this@LoginViewModel, postModel, state, result)
                loadingLiveData.postValue(false)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            loadingLiveData.value = false
            result.value = 500
        }
        return result
    }

    /**
     * Counts a refused code. At MAX_CODE_ATTEMPTS the counter restarts and the lockout begins.
     * Returns true when the lockout started.
     */
    fun onWrongCode(): Boolean {
        val counter = LoginSettings.GetErrorCodeCounter() + 1
        if (counter >= MAX_CODE_ATTEMPTS) {
            LoginSettings.SetErrorCodeCounter(0)
            startErrorTimer(ERROR_TIMEOUT_SECONDS)
            return true
        }
        LoginSettings.SetErrorCodeCounter(counter)
        return false
    }

    fun isErrorTimerRunning(): Boolean = (_errorTimerSeconds.value ?: 0L) > 0L

    private fun startResendTimer(seconds: Long) {
        resendTimer?.cancel()
        LoginSettings.SetTimeResendTimer(seconds)
        resendTimer = LoginCountDownTimer(seconds * 1000, { millisUntilFinished ->
            val secondsLeft = millisUntilFinished / 1000
            LoginSettings.SetTimeResendTimer(secondsLeft)
            val state = _externalFormState.value ?: ExternalLoginFormState()
            _externalFormState.value = state.copy(
                isResendTimerVisible = true,
                resendTimerText = formatTimer(secondsLeft)
            )
        }, {
            LoginSettings.SetTimeResendTimer(0L)
            val state = _externalFormState.value ?: ExternalLoginFormState()
            _externalFormState.value = state.copy(isResendTimerVisible = false, resendTimerText = "")
            resendTimer = null
        }).also { it.start() }
    }

    private fun startErrorTimer(seconds: Long) {
        errorTimer?.cancel()
        LoginSettings.SetTimeErrorTimer(seconds)
        _errorTimerSeconds.value = seconds
        errorTimer = LoginCountDownTimer(seconds * 1000, { millisUntilFinished ->
            val secondsLeft = millisUntilFinished / 1000
            LoginSettings.SetTimeErrorTimer(secondsLeft)
            _errorTimerSeconds.value = secondsLeft
        }, {
            LoginSettings.SetTimeErrorTimer(0L)
            _errorTimerSeconds.value = 0L
            errorTimer = null
        }).also { it.start() }
    }

    private fun formatTimer(seconds: Long): String {
        return String.format("%02d:%02d", seconds / 60, seconds % 60)
    }

    // ------------------------------------------------------------------------------ R7 disk

    /**
     * Saves the user that signed in through the R7 disk (R7AuthActivity), like a password
     * sign-in but marked as authorized via the disk and without a password.
     */
    fun saveR7DiskUser(data: R7DiskUserData) {
        LogCS.d(TAG, "saveR7DiskUser(${data.userModel.userid})")
        val user = data.userModel
        if (user.organization != null && user.organization.name != null) {
            user.organizationName = user.organization.name
            LoginSettings.SetOrganization(user.organization.name)
        }

        LoginSettings.SetServerUrl(_server.value)
        LoginSettings.SetLogin(user.userid)
        LoginSettings.SetPassword("")
        LoginSettings.SetUserAuthorizedViaR7Disk(true)
        LoginSettings.SetUserToken(data.accessToken)
        LoginSettings.SetTeamSession(data.teamSession)
        LoginSettings.SetUserRefreshToken(data.refreshToken)
        LoginSettings.SetUserNextRefreshToken(data.expiresIn)
        LoginSettings.SetUserLastLoginTime(false)
        LoginSettings.UserSettingsSave()
        LoginSettings.ServerSettingsSave()

        UserSingleton.ClearRetrofit()
        UserSingleton.getInstance().updateUser(user)
    }

    override fun onCleared() {
        super.onCleared()
        // The seconds left stay in LoginSettings; the next screen resumes from them.
        resendTimer?.cancel()
        errorTimer?.cancel()
        destroy()
    }

    companion object {
        const val TAG = "[LoginViewModel]"

        const val CONFERENCE_ACTIVE = 1
        const val CONFERENCE_NOT_EXIST = 2
        const val CONFERENCE_ENDED = 3

        const val MIN_NAME_LENGTH = 3

        const val RESEND_TIMEOUT_SECONDS = 60L
        const val MAX_CODE_ATTEMPTS = 3
        const val ERROR_TIMEOUT_SECONDS = 60L
    }
}
