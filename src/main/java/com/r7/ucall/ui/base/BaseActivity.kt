package com.r7.ucall.ui.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.r7.ucall.AppGeneralActivity
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.api.retrofit.CustomResponse
import com.r7.ucall.api.retrofit.CustomResponseNoNewToken
import com.r7.ucall.api.retrofit.LoginRetroApiInterface
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.TestApiModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.conference.ConferenceRateModel
import com.r7.ucall.models.conference.ConferenceRateType
import com.r7.ucall.models.events.CallAnsweredFailed
import com.r7.ucall.models.events.CallRecordParticipant
import com.r7.ucall.models.events.NetworkConnectivityChanged
import com.r7.ucall.models.login.SignInDataModel
import com.r7.ucall.models.post_models.PostSignInModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.socket.NetworkConnectivityManager
import com.r7.ucall.socket.SocketCommand
import com.r7.ucall.socket.SocketManager
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.call.ConferenceUtils
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.call.CallActionClick
import com.r7.ucall.utils.permissions.PermissionChecker
import com.r7.ucall.widget.ConferenceLimitDialog
import com.r7.ucall.widget.dialogs.BasicProgressDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.KodeinTrigger
import org.kodein.di.android.closestKodein
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit

abstract class BaseActivity : AppGeneralActivity(), KodeinAware {
    // Constant for logging.
    private val TAG = "[BaseActivity]"
    /**
     * Cleared, not disposed, in onPause, so the same container can take the new subscription that
     * onResume adds on every resume.
     */
    private val compositeDisposable = CompositeDisposable()

    // Kodein
    override val kodein: Kodein by closestKodein()
    override val kodeinTrigger = KodeinTrigger()

    @JvmField
    protected var permissionChecker: PermissionChecker? = null

    fun getPermissionChecker(): PermissionChecker? = permissionChecker

    private var basicDialog: BasicProgressDialog? = null

    private var conferenceLimitDialog: ConferenceLimitDialog? = null

    private var _recordDialog: AlertDialog? = null
    private var _autoCloseRecordDialogJob: Job? = null

    /**
     * Retrofit instance
     * Created every time in onCreate
     */
    protected var client: Retrofit? = null
    /**
     * Get Retrofit instance
     */
    val retrofit: Retrofit?
        get() {
            return client
        }

    /**
     * Checking for internet connection
     * @return true if internet connection is active
     * @see NetworkConnectivityManager
     */
    val isOnline: Boolean
        get() = NetworkConnectivityManager.IsInternetActive()

    /**
     * Cleared after a sign-in answered with code 1, or when the check request fails or the sign-in
     * can't reach the server (a refused sign-in signs out); until then every further reLogin call
     * on this activity returns at once.
     */
    internal var reLoginStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        kodeinTrigger.trigger()
        // A new Retrofit instance is built for each created activity and is null before onCreate.
        client = Utils.createRetrofit()
        permissionChecker = PermissionChecker(this, this)
    }

    override fun onResume() {
        super.onResume()
        updateNetworkStatus()
        observeInternetConnectivity()

        UserSingleton.getInstance().setIsAppActive(true)

        //Set if user can make screenshots and record screen on other activities
        if (ApplicationSettings.GetSecureScreen())
            // Runs on every resume, so a flag set earlier through setSecureScreen(1) is cleared
            // here when the setting is off.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        else
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)

        // A recording dialog that was due while this activity was not in front is shown on return.
        if (CallEngine.GetStatesModel().shouldShowDialog) {
            showDialogRecord()
        }
    }

    /**
     * Registers this activity in the socket manager's list of active activities
     */
    override fun onStart() {
        super.onStart()
        //Register activity content on start
        SocketManager.getInstance().activities.add(this.hashCode().toString())
    }

    /**
     * Removes this activity from the socket manager's list of active activities
     */
    override fun onStop() {
        super.onStop()
        //Run after onPause
        //Unregister activity content on stop
        SocketManager.getInstance().activities.remove(this.hashCode().toString())
    }

    override fun onPause() {
        super.onPause()
        //Disposing events on RxBus
        compositeDisposable.clear()

        UserSingleton.getInstance().setIsAppActive(false)
    }

    /**
     * Method to set secure screen on other activities
     * @param safeChat - 1 enables secure screen, 0 disables it unless enabled in settings
     */
    fun setSecureScreen(safeChat: Int) {
        //Set if user can make screenshots and record screen on other activities
        if (safeChat == 1) {
            // safeChat values other than 1 or 0 leave the flag as it is.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        } else if (safeChat == 0 && !ApplicationSettings.GetSecureScreen()) {
            // With 0 the flag is kept while the global secure-screen setting is on.
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    /**
     * Functions for keyboard management
     * @param view - view to receive keyboard input
     * @see showKeyboard
     * @see hideKeyboard
     */
    fun showKeyboard(view: View) {
        // Deferred by 100 ms through the view's queue; the input manager is looked up when the
        // callback runs.
        view.postDelayed({
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }, 100)
    }

    /**
     * Functions for keyboard management
     * @param context - current activity/dialog
     * @see showKeyboard
     * @see hideKeyboard
     */
    fun showKeyboard(context: Context) {
        LogCS.i(TAG, "showKeyboard")
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.toggleSoftInput(
            InputMethodManager.SHOW_FORCED,
            InputMethodManager.SHOW_IMPLICIT
        )
    }

    /**
     * Functions for keyboard management
     * @param context - current activity/dialog
     * @see showKeyboard
     * @see hideKeyboard
     */
    fun hideKeyboard(context: Context) {
        LogCS.i(TAG, "hideKeyboard by context")
        val im = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The context must be an AppCompatActivity, or the cast throws. Without a focused view, a
        // new unattached View gives a null token.
        im.hideSoftInputFromWindow(
            (context as AppCompatActivity).currentFocus?.windowToken ?: View(this).windowToken,
            0
        )
    }

    /**
     * Functions for keyboard management
     * @param view - view whose window hides the keyboard
     * @see showKeyboard
     * @see hideKeyboard
     */
    fun hideKeyboard(view: View) {
        LogCS.i(TAG, "hideKeyboard by view")
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Ui management
     * Method to show progress dialog
     * @see hideProgressBar
     */
    fun showProgressBar() {
        try {
            // At most one progress dialog exists; calls while one is held do nothing. Exceptions
            // from show are printed and swallowed.
            if (basicDialog == null) {
                basicDialog = BasicProgressDialog(this)
                basicDialog?.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Ui management
     * Method to hide progress dialog
     * @see showProgressBar
     */
    fun hideProgressBar() {
        try {
            if (basicDialog != null) {
                if (basicDialog!!.isShowing) {
                    basicDialog?.dismiss()
                }
            }
            // The reference is dropped even when the dialog was not showing, so the next
            // showProgressBar builds a new one.
            basicDialog = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Observer to catch events on RxBus
     */
    private fun observeInternetConnectivity() {
        //Subscribe on RxBus events
        val observableEvent = RxBus.getInstance()
            .toObservable()
            .observeOn(AndroidSchedulers.mainThread())

        //However, during observable subscription we can get an exception (invalid response from API,
        //invalid json, etc),
        //in this case onError{} will be called so we should handle th exception in this function.
        compositeDisposable.add(observableEvent
            .subscribeBy(  // named arguments for lambda Subscribers
                onError = {
                    it.printStackTrace()
                },
                onNext = {
                    when (it) {
                        is NetworkConnectivityChanged -> {
                            onConnectivityChanged(it.isOnline)
                        }

                        is CallAnsweredFailed -> {
                            val confRate = getConferenceRateInfo()
                            // Each event makes a new LiveData observed for this activity's
                            // lifecycle. If the rate request fails, the model holds zeros, so with
                            // code 4100011 the message shows a limit of 0.
                            confRate.observe(this) { info ->
                                if (info != null) {
                                    val title: String
                                    val message: String
                                    // Only 4100011 gets the member-count text; every other code
                                    // gets the generic tariff error.
                                    if (it.errCode == 4100011) {
                                        title = getString(R.string.tariff_members_count_limit)
                                        message = getString(
                                            R.string.your_tariff_members_count,
                                            info.maxConferenceParticipants.toString()
                                        )
                                    } else {
                                        title = getString(R.string.tariff_members_title_error)
                                        message = getString(R.string.tariff_members_error)
                                    }
                                    conferenceLimitDialog = ConferenceLimitDialog
                                        .newInstance(title, message) {
                                            ConferenceUtils(this).sendCancelCall()
                                        }
                                    conferenceLimitDialog?.show(supportFragmentManager, null)
                                }
                            }
                        }
                        is CallRecordParticipant -> {
                            // Events for another conference, or while the engine is inactive or
                            // not in a meeting, are ignored; status values other than 1 and 0 are
                            // ignored too.
                            if (CallEngine.GetInstance().GetConferenceId() == it.confId &&
                                    CallEngine.GetInstance().IsActive() && CallEngine.GetInstance().IsMeeting()) {
                                if (it.status == 1) {
                                    onConferenceRecordingStart(it)
                                } else if (it.status == 0) {
                                    onConferenceRecordingStop(it)
                                }
                            }
                        }
                    }
                })
        )
    }

    /**
     * Method to process start conference recording event
     * @param call - recording participant event
     */
    protected open fun onConferenceRecordingStart(call: CallRecordParticipant) {
        // Set before any dialog, for every participant. The user who started the recording gets
        // allowRecording at once and sees no dialog.
        CallEngine.GetStatesModel().isRecording = true

        if (call.userId != UserSingleton.getInstance().user._id) {
            //Shows recording dialog if only the application is on the screen
            if (MainApp.isActive == true) {
                showDialogRecord()
            }
        } else {
            CallEngine.GetStatesModel().allowRecording = true
        }
    }

    /**
     * Method to process stop conference recording event
     * @param call - recording participant event
     */
    protected open fun onConferenceRecordingStop(call: CallRecordParticipant) {
        CallEngine.GetStatesModel().isRecording = false
        CallEngine.GetStatesModel().allowRecording = false
        closeRecordDialog()
    }

    /**
     * Method to process show recording dialog
     */
    protected fun showDialogRecord() {
        // No dialog on a finishing or destroyed activity, and never a second one while one is
        // held.
        if (CallEngine.GetStatesModel().shouldShowDialog &&
            !isFinishing &&
            !isDestroyed &&
            _recordDialog == null
        ) {
            _recordDialog = MaterialAlertDialogBuilder(this)
                .setTitle(R.string.dialog_call_is_being_recorded_title)
                .setMessage(R.string.dialog_call_is_being_recorded_message)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_btn_text_agree) { _, _ ->
                    CallEngine.GetStatesModel().allowRecording = true
                }
                .setNeutralButton(R.string.dialog_btn_text_exit) { _, _ ->
                    ConferenceUtils(this).sendCancelCall()
                }
                .create()
            _recordDialog?.show()

            // A repeat show restarts the timer. After 10000 ms (10 s) the dialog closes without
            // setting allowRecording. The job belongs to lifecycleScope and ends with the
            // activity.
            _autoCloseRecordDialogJob?.cancel()
            _autoCloseRecordDialogJob = lifecycleScope.launch {
                delay(10000)
                closeRecordDialog()
            }
        }
    }

    /**
     * Method to process close recording dialog
     */
    protected fun closeRecordDialog() {
        // Works when nothing is shown. Nulling the fields lets showDialogRecord build a new
        // dialog.
        _autoCloseRecordDialogJob?.cancel()
        _autoCloseRecordDialogJob = null
        _recordDialog?.dismiss()
        _recordDialog = null
    }

    /**
     * Method to process click by call action
     * @param callAction - call action model (CallActionClick)
     */
    protected fun handleCallActionClick(callAction: CallActionClick) {
        when (callAction) {
            is CallActionClick.MakeCall -> {
                val conferenceUtils = ConferenceUtils(this)
                conferenceUtils.makeCall(
                    this,
                    callAction.user,
                    callAction.room,
                    callAction.isVideo,
                    callAction.isExist,
                    callAction.existConfId,
                    permissionChecker
                )
            }
            is CallActionClick.AcceptCall -> {
                val conferenceUtils = ConferenceUtils(this)
                conferenceUtils.acceptCall(this, callAction.confId, permissionChecker)
            }
            is CallActionClick.StartCall -> {
                // StartCall does nothing unless a subclass overrides startCall.
                startCall(callAction.element.user, callAction.element.room)
            }
        }
    }

    /**
     * Get conference rate info
     */
    fun getConferenceRateInfo(): MutableLiveData<ConferenceRateModel> {
        // Filled later on the main thread. On success the value is set only for codes 1, 200,
        // 4000107 or 4000304 with non-null data; otherwise it is never set and observers are never
        // called.
        val conferenceRateInfo = MutableLiveData<ConferenceRateModel>()

        val gatewayApi = UserSingleton.GetOSRetroApiInterface()
        gatewayApi.getConferenceRate(LoginSettings.GetUserToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    conferenceRateInfo.value = ConferenceRateModel(
                        ConferenceRateType.UNKNOWN,
                        "",
                        "",
                        0,
                        0,
                        0,
                        0
                    )
                    it.printStackTrace()
                },
                onSuccess = {
                    val error = it.code
                    val data = it.data
                    if ((error == 1 || error == 200 ||
                                error == 4000107 || error == 4000304) &&
                        data != null) {
                        conferenceRateInfo.value = data!!
                    }
                }
            )

        return conferenceRateInfo
    }

    /**
     * Internet connectivity management
     */
    private fun updateNetworkStatus() {
        // The bus subscription is cleared while paused, so connectivity events missed in that time
        // are made up for by reading the current state on resume.
        onConnectivityChanged(NetworkConnectivityManager.IsInternetActive())
    }

    /**
     * Method to process change internet state
     * Updates the UI and resubscribes to the active thread chat when online
     */
    protected open fun onConnectivityChanged(isOnline: Boolean) {
        LogCS.i(TAG, "onConnectivityChanged(), isOnline=$isOnline")
        //Updating UI
        updateInternetConnectionUI(isOnline)

        //Checking for active chat to compare threads
        val activity = ApplicationSettings.mChatActivity
        if (activity != null) {
            // Only chatType 6 resubscribes, and only when the state is online.
            if (activity.chatType == 6 && isOnline) {
                LogCS.i(TAG, "onConnectivityChanged() -> SendSubscribeThread(${activity.chatId})")
                SocketCommand.SendSubscribeThread(activity.chatId)
            }
        }
    }

    /**
     * Exclude activity from recents
     * @see Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
     */
    fun excludeActivityFromResents() {
        LogCS.i(TAG, "excludeActivityFromResents()")
        // The flag is added to this activity's own intent and that intent is started again; the
        // running instance is not finished here.
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        startActivity(intent)
    }

    /**
     * Method to process change internet state
     * Change ui adapted on internet connection
     */
    fun updateInternetConnectionUI(isOnline: Boolean) {
        // Layouts without rl_no_connection are left unchanged.
        val rlNoConnection = findViewById<View>(R.id.rl_no_connection)
        if (rlNoConnection != null) {
            rlNoConnection.visibility = if (isOnline) View.GONE else View.VISIBLE
        }
    }

    /**
     * Re-login with the saved password, then notifies the response about the new token
     */
    fun reLogin(customResponse: CustomResponse<*>){
        //Trying to avoid multiply call of reLogin method
        if (reLoginStarted)
            return
        reLoginStarted = true
        val password = LoginSettings.GetPassword()
        getTimeForSecret(password, customResponse)
    }

    /**
     * Method to process relogin into the application
     *  Checks the API before logging in with existing password
     */
    private fun getTimeForSecret(sha1Password: String, customResponse: CustomResponse<*>) {
        try {
            // If client is still null, the exception is only logged, and reLoginStarted stays set.
            val loginApi = retrofit!!.create(
                LoginRetroApiInterface::class.java
            )
            val uuid = UserSingleton.getUUID(this)
            val call = loginApi.testApi(uuid)

            // A testApi request is sent first; the sign-in is sent only after that request
            // succeeds.
            call.enqueue(object : CustomResponseNoNewToken<TestApiModel>(this, true, true) {
                override fun onCustomSuccess(
                    call: Call<TestApiModel>?,
                    response: Response<TestApiModel>?
                ) {
                    super.onCustomSuccess(call, response)
                    loginToServer(sha1Password, customResponse)
                }

                override fun onCustomFailed(call: Call<TestApiModel>?, response: Response<TestApiModel>?) {
                    reLoginStarted = false
                }

                override fun onFailure(call: Call<TestApiModel>?, t: Throwable?) {
                    reLoginStarted = false
                    super.onFailure(call, t)
                }
            })
        } catch (ex: Exception) {
            LogCS.e(TAG, ex.message)
        }
    }

    /**
     * Method to process relogin into the application
     *  Logs in with the saved login, organization and given password
     */
    internal fun loginToServer(sha1Password: String, customResponse: CustomResponse<*>) {
        // saved login credentials
        val login = LoginSettings.GetLogin()
        val organization = LoginSettings.GetOrganization()

        // Calling user login API
        val callPostSignInUrl = PostSignInModel(login, sha1Password, organization)

        //Calling API with Login model to verify user credentials
        val loginApi = retrofit?.create(LoginRetroApiInterface::class.java)
        if (loginApi != null) {
            val uuid = UserSingleton.getUUID(this)
            loginApi.signIn(callPostSignInUrl, uuid).enqueue(
                object : CustomResponseNoNewToken<SignInDataModel>(this, true, false) {
                    override fun onCustomSuccess(
                        call: Call<SignInDataModel>?,
                        response: Response<SignInDataModel>
                    ) {
                        super.onCustomSuccess(call, response)
                        // A null body throws IllegalStateException here.
                        val signInDataModel: SignInDataModel = checkNotNull(response.body())
                        // Any other code leaves the stored token unchanged and reLoginStarted set.
                        if (signInDataModel.code == 1) {
                            //Updating global user on user login (Loading user's contacts global)
                            signInDataModel.data.user?.let { UserSingleton.getInstance().updateUser(it) }
                            //Saving user token
                            LoginSettings.SetUserToken(signInDataModel.data.newToken)
                            LoginSettings.SetTeamSession(signInDataModel.data.teamSession)
                            LoginSettings.SetUserRefreshToken(signInDataModel.data.refreshToken)
                            LoginSettings.SetUserNextRefreshToken(signInDataModel.data.tokenExpiresIn)
                            LoginSettings.SetUserLastLoginTime(false)
                            //Saving all settings
                            LoginSettings.UserSettingsSave()

                            //Reconnecting to the server
                            SocketManager.getInstance().reLoginEnterpriseSocket()
                            // Runs after the new token is saved and the socket reconnect is
                            // requested, so the token is stored before the waiting response is
                            // told of it.
                            customResponse.onNewToken()
                            reLoginStarted = false
                        }
                    }

                    override fun onCustomFailed(
                        call: Call<SignInDataModel>?,
                        response: Response<SignInDataModel>?
                    ) {
                        // Any failed sign-in is passed on as an invalid token with code 4000007.
                        UserSingleton.invalidToken(this@BaseActivity, 4000007)
                    }

                    override fun onFailure(call: Call<SignInDataModel>?, t: Throwable?) {
                        reLoginStarted = false
                        super.onFailure(call, t)
                    }
                }
            )
        }
    }

    /**
     * Default does nothing; subclasses that handle StartCall override it.
     */
    open fun startCall(user: UserModel?, room: RoomModel?) {}
}
