/*
 * Runs the sign-in screen. An incoming conference link is checked with the server before the pager
 * of one or two sign-in pages is built. Each button goes to a view model request (inner user,
 * external user, e-mail code, or R7 disk), and each request answers through LiveData observed with
 * this activity as owner. Button states depend on connectivity, loading, form states and the
 * lockout countdown, so every observer touching them calls setupSignInButton or setupConfirmButton
 * again. A result code of 0 from a sign-in or code check, or any R7 disk result, leads to
 * onSignedIn, which clears the database, rebuilds the dependencies and opens MainActivity.
 */
package com.r7.ucall.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityLoginBinding
import com.r7.ucall.db.AppDatabase
import com.r7.ucall.notification.PushListenerHandler
import com.r7.ucall.link_login.LoginExternalUserFragment
import com.r7.ucall.link_login.LoginInnerUserFragment
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.ui.login.r7disk.R7AuthDiskContract
import com.r7.ucall.ui.login.r7disk.R7DiskUserData
import com.r7.ucall.ui.login.settings.LoginSettingsActivity
import com.r7.ucall.utils.ApplicationStateManager
import com.r7.ucall.utils.ErrorUtils
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.Preferences
import com.r7.ucall.utils.TechSupport
import com.r7.ucall.widget.dialogs.ConfirmDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The sign-in screen. MainActivity hands over to it while no user settings are saved.
 *
 * Pages: the inner user (organization, login, password) and, when the screen was opened with a
 * conference link (r7team://link?url=<server>/#join/<link>), the external user. Below them: the
 * sign-in through the R7 disk, the e-mail code block of one-time-password links, and the
 * language, server and tech-support links.
 */
class LoginActivity : LoginBaseActivity() {

    private lateinit var binding: ActivityLoginBinding

    private val viewModel: LoginViewModel by ViewModelLazy(
        LoginViewModel::class,
        DefaultViewModelStore(this),
        DefaultViewModelFactory(this),
        DefaultViewModelExtras(null, this)
    )

    private lateinit var animationHelper: LoginAnimationHelper

    /**
     * Starts as true and changes only in onConnectivityChanged, so until the first callback the
     * buttons treat the device as online.
     */
    private var isConnected = true
    /**
     * Counts inner-user refusals for the life of this activity; nothing here resets it.
     */
    private var errorCounter = 0

    /**
     * The confirm button's own label, shown again when the lockout countdown ends.
     */
    private var confirmButtonText: CharSequence = ""

    /**
     * The sign-in through the R7 disk: R7AuthActivity returns the tokens and the user, or null
     * when cancelled.
     */
    private val r7AuthLauncher = registerForActivityResult(R7AuthDiskContract()) { data ->
        LogCS.d(TAG, "r7AuthLauncher result: ${data != null}")
        // A null result (cancelled) leaves the screen unchanged.
        if (data != null) {
            onR7DiskSignedIn(data)
        }
    }

    /**
     * Index of the page the pager shows; the pages compare it with their own index.
     */
    val currentPagerItem: Int
        get() = binding.pager.currentItem

    override fun onCreate(savedInstanceState: Bundle?) {
        LogCS.d(TAG, "onCreate()")
        super.onCreate(savedInstanceState)

        // The push token is registered here and again after a successful sign-in.
        PushListenerHandler.startDevicePushToken(MainApp.appContext)

        // Must run before the layout is set up, because setupHeader reads viewModel.server and
        // observeViewModel subscribes to the view model's LiveData.
        viewModel.init(kodein)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Taken before any countdown text can replace it, so the errorTimerSeconds observer can
        // restore it.
        confirmButtonText = binding.btnConfirm.text

        animationHelper = LoginAnimationHelper(binding)
        animationHelper.setupKeyboardListener()

        setupHeader()
        setOnClickListeners()
        addCodeListener()
        observeViewModel()

        // Both start hidden; checkLink shows errorString when a link is ended or invalid, and
        // emailConfirmVisible controls the code block.
        binding.errorString.isVisible = false
        binding.clEmailConfirm.isVisible = false

        val linkPath = parseLinkPath()
        if (linkPath != null) {
            // The pages are set up once the server has answered about the link: the external page
            // is only offered for a link that is still valid.
            checkLink(linkPath.first, linkPath.second)
        } else {
            // Without a link only the inner page is offered.
            setupPager(false)
        }
    }

    override fun onResume() {
        // Runs each time the screen returns to the foreground.
        super.onResume()
        (application as MainApp).restartNetworkService()
    }

    override fun onConnectivityChanged(isOnline: Boolean) {
        super.onConnectivityChanged(isOnline)
        isConnected = isOnline
        // Both button groups are recomputed from the new connectivity state.
        setupR7Buttons()
        setupSignInButton()
    }

    // ------------------------------------------------------------------------------ header

    private fun setupHeader() {
        val region = Preferences(this).region
        // A language "en" with region "US" shows "en-US"; an empty region shows just "en".
        val regionPart = if (region.isNotEmpty()) "-$region" else ""
        binding.tvLanguage.text = Preferences(this).language + regionPart
        // Falls back to the stored server URL while the view model holds none.
        binding.tvServer.text = viewModel.server.value ?: LoginSettings.GetServerUrl()
    }

    private fun setOnClickListeners() {
        binding.tvLanguage.setOnClickListener { view ->
            showLanguagesPopup(view)
        }
        binding.tvServer.setOnClickListener {
            openServerSettings()
        }
        binding.ivArrowServer.setOnClickListener {
            openServerSettings()
        }
        binding.tvTechSupport.setOnClickListener {
            TechSupport().openMailService(this)
        }

        binding.btnSignin.setOnClickListener {
            hideKeyboard(this)
            // The shown page decides which request is sent.
            if (isExternalPage()) signInExternalUser() else signInInnerUser()
        }
        binding.btnSigninOneTimePassword.setOnClickListener {
            hideKeyboard(this)
            sendCode()
        }
        binding.btnSigninR7.setOnClickListener {
            startR7SignIn()
        }
        binding.btnSigninR7Enabled.setOnClickListener {
            startR7SignIn()
        }

        binding.btnConfirm.setOnClickListener {
            hideKeyboard(this)
            confirmCode()
        }
        binding.textResend.setOnClickListener {
            sendCode()
        }
        binding.btnBack.setOnClickListener {
            hideKeyboard(this)
            viewModel.hideEmailConfirm()
        }
    }

    private fun openServerSettings() {
        startActivity(LoginSettingsActivity.newIntent(this))
    }

    // ------------------------------------------------------------------------------ link

    /**
     * Reads the server and the link id from r7team://link?url=<server>/#join/<link>. Returns null
     * when the screen was not opened with such a link.
     */
    private fun parseLinkPath(): Pair<String, String>? {
        // Only ACTION_VIEW intents that carry data are treated as links.
        if (intent?.action != Intent.ACTION_VIEW || intent.dataString == null) return null

        val urlPath = intent.dataString!!.replace("%3A", ":").replace("%2F", "/")
        LogCS.d(TAG, "parseLinkPath(). UrlPath: '$urlPath'")

        val urlKey = "r7team://link?url="
        if (!urlPath.startsWith(urlKey)) return null
        val path = urlPath.removePrefix(urlKey)

        var server = ""
        val joinIndex = path.indexOf("#join")
        if (joinIndex >= 0) {
            server = path.substring(0, joinIndex)
        }
        var link = ""
        // The link id is whatever follows the last slash ("abc" in the example). A path ending in
        // a slash gives an empty id and therefore null.
        val slashIndex = path.lastIndexOf("/")
        if (slashIndex >= 0) {
            link = path.substring(slashIndex + 1)
        }
        // Without "#join" the stored server URL is used, but the id after the last slash is still
        // taken.
        if (server.isEmpty()) server = LoginSettings.GetServerUrl()
        if (link.isEmpty()) return null

        LogCS.d(TAG, "parseLinkPath(). Server: '$server'. Link: '$link'")
        return Pair(server, link)
    }

    private fun checkLink(server: String, link: String) {
        // Shows the link's server in the header while the check runs.
        binding.tvServer.text = server
        viewModel.checkLink(server, link).observe(this, FunctionObserver { value ->
            LogCS.d(TAG, "checkLink: $value")
            when (value) {
                LoginViewModel.CONFERENCE_ACTIVE -> {
                    binding.errorString.isVisible = false
                    // Only a conference still active gets the external page.
                    setupPager(true)
                }

                LoginViewModel.CONFERENCE_ENDED -> {
                    binding.errorString.text = getString(R.string.conference_end)
                    binding.errorString.isVisible = true
                    setupPager(false)
                }

                else -> {
                    binding.errorString.text = getString(R.string.conference_error)
                    binding.errorString.isVisible = true
                    // Any other answer, including a failed check, shows the generic error and only
                    // the inner page.
                    setupPager(false)
                }
            }
        })
    }

    // ------------------------------------------------------------------------------ pager

    private fun setupPager(withExternalUser: Boolean) {
        // Set up once per activity; a repeated answer about the link changes nothing.
        if (binding.pager.adapter != null) return

        // The inner page is always index 0; the external page, when added, is index 1, matching
        // PAGE_EXTERNAL_USER.
        val fragments = mutableListOf<Fragment>(LoginInnerUserFragment())
        val titles = mutableListOf(R.string.sign_in_as_an_inner_user)
        if (withExternalUser) {
            // The external page receives the one-time-password setting when it is created.
            fragments.add(LoginExternalUserFragment.newInstance(viewModel.useOneTimePassword))
            titles.add(R.string.sign_in_as_an_external_user)
        }

        binding.pager.adapter = TabsPagerAdapter(fragments, supportFragmentManager, lifecycle)
        TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position ->
            tab.setText(titles[position])
        }.attach()
        // Tabs are shown only when there are two pages.
        binding.tabLayout.isVisible = fragments.size > 1

        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updateButtons()
                // Finds the shown page's fragment by the tag "f" followed by its position. If none
                // is found, or it has no view, the pager height is left unchanged.
                supportFragmentManager.findFragmentByTag("f$position")?.view?.let {
                    updatePagerHeightForChild(it)
                }
            }
        })
        // Sets the buttons for the first page straight away.
        updateButtons()
    }

    /**
     * ViewPager2 takes the height of its tallest page; this sets it to the height the given page
     * needs, so the buttons below follow the shown page.
     */
    fun updatePagerHeightForChild(view: View) {
        // Posted so that the measuring happens after any pending layout of the page.
        view.post {
            // Before its first layout the page has no width yet; it takes the pager's then.
            val width = if (view.width > 0) view.width else binding.pager.width
            val widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
            // An UNSPECIFIED height lets the page report the full height of its content.
            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(widthSpec, heightSpec)
            // The layout params are reassigned only when the height differs, avoiding needless
            // layout passes.
            if (binding.pager.layoutParams.height != view.measuredHeight) {
                binding.pager.layoutParams = binding.pager.layoutParams.also { lp ->
                    lp.height = view.measuredHeight
                }
            }
        }
    }

    /**
     * With only the inner page, currentItem stays 0, so this is false.
     */
    private fun isExternalPage(): Boolean = currentPagerItem == PAGE_EXTERNAL_USER

    /**
     * The external page of a one-time-password link sends a code instead of signing in; the R7
     * disk sign-in is for inner users only.
     */
    private fun updateButtons() {
        val external = isExternalPage()
        // For example, on the external page of a one-time-password link the regular sign-in button
        // and the R7 block are hidden, and the code button is shown.
        val oneTimePassword = external && viewModel.isOneTimePasswordFlow
        binding.btnSignin.isVisible = !oneTimePassword
        binding.btnSigninOneTimePassword.isVisible = oneTimePassword
        binding.clR7SignIn.isVisible = !external
        setupR7Buttons()
        setupSignInButton()
    }

    private fun setupR7Buttons() {
        // Online shows the active R7 button; offline shows the other one, disabled.
        binding.btnSigninR7Enabled.isVisible = isConnected
        binding.btnSigninR7.isVisible = !isConnected
        binding.btnSigninR7.isEnabled = isConnected
    }

    /**
     * Enables sign-in when the shown page's form is filled in, the device is online, no request
     * runs and no lockout counts down. The external page calls it when "receive e-mail" changes.
     */
    fun setupSignInButton() {
        // May be called before onCreate has inflated the layout.
        if (!::binding.isInitialized) return
        val isLoading = viewModel.loadingLiveData.value == true
        val formValid = if (isExternalPage()) viewModel.isExternalFormValid() else viewModel.isInnerFormValid()
        val enabled = formValid && isConnected && !isLoading && !viewModel.isErrorTimerRunning()
        binding.btnSignin.isEnabled = enabled
        // The code button also waits for the resend countdown to end.
        binding.btnSigninOneTimePassword.isEnabled =
            enabled && !(viewModel.externalFormState.value?.isResendTimerVisible ?: false)
        // R7 sign-in ignores form validity; it needs only a connection and no running request.
        binding.btnSigninR7Enabled.isEnabled = isConnected && !isLoading
    }

    // ------------------------------------------------------------------------------ observers

    private fun observeViewModel() {
        viewModel.loadingLiveData.observe(this) { loading ->
            binding.pbLoading.isVisible = loading == true
            setupSignInButton()
            setupConfirmButton()
        }
        viewModel.innerFormState.observe(this) {
            setupSignInButton()
        }
        viewModel.externalFormState.observe(this) { state ->
            setupSignInButton()
            // While the countdown runs, its text replaces the resend link.
            if (state.isResendTimerVisible) {
                binding.emailTimer.isVisible = true
                binding.emailTimer.text = state.resendTimerText
                binding.textResend.isVisible = false
            } else {
                binding.emailTimer.isVisible = false
                binding.textResend.isVisible = true
            }
            binding.emailTextBottom.text = state.email
        }
        viewModel.emailConfirmVisible.observe(this) { visible ->
            binding.clEmailConfirm.isVisible = visible == true
            binding.clLogin.isVisible = visible != true
            // Tabs come back only when the code block is hidden and there are two pages.
            binding.tabLayout.isVisible = visible != true && (binding.pager.adapter?.itemCount ?: 0) > 1
            if (visible == true) {
                // Each time the block appears, the old code and errors are cleared and the field
                // gets focus.
                binding.etCode.setText("")
                binding.textErrorCode.isVisible = false
                binding.errorResend.isVisible = false
                binding.etCode.requestFocus()
            }
        }
        viewModel.errorTimerSeconds.observe(this) { seconds ->
            if (seconds != null && seconds > 0) {
                // The seconds are split into minutes and seconds: 125 gives 2 and 5.
                binding.btnConfirm.text = getString(R.string.error_code_timer, seconds / 60, seconds % 60)
            } else {
                // Zero or null restores the label saved in onCreate.
                binding.btnConfirm.text = confirmButtonText
            }
            setupSignInButton()
            setupConfirmButton()
        }
    }

    // ------------------------------------------------------------------------------ sign in

    private fun signInInnerUser() {
        // Each tap observes the LiveData returned for that request with this activity as owner.
        viewModel.signInInnerUser().observe(this) { result ->
            LogCS.d(TAG, "signInInnerUser(), result=$result")
            when (result) {
                0 -> onSignedIn()
                // Only these three codes count toward the help dialog.
                4000097, 4000098, 4000099 -> {
                    // The page shows the refusal on its field; repeated refusals get a hint.
                    errorCounter++
                    showHelp()
                }

                else -> {
                    // The inner page shows the message below its form.
                }
            }
        }
    }

    private fun signInExternalUser() {
        viewModel.signInExternalUser().observe(this) { result ->
            LogCS.d(TAG, "signInExternalUser(), result=$result")
            when (result) {
                0 -> onSignedIn()
                // These codes are shown as an e-mail error; any other non-zero code is parsed by
                // ErrorUtils.
                4000096, 400, 500 -> showExternalError(getString(R.string.email_error))
                4100056 -> showExternalError(getString(R.string.error_internal_user_already_exists))
                else -> showExternalError(ErrorUtils.parseError(resources, result))
            }
        }
    }

    private fun showExternalError(message: String) {
        viewModel.errorMessageEvent.value = message
    }

    private fun showHelp() {
        // The first refusal shows no dialog, the second suggests checking server and organization,
        // and the third and later ones suggest contacting the administrator.
        if (errorCounter == 2) {
            showErrorMessage(getString(R.string.check_server_and_org))
        } else if (errorCounter >= 3) {
            showErrorMessage(getString(R.string.contact_org_admin))
        }
    }

    private fun showErrorMessage(errorMessage: String) {
        val dialog = ConfirmDialog.newInstance(
            titleText = getString(R.string.error),
            messageText = errorMessage,
            removeCancelButton = true,
            onConfirmClicked = { }
        )
        dialog.show(supportFragmentManager, "login_error")
    }

    // ------------------------------------------------------------------------------ e-mail code

    private fun sendCode() {
        // Clears the previous resend error before the new request.
        binding.errorResend.isVisible = false
        viewModel.sendCode().observe(this) { result ->
            LogCS.d(TAG, "sendCode(), result=$result")
            if (result == 0) {
                viewModel.onCodeSent()
            } else {
                val message = when (result) {
                    4000096, 400, 500 -> getString(R.string.email_error)
                    else -> ErrorUtils.parseError(resources, result)
                }
                // The error goes under the code field when the code block is shown; otherwise it
                // goes to the external page.
                if (viewModel.emailConfirmVisible.value == true) {
                    binding.errorResend.text = message
                    binding.errorResend.isVisible = true
                } else {
                    showExternalError(message)
                }
            }
        }
    }

    private fun addCodeListener() {
        binding.etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Typing clears the field's error state and the message.
                binding.tilCode.isErrorEnabled = false
                binding.textErrorCode.isVisible = false
                setupConfirmButton()
            }
        })
    }

    private fun setupConfirmButton() {
        // Enabled only when exactly CODE_LENGTH characters are entered, the device is online, no
        // request runs and no lockout counts down.
        binding.btnConfirm.isEnabled = (binding.etCode.text?.length ?: 0) == LoginSettings.CODE_LENGTH
                && isConnected
                && viewModel.loadingLiveData.value != true
                && !viewModel.isErrorTimerRunning()
    }

    private fun confirmCode() {
        val code = binding.etCode.text?.toString() ?: ""
        viewModel.confirmCode(code).observe(this) { result ->
            LogCS.d(TAG, "confirmCode(), result=$result")
            when (result) {
                0 -> {
                    // A successful code resets the stored counter of wrong codes.
                    LoginSettings.SetErrorCodeCounter(0)
                    onSignedIn()
                }

                4000096, 400, 500 -> {
                    binding.textErrorCode.text = getString(R.string.error_server_connecting)
                    binding.textErrorCode.isVisible = true
                }

                else -> {
                    // The server refused the code.
                    binding.tilCode.isErrorEnabled = true
                    // A blank error turns on the field's error look, while the message itself goes
                    // to textErrorCode.
                    binding.tilCode.error = " "
                    // onWrongCode returning true switches the message to the too-many-attempts
                    // text.
                    binding.textErrorCode.text = if (viewModel.onWrongCode()) {
                        getString(R.string.too_many_attempts)
                    } else {
                        ErrorUtils.parseError(resources, result)
                    }
                    binding.textErrorCode.isVisible = true
                }
            }
        }
    }

    // ------------------------------------------------------------------------------ R7 disk

    private fun startR7SignIn() {
        // Uses the view model's server, otherwise the stored server URL.
        val server = viewModel.server.value ?: LoginSettings.GetServerUrl()
        LogCS.d(TAG, "startR7SignIn($server)")
        r7AuthLauncher.launch(server)
    }

    private fun onR7DiskSignedIn(data: R7DiskUserData) {
        // The user is saved first, because onSignedIn expects saved settings.
        viewModel.saveR7DiskUser(data)
        onSignedIn()
    }

    // ------------------------------------------------------------------------------ success

    /**
     * The user and tokens are saved by now: the contacts of an earlier user are dropped, the
     * dependencies rebuilt for the signed-in server, and the main screen opened (with the link's
     * conference when the screen was opened with a link).
     */
    private fun onSignedIn() {
        LogCS.d(TAG, "onSignedIn()")
        // Sets the time of the next background sync.
        ApplicationStateManager.SetApplicationWakeup()
        // Registers the device push token.
        PushListenerHandler.startDevicePushToken(MainApp.appContext)

        // Runs in lifecycleScope, so the work is cancelled if the activity is destroyed first.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // Runs on the IO dispatcher and finishes before initKodein rebuilds the
                // dependencies.
                AppDatabase.getAppDatabase(MainApp.appContext).clearAllTables()
            }
            (application as MainApp).initKodein()

            val goTo = MainActivity.newIntent(this@LoginActivity)
            val linkData = viewModel.linkData.value
            // The link is passed on only when its conference was reported as active.
            if (linkData != null && viewModel.isLinkActive) {
                goTo.putExtra(MainActivity.EXTRA_ADD_TO_GROUP_BY_LINK, linkData)
            }
            startActivity(goTo)
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            // Finishing the activity keeps Back from returning to the sign-in screen.
            finish()
        }
    }

    companion object {
        private const val TAG = "[LoginActivity]"

        /**
         * Index of the external page in the pager.
         */
        private const val PAGE_EXTERNAL_USER = 1

        fun newIntent(context: Context): Intent {
            // Opens in a new task but keeps the screens below.
            return newIntent(context, false)
        }

        /**
         * The screen may be started from outside an activity (sign-out), so it opens in a new
         * task. With clearTask the screens below it are dropped, as after a server change.
         */
        fun newIntent(context: Context, clearTask: Boolean): Intent {
            return Intent(context, LoginActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                if (clearTask) {
                    // Combined with NEW_TASK, this clears the task before the sign-in screen
                    // starts.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }
            }
        }
    }
}
