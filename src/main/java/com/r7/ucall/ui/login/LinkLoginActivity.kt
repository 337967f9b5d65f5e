/*
 * Handles a deep link to a conference: it pulls the server and link out of the incoming
 * ACTION_VIEW intent, asks LinkLoginViewModel to check the link, then shows either an error pane
 * or a sign-in form. The form has two modes, inner user (organization, login, password) and
 * external user (email, display name). The view model's isInnerUser LiveData switches between
 * them, driving field visibility and the sign-in button state. Sign-in calls processSignOut first,
 * then loginAsInnerUser or login; on success it clears the local database, reinitialises Kodein
 * and hands the link data to MainActivity before finishing. Network events from RxBus, received
 * between onResume and onPause, also gate the button. In onCreate the view model and binding must
 * exist before parseUrlPath fills the views, and the inputs stay hidden until checkLink reports a
 * valid link.
 */
package com.r7.ucall.ui.login

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.PersistableBundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import androidx.activity.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityLinkLoginBinding
import com.r7.ucall.db.AppDatabase
import com.r7.ucall.notification.PushListenerHandler
import com.r7.ucall.models.LinkTestModel
import com.r7.ucall.models.events.NetworkConnectivityChanged
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.socket.NetworkConnectivityManager
import com.r7.ucall.socket.SocketManager
import com.r7.ucall.ui.base.BaseActivity1
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.ui.login.settings.LinkLoginViewModel
import com.r7.ucall.utils.ApplicationStateManager
import com.r7.ucall.utils.LocaleUtils
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.PopupMenuIcon
import com.r7.ucall.utils.Preferences
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.TechSupport
import com.r7.ucall.utils.extensions.hideClearButton
import com.r7.ucall.utils.extensions.showClearButton
import com.r7.ucall.utils.extensions.showError
import com.r7.ucall.widget.dialogs.ConfirmDialog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy

class LinkLoginActivity : BaseActivity1(), LifecycleOwner {

    private lateinit var binding: ActivityLinkLoginBinding

    /**
     * Counts wrong-login and wrong-password replies in this instance; showHelp reads it to choose
     * an escalating hint, and nothing in this class lowers it.
     */
    private var errorCounter = 0
    /**
     * True when saved server settings are valid but point to a different server than the deep
     * link; such a user is then treated as external and the saved organization is not reused.
     */
    private var mIsOtherServer = false
    /**
     * Latches to true the first time the keyboard listener finds the sign-in button not fully
     * visible; after that the fixed-navigation check is skipped on every later layout pass.
     */
    private var screenNeedResize = false

    /**
     * Snapshot taken in visibleMainContent; processLogin uses it to decide whether old sockets and
     * tables must be dropped after an external login.
     */
    private var userSettingsIsSaved = false

    private val mViewModel: LinkLoginViewModel by viewModels()

    private val compositeDisposable = CompositeDisposable()

    /**
     * Intent data with only %3A and %2F decoded; any other percent escapes stay as they are.
     */
    private var mUrlPath = ""
    /**
     * Server part of the link, including its trailing slash, or the saved server URL when the link
     * has none.
     */
    private var mServer = ""
    private var mLink = ""

    /**
     * Last known internet state; setupSignInButton keeps the button disabled while it is false.
     */
    private var isConnected = true

    /**
     * Shared by every TextWatcher from setupTextChangedListener; it holds the text of whichever
     * field last fired beforeTextChanged.
     */
    private var beforeTextChangedString: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        LogCS.d(TAG, "onCreate()")
        super.onCreate(savedInstanceState)

        // Only a VIEW intent with data carries a link to parse; anything else closes the screen
        // before views or the view model are touched.
        if (intent.action != Intent.ACTION_VIEW || (intent.dataString == null)) {
            finish()
            return
        }

        PushListenerHandler.startDevicePushToken(MainApp.appContext)

        // узнаем внутренний это пользователь или внешний, чтобы правильно оформить интерфейс
        mViewModel.init(kodein)
        // The binding must exist before parseUrlPath, which writes into its views.
        binding = ActivityLinkLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (savedInstanceState == null) {
            // Read only on a fresh start, so a recreated instance keeps the mode the view model
            // saved in onSaveInstanceState; a missing extra means external user.
            val isInnerUser = intent?.getBooleanExtra(EXTRA_IS_INNER_USER, false) ?: false
            mViewModel.initIsInnerUser(isInnerUser)
        }

        parseUrlPath()
        // Inputs stay hidden, and the progress overlay set in parseUrlPath stays shown, until
        // checkLink answers.
        setVisibleViews(false)

        setOnKeyboardListener()

        // проверяем валидность переданной ссылки
        mViewModel.checkLink(mServer, mLink)
            .observe(this) {
                LogCS.d(TAG, "onCreate().checkLink " + it)
                // Values other than 1, 2 and 3 leave the screen as it is, with inputs hidden and
                // progress showing.
                if (it == 2) {
                    // ссылка не действительная
                    val errorMessage = getString(R.string.conference_error)
                    changeErrorLabel(errorMessage)
                } else if (it == 3) {
                    // конференция завершена
                    val errorMessage = getString(R.string.conference_end)
                    changeErrorLabel(errorMessage)
                } else if (it == 1) { // ссылка прошла проверку

                    setVisibleViews(true) // появляются все элементы - лейблы, кнопки .....

                    // ниже нужно различить ситуацию, если пользователь пришел из другой организации.
                    // в данной ветке мы вообще не знаем, кто пришел - внутренний или внешний пользователь

                    if (mIsOtherServer) {
                        // пользователь пришел из другой организации
                        // считаем, что это внешний пользователь
                        mViewModel.initIsInnerUser(false)
                        // For the own-server branch the form is revealed only when the view model
                        // emits event 10, handled in observeEvents.
                        visibleMainContent()
                    } else {
                        // внутренний или внешний пользователь пришел из своей организации
                        mViewModel.getUserDetails()
                    }
                }
            }

        // проверяем внутренний это пользователь или внешний и отображаем лейблы
        mViewModel.isInnerUser().observe(this) {
            LogCS.d(TAG, "onCreate().isInnerUser " + it)
            it?.let {
                // The label offers the opposite mode: an inner user sees the external sign-in
                // option and vice versa.
                val signInStringId =
                    if (it) R.string.sign_in_as_an_external_user else R.string.sign_in_as_an_inner_user
                binding.textSignInAsTheOtherUser.setText(signInStringId)

                // For an inner user the email and name fields are hidden, and organization, login
                // and password are shown; the external mode is the reverse.
                val visibleExternal = if (it) View.GONE else View.VISIBLE
                val visibleInner = if (it) View.VISIBLE else View.GONE

                binding.tilLogin.visibility = visibleExternal
                binding.tilName.visibility = visibleExternal

                binding.tilOrganization.visibility = visibleInner
                binding.tilInnerUserLogin.visibility = visibleInner
                binding.tilPassword.visibility = visibleInner

                // Re-evaluated here because the validation rules depend on the mode that just
                // changed.
                setupSignInButton()
            }
        }

        // переключаем режим внутренний/внешний
        binding.textSignInAsTheOtherUser.setOnClickListener {
            mViewModel.switchUserType()
        }

        observeResponseStatus()
        observeEvents()
    }

    /**
     * ============================================================================
     * @override from AppCompatActivity
     * ============================================================================
     */

    override fun onDestroy() {
        LogCS.d(TAG, "onDestroy()")
        super.onDestroy()
        mViewModel.destroy()
    }

    private fun setupSignInButton() {
        // Requires isInnerUser() to already hold a value, or !! throws; it is called from text
        // watchers, network changes and the mode observer.
        val isInnerUser = mViewModel.isInnerUser().value!!
        binding.btnSignin.isEnabled = if (isInnerUser) {
            checkInnerUserParametersNotEmpty() && checkInnerUserParametersValid() && isConnected
        } else {
            checkParametersNotEmpty() && checkParametersValid() && isConnected
        }
    }

    // получение доступа к выбранной конференции
    private fun parseUrlPath() {
        // Decodes only colons and slashes so that the "url=" part can be searched as plain text.
        mUrlPath = intent.dataString!!.replace("%3A", ":").replace("%2F", "/")
        LogCS.d(TAG, "parseUrlPath(). UrlPath: '" + mUrlPath + "'")

        // отделяем адрес сервера и ссылку
        // r7team://link?url=<сервер>/#join/<ссылка>
        val urlKey = "r7team://link?url="

        // Example: after the prefix is removed the path "srv/#join/abc" gives server "srv/" (text
        // before "#join") and link "abc" (text after the last slash).
        var index = mUrlPath.indexOf(urlKey)
        if (index >= 0 && index < mUrlPath.length) {
            // находим начало пути: "<сервер>/#join/<ссылка>"
            val path = mUrlPath.removePrefix(urlKey)
            LogCS.d(TAG, "parseUrlPath(). url: '$path'")

            // вычленяем сервер
            val joinKey = "#join"
            index = path.indexOf(joinKey)
            if (index >= 0 && index < path.length) {
                mServer = path.substring(startIndex = 0, endIndex = index)
                // "<сервер>/"
            }

            // вычленяем ссылку
            index = path.lastIndexOf("/")
            if (index >= 0 && index < path.length) {
                mLink = path.substring(startIndex = index + 1)
                // "<ссылка>"
            }
        }

        // With no server in the link, the saved server URL is used, so the check goes to the
        // current organization's server.
        if (mServer.isEmpty()) {
            mServer = LoginSettings.GetServerUrl()
        }
        if (mLink.isEmpty()) {
            mLink = ""
        }

        // Example: saved settings valid with server "a/", link server "b/" gives mIsOtherServer =
        // true; invalid saved settings never set the flag.
        val isValid = LoginSettings.ServerSettingsIsValid()
        if (isValid && LoginSettings.GetServerUrl() != mServer) {
            mIsOtherServer = true
        }
        LogCS.d(TAG, "parseUrlPath(). Server: '$mServer'. Link: '$mLink'")

        // Fields are pre-filled from earlier deep-link and login data; watchers are not attached
        // yet, so these calls do not trigger validation.
        binding.tvLanguage.setText(Preferences(this).language)
        binding.etLogin.setText(LoginSettings.GetDeepLinkEmail())
        binding.etName.setText(LoginSettings.GetDeepLinkDisplayName())
        binding.etInnerUserLogin.setText(LoginSettings.GetLogin())

        if (mIsOtherServer) {
            binding.etOrganization.setText("")
        } else {
            binding.etOrganization.setText(LoginSettings.GetOrganization())
        }

        binding.tvServer.setText(mServer)

        // The overlay stays visible until changeErrorLabel or visibleMainContent hides it.
        changeProgressBar(true)

        // The link's server is stored as the new URL before the link is checked against it.
        LoginSettings.SetServerNewUrl(mServer)
    }

    /**
     * Toggles only the edit texts and buttons; the TextInputLayout containers are shown or hidden
     * by the isInnerUser observer.
     */
    private fun setVisibleViews(isVisible: Boolean) {
        LogCS.d(
            TAG,
            "setVisibleViews(" + isVisible + "). Server: '" + mServer + "'. Link: '" + mLink + "'"
        )

        val state = if (isVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }

        binding.etLogin.visibility = state
        binding.etName.visibility = state
        binding.etOrganization.visibility = state
        binding.etInnerUserLogin.visibility = state
        binding.btnSignin.visibility = state
        binding.textSignInAsTheOtherUser.visibility = state
    }

    /**
     * @override from BaseActivity
     */

    override fun onResume() {
        super.onResume()

        // Subscriptions are renewed on each resume because onPause clears them.
        observeRxEvents()

        (application as MainApp).restartNetworkService()
        updateNetworkStatus()
    }

    override fun onPause() {
        super.onPause()
        // clear, not dispose, so the same CompositeDisposable can take new subscriptions in the
        // next onResume.
        compositeDisposable.clear()
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The view model saves its state before the framework writes the bundle.
        mViewModel.saveState()
        super.onSaveInstanceState(outState)
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        LogCS.d(TAG, "onBackPressed()")
        // Back always closes this screen outright.
        finish()
    }

    private fun observeEvents() {
        // выполняет эвенты - единичные события из viewModel
        mViewModel.followTheLinkEvent.observe(this, { linkData ->
            LogCS.d(TAG, "followTheLinkEvent")
            // A null value is skipped, so a cleared or reset event does not navigate.
            if (linkData != null) {
                followTheLink(linkData)
            }
        })
        // выполняет общие эвенты - единичные события из viewModel
        mViewModel.event.observe(this, Observer {
            LogCS.d(TAG, "observeEvents().event " + it)
            // Only event 10 is handled; it reveals the sign-in form. Other values are logged and
            // ignored.
            when (it) {
                10 -> {
                    visibleMainContent()
                }
            }
        })
    }

    private fun observeResponseStatus() {
        // статус отправки данных на сервер
        mViewModel.successLiveData.observe(this, { status ->
            status?.let {
                // данные на сервере проверены; можно производить вход

                // указываем время проведения backgroundSync
                ApplicationStateManager.SetApplicationWakeup()

                // регистрируем device_push_token
                PushListenerHandler.startDevicePushToken(MainApp.appContext)

                // очищаем базу данных от старых контактов
                AppDatabase.getAppDatabase(MainApp.appContext)
                    .clearAllTables()
                (application as MainApp).initKodein()

                // Assumes linkData was filled during the link check; !! throws otherwise.
                followTheLink(mViewModel.linkData.value!!)
            }
        })
        // код ошибки - если пришла - показываем соответствующие сообщения
        mViewModel.errorCodeLiveData.observe(this, { code ->
            code?.let {
                // Each known code gets its own field error or dialog; codes not listed here are
                // ignored.
                when (it) {
                    4000199 ->
                        showErrorMessage(getString(R.string.error_sign_in_invalid_data))

                    4000097 ->
                        showIncorrectOrganization()

                    4000098 ->
                        showIncorrectLogin()

                    4000099 ->
                        showIncorrectPassword()

                    4000096 ->
                        showErrorMessage(getString(R.string.error_server_connecting))
                }
            }
        })
        // статус входа внутреннего пользователя с блокировкой Sign In кнопки и статус-прогресс бара
        mViewModel.loadingLiveData.observe(this, { loading ->
            loading?.let {
                // While loading, the overlay becomes opaque and clickable so it swallows touches,
                // and the sign-in button is disabled.
                binding.btnSignin.isEnabled = !it
                binding.clLoading.alpha = if (it) 1f else 0f
                binding.clLoading.isClickable = it
            }
        })
    }

    /**
     * Marks only the organization field and resets login and password to their plain hints; unlike
     * login and password errors, it does not add to errorCounter.
     */
    private fun showIncorrectOrganization() {
        binding.tilOrganization.showError(R.string.error_verify_organization_entered, true)
        showErrorMessage(getString(R.string.error_wrong_organization))

        binding.tilInnerUserLogin.isErrorEnabled = false
        binding.tilInnerUserLogin.hint = getString(R.string.login)

        binding.tilPassword.isErrorEnabled = false
        binding.tilPassword.hint = getString(R.string.password)
    }

    private fun showIncorrectPassword() {
        // The counter goes up before showHelp, so the second such error already shows the
        // server-and-organization hint.
        errorCounter++
        showHelp()

        binding.tilPassword.showError(R.string.verify_password_entered, true)

        binding.tilInnerUserLogin.isErrorEnabled = false
        binding.tilInnerUserLogin.hint = getString(R.string.login)

        binding.tilOrganization.isErrorEnabled = false
        binding.tilOrganization.hint = getString(R.string.organization_title)
    }

    private fun showIncorrectLogin() {
        errorCounter++
        showHelp()

        binding.tilInnerUserLogin.showError(R.string.error_verify_login_entered, true)

        binding.tilPassword.isErrorEnabled = false
        binding.tilPassword.hint = getString(R.string.password)

        binding.tilOrganization.isErrorEnabled = false
        binding.tilOrganization.hint = getString(R.string.organization_title)
    }

    /**
     * Reached only from processLogin for codes 4000096, 400 and 500.
     */
    private fun showIncorrectEmail() {
        LogCS.d(TAG, "showIncorrectEmail()")

        binding.tilLogin.showError(R.string.email_error, true)
    }

    /**
     * One-button dialog; the confirm action just closes it.
     */
    private fun showErrorMessage(errorMessage: String) {
        val title = getString(R.string.error)
        val dialog = ConfirmDialog.newInstance(
            titleText = title,
            messageText = errorMessage,
            removeCancelButton = true,
            onConfirmClicked = { }
        )
        dialog.show(supportFragmentManager, "login_error")
    }

    /**
     * Example: counter 1 shows nothing extra, 2 shows the check-server-and-organization message, 3
     * or more shows the contact-administrator message.
     */
    private fun showHelp() {
        if (errorCounter == 2) {
            val errorMessage = getString(R.string.check_server_and_org)
            showErrorMessage(errorMessage)
        } else if (errorCounter >= 3) {
            val errorMessage = getString(R.string.contact_org_admin)
            showErrorMessage(errorMessage)
        }
    }

    // переходим по ссылке на конференцию
    private fun followTheLink(linkData: LinkTestModel) {
        LogCS.d(TAG, "followTheLink")

        // переходим в MainActivity и показываем диалог входа в конференцию
        val goTo = MainActivity.newIntent(this)
        goTo.putExtra("EXTRA_ADD_TO_GROUP_BY_LINK", linkData)

        startActivity(goTo)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()
    }

    // обрабатываем появление клавиатуры (переход в состояние keyboard_show)
    private fun setOnKeyboardListener() {
        // ConstraintLayout; change state for all ConstraintLayout elements
        binding.content.viewTreeObserver.addOnGlobalLayoutListener {
            // height of bottom bar with navigation
            var bottomBarHeight = 0
            val naviWasInFix: Boolean
            var resourceId =
                resources.getIdentifier("navigation_bar_height", "dimen", "android")
            if (resourceId > 0) {
                bottomBarHeight = resources.getDimensionPixelSize(resourceId)
            }
            // height of top status bar
            var statusBarHeight = 0
            resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                statusBarHeight = resources.getDimensionPixelSize(resourceId)
            }
            val r = Rect()
            window.decorView.getWindowVisibleDisplayFrame(r)

            // navi-panel in fix-position (3-buttons)
            if (!screenNeedResize) {
                val location1 = IntArray(2)
                binding.btnSignin.getLocationInWindow(location1)
                val loginViewHeight = binding.btnSignin.height
                // If the visible frame bottom reaches the bottom edge of the sign-in button, the
                // button is fully visible and no transition is needed.
                naviWasInFix = r.bottom >= location1[1] + loginViewHeight
                // sign-in button is the lowest view on screen
                if (naviWasInFix) return@addOnGlobalLayoutListener
            }
            // navi-panel in swipe-position (gesture) - can open keyboard
            screenNeedResize = true
            // Example: root 2400, status 80, navigation 120, visible frame 2200 gives 0, so the
            // start state is used; a frame of 1300 gives 900, so the end state is used.
            val usableHeight =
                binding.content.rootView.height - (statusBarHeight + bottomBarHeight + r.height())
            // keyboard is opened
            if (usableHeight > 0) {
                binding.content.transitionToEnd()
            } else {
                // keyboard is closed
                binding.content.transitionToStart()
            }
        }
    }

    private fun updateNetworkStatus() {
        onConnectivityChanged(NetworkConnectivityManager.IsInternetActive())
    }

    // фиксируем события сети и меняем индикатор подключения к серверу
    private fun observeRxEvents() {
        // Every bus event reaches this subscriber; only NetworkConnectivityChanged is acted on.
        val subscribe =
            RxBus.getInstance().toObservable()
        compositeDisposable.add(subscribe.subscribeBy(onNext = {
            if (it is NetworkConnectivityChanged) {
                onConnectivityChanged(it.isOnline)
            }
        }))
    }

    // событие изменения состояния inet
    private fun onConnectivityChanged(isOnline: Boolean) {
        isConnected = isOnline
        // Shows the no-connection banner and re-checks the sign-in button, which stays disabled
        // offline.
        binding.rlNoConnection.visibility = if (isOnline) View.GONE else View.VISIBLE
        setupSignInButton()
    }

    private fun checkParametersNotEmpty(): Boolean {
        // mServer is never empty after parseUrlPath unless the saved server URL is empty too.
        return mServer.isNotEmpty()
                && !binding.etLogin.text.isNullOrEmpty()
                && !binding.etName.text.isNullOrEmpty()
    }

    private fun checkParametersValid(): Boolean {
        // The name must have at least 3 characters; the email format is not checked here.
        return binding.etName.text.toString().length >= 3
    }

    private fun checkInnerUserParametersValid(): Boolean {
        // Thresholds come from LoginSettings; the organization only has to be non-empty.
        return binding.etInnerUserLogin.text.toString().length >= LoginSettings.MIN_LOGIN_LENGTH
                && binding.etPassword.text.toString().length >= LoginSettings.MIN_PASSWORD_LENGTH
    }

    private fun checkInnerUserParametersNotEmpty(): Boolean {
        return !binding.etOrganization.text.isNullOrEmpty()
                && !binding.etInnerUserLogin.text.isNullOrEmpty()
                && !binding.etPassword.text.isNullOrEmpty()
    }

    private fun changeProgressBar(visible: Boolean) {
        // Changes only alpha; unlike the loading observer, it does not change whether the overlay
        // catches clicks.
        binding.clLoading.alpha = if (visible) 1f else 0f
    }

    private fun changeErrorLabel(error: String) {
        binding.errorString.text = error
        changeProgressBar(false)

        // With false, the sign-in listener is not attached, but tech support and language still
        // work on the error pane.
        setOnClickListeners(false)
        binding.mainContent.visibility = View.GONE
        binding.errorContent.visibility = View.VISIBLE
    }

    private fun visibleMainContent() {
        // Read just before the form shows; a previously saved user gets a warning, since signing
        // in here signs that user out.
        userSettingsIsSaved = LoginSettings.UserSettingsIsSaved()
        LogCS.d(TAG, "visibleMainContent(), userSettingsIsSaved $userSettingsIsSaved")

        if (userSettingsIsSaved) {
            binding.loginWarning.visibility = View.VISIBLE
        }

        setOnClickListeners(true)
        // Watchers and clear buttons are attached only now, after the pre-filled values were set.
        addInputListeners()

        changeProgressBar(false)

        binding.errorContent.visibility = View.GONE
        binding.mainContent.visibility = View.VISIBLE
    }

    private fun setOnClickListeners(mainIsVisible: Boolean) {
        if (mainIsVisible) {
            binding.btnSignin.setOnClickListener {
                hideKeyboard(this)
                // The previous user is signed out before any new credentials are sent.
                processSignOut()

                // Credentials are read at click time; the organization field is sent as typed,
                // even when it was cleared for another server.
                val isInnerUser = mViewModel.isInnerUser().value!!
                if (isInnerUser) {
                    val login = binding.etInnerUserLogin.text.toString()
                    val password = binding.etPassword.text.toString()
                    mViewModel.loginAsInnerUser(
                        login,
                        password,
                        mServer,
                        binding.etOrganization.text.toString()
                    )
                } else {
                    processLogin()
                }
            }
        }
        binding.tvTechSupport.setOnClickListener {
            TechSupport().openMailService(this)
        }
        binding.llLanguage.setOnClickListener {
            showLanguagesPopup(it)
        }
    }

    private fun processSignOut() {
        LogCS.d(TAG, "processSignOut()")
        val userSettingsValid = LoginSettings.UserSettingsIsValid()
        // The two false arguments are passed to signOut as they stand.
        if (userSettingsValid) {
            UserSingleton.getInstance().signOut(this, false, false)
        }
        // For another server, the saved organization is emptied and the server settings are saved,
        // so the old organization is not kept for the new server.
        if (mIsOtherServer) {
            LoginSettings.SetOrganization("")
            LoginSettings.ServerSettingsSave()
        }
    }

    private fun processLogin() {
        LogCS.d(TAG, "processLogin")

        // Both panes are hidden so only the progress overlay shows while the request runs.
        binding.mainContent.visibility = View.GONE
        binding.errorContent.visibility = View.GONE

        changeProgressBar(true)

        // регистрация как внешний пользователь
        val name = binding.etName.text.toString()
        val email = binding.etLogin.text.toString()
        mViewModel.login(name, email, mServer, mLink)
            .observe(this) { result ->
                LogCS.d(TAG, "processLogin(), login external user, result=$result")
                when (result) {
                    // 0 means success; every failure branch hides the overlay and shows the form
                    // again.
                    0 -> {
                        // регистрация выполнена

                        // указываем время проведения backgroundSync
                        ApplicationStateManager.SetApplicationWakeup()

                        // регистрируем device_push_token
                        PushListenerHandler.startDevicePushToken(MainApp.appContext)

                        // Old sockets and tables are dropped only when a user was already saved
                        // when the form appeared.
                        if (userSettingsIsSaved) {
                            // отключаем socket для авторизации внутреннего пользователя
                            // для загрузки контактов заново

                            SocketManager.getInstance().closeAndDisconnectEnterpriseSocket()
                            SocketManager.getInstance().closeSocketManager()

                            // очищаем базу данных от старых контактов
                            AppDatabase.getAppDatabase(MainApp.appContext)
                                .clearAllTables()

                        }
                        (application as MainApp).initKodein()

                        followTheLink(mViewModel.linkData.value!!)
                    }
                    // These codes are shown as an email error on the email field.
                    4000096, 400, 500 -> {
                        showIncorrectEmail()
                        changeProgressBar(false)
                        binding.mainContent.visibility = View.VISIBLE
                    }

                    4100056 -> {
                        val errorMessage = getString(R.string.error_internal_user_already_exists)
                        showErrorMessage(errorMessage)

                        changeProgressBar(false)
                        binding.mainContent.visibility = View.VISIBLE
                    }

                    else -> {
                        val errorMessage = getString(R.string.error)
                        showErrorMessage(errorMessage)

                        changeProgressBar(false)
                        binding.mainContent.visibility = View.VISIBLE
                    }
                }
            }
    }

    private fun showLanguagesPopup(view: View) {
        val popupMenu = PopupMenu(this, view)

        PopupMenuIcon().setForceShowIcon(popupMenu)

        popupMenu.menuInflater.inflate(R.menu.menu_languages, popupMenu.menu)

        val preferences = Preferences(applicationContext)
        var language = preferences.language
        // The icons mark the current language: any value other than "ru" shows English as checked.
        val point: MenuItem? = popupMenu.menu.findItem(R.id.ru)
        val check: MenuItem? = popupMenu.menu.findItem(R.id.en)
        if (language == "ru") {
            point?.setIcon(R.drawable.ic_check)
            check?.setIcon(R.drawable.ic_point)
        } else {
            point?.setIcon(R.drawable.ic_point)
            check?.setIcon(R.drawable.ic_check)
        }

        popupMenu.setOnMenuItemClickListener { menuItem: MenuItem ->
            when (menuItem.itemId) {
                R.id.en -> {
                    language = "en"
                    changeLanguage(language)
                    true
                }
                R.id.ru -> {
                    language = "ru"
                    changeLanguage(language)
                    true
                }

                else -> false
            }
        }
        popupMenu.show()
    }

    // выбор языка
    private fun changeLanguage(language: String) {
        LogCS.d(TAG, "changeLanguage($language)")

        // запоминаем
        val preferences = Preferences(applicationContext)
        preferences.updateLanguage(language)

        // устанавливаем локаль
        val localeUtils = LocaleUtils()
        val localizedContext = localeUtils.updateBaseContextLocale(applicationContext)
        // устанавливаем глобальный context с текущей локалью
        // при смене языка нам нужно получить строки на новом языке именно отсюда MainApp.appContext!
        MainApp.appContextLocale = localizedContext

        // Requires the mode to be known; !! throws if isInnerUser() is still empty.
        val isInnerUser = mViewModel.isInnerUser().value!!

        intent.putExtra(EXTRA_IS_INNER_USER, isInnerUser)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    private fun addInputListeners() {
        setupTextChangedListener(
            binding.tilOrganization,
            binding.etOrganization,
            R.string.organization
        )
        setupTextChangedListener(
            binding.tilLogin,
            binding.etLogin,
            R.string.email_title
        )
        setupTextChangedListener(
            binding.tilName,
            binding.etName,
            R.string.display_name
        )
        setupTextChangedListener(
            binding.tilInnerUserLogin,
            binding.etInnerUserLogin,
            R.string.login
        )
        setupTextChangedListener(
            binding.tilPassword,
            binding.etPassword,
            R.string.password
        )

        // The password field gets a text watcher but no clear button.
        setupClearButton(binding.tilLogin, binding.etLogin)
        setupClearButton(binding.tilName, binding.etName)
        setupClearButton(binding.tilOrganization, binding.etOrganization)
        setupClearButton(binding.tilInnerUserLogin, binding.etInnerUserLogin)
    }

    private fun setupTextChangedListener(
        til: TextInputLayout,
        editText: TextInputEditText,
        hintRes: Int
    ) {
        // Each call adds a new watcher; existing watchers on the field stay in place.
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                beforeTextChangedString = s.toString()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // The hint is restored and the error cleared only when the user edits a
                    // focused field and the text really changed; programmatic changes to unfocused
                    // fields only re-check the button.
                    if (editText.isFocused && beforeTextChangedString != s.toString()) {
                        til.setHint(hintRes)
                        til.isErrorEnabled = false
                    }
                    setupSignInButton()
                }
            }
        })
    }

    private fun setupClearButton(til: TextInputLayout, editText: TextInputEditText) {
        // Replaces any earlier focus listener on the field; the clear icon shows only while the
        // field has focus.
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                til.showClearButton(R.drawable.ic_clear)
            } else {
                til.hideClearButton()
            }
        }
    }

    /**
     * ============================================================================companion object
     * ============================================================================
     */

    companion object {

        private const val TAG = "[LinkLoginActivity]"

        fun newIntent(context: Context): Intent {
            return Intent(context, LinkLoginActivity::class.java)
        }

        /**
         * Carries the inner/external mode from changeLanguage into the relaunched instance's
         * onCreate.
         */
        private const val EXTRA_IS_INNER_USER = "EXTRA_IS_INNER_USER"
    }
}
